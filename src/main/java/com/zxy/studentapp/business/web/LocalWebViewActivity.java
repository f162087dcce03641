package com.zxy.studentapp.business.web;

import android.webkit.WebViewClient;

import com.alritec.commonlib.utils.FileEncryptUtils;

/**
 * 打开本地（离线下载）的 html 页面
 */
public class LocalWebViewActivity extends WebViewActivity {

    @Override
    protected void openPage(String url) {
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient());
        url = FileEncryptUtils.handlerUrl(this, url);
        webView.loadUrl(url.startsWith("http") || url.startsWith("file:") ? url : "file://" + url);
    }
}
