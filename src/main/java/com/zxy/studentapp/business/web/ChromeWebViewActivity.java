package com.zxy.studentapp.business.web;

import android.webkit.WebChromeClient;

/**
 * 用系统（Chrome 内核）WebView 打开网页，支持 html5、css3、js
 */
public class ChromeWebViewActivity extends WebViewActivity {

    @Override
    protected void openPage(String url) {
        // Lets page media start without a user tap. It must be set before the page loads.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        super.openPage(url);
    }
}
