package com.zxy.studentapp.business.web;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

/**
 * 用系统（Chrome 内核）WebView 打开网页，支持 html5、css3、js
 */
public class ChromeWebViewActivity extends WebViewActivity {

    @Override
    protected void openPage(String url) {
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }
}
