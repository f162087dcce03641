/*
 * Shows a page in an in-app WebView whose title and URL come from the launching intent. http,
 * https and file URLs load inside the view; any other URL ends the activity with RESULT_OK and
 * that URL in the result intent, so the launcher gets it in its activity result. Back walks the
 * WebView history before closing, and subclasses can override openPage to change how the page is
 * opened.
 */
package com.zxy.studentapp.business.web;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zxy.studentapp.R;
import com.zxy.studentapp.business.BaseActivity;
import com.zxy.studentapp.common.constants.StatusConstants;
import com.zxy.studentapp.common.view.TitleView;

/**
 * 应用内打开网页；页面跳转到非网页地址（special_url）时把该地址交回 js
 * 本地页面和 Chrome 内核页面在此基础上只换打开方式
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Protected so subclasses can open pages in the same view.
     */
    protected WebView webView;

    @Override
    protected int getLayout() {
        return R.layout.web_layout;
    }

    @Override
    protected void initContent() {
        TitleView titleView = findViewById(R.id.web_title_view);
        titleView.getTitleTv().setText(getIntent().getStringExtra(StatusConstants.WEB_DISPLAY_TITLE));
        titleView.getBackView().setImageResource(R.drawable.icon_back);
        // The title bar's back icon closes the page directly, skipping the WebView history that
        // the system back button uses.
        titleView.getBackView().setOnClickListener(v -> finish());
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        openPage(getIntent().getStringExtra(StatusConstants.WEB_DISPLAY_URL));
    }

    /**
     * 打开页面
     */
    protected void openPage(String url) {
        // A new client is set on each openPage call, so the non-web URL rule applies to every page
        // loaded afterwards.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The prefix test also accepts https; returning false lets the WebView load the
                // page itself.
                if (url.startsWith("http") || url.startsWith("file")) {
                    return false;
                }
                Intent data = new Intent();
                data.putExtra(StatusConstants.SPECAIL_URL, url);
                // The result is set before finish so the launcher receives the URL; the WebView
                // does not load it.
                setResult(RESULT_OK, data);
                finish();
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass cleanup runs.
        webView.destroy();
        super.onDestroy();
    }
}
