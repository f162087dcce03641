package com.zxy.studentapp.business.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alritec.commonlib.utils.FileEncryptUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.BaseActivity;
import com.zxy.studentapp.common.constants.StatusConstants;
import com.zxy.studentapp.common.view.TitleView;

/**
 * 打开本地（离线下载）的 html 页面
 */
public class LocalWebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getLayout() {
        return R.layout.web_layout;
    }

    @Override
    protected void initContent() {
        TitleView titleView = findViewById(R.id.web_title_view);
        titleView.getTitleTv().setText(getIntent().getStringExtra(StatusConstants.WEB_DISPLAY_TITLE));
        titleView.getBackView().setImageResource(R.drawable.icon_back);
        titleView.getBackView().setOnClickListener(v -> finish());
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient());
        String url = FileEncryptUtils.handlerUrl(this, getIntent().getStringExtra(StatusConstants.WEB_DISPLAY_URL));
        webView.loadUrl(url.startsWith("http") || url.startsWith("file:") ? url : "file://" + url);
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
        webView.destroy();
        super.onDestroy();
    }
}
