package com.zxy.studentapp.business.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zxy.studentapp.R;
import com.zxy.studentapp.business.BaseActivity;
import com.zxy.studentapp.common.constants.StatusConstants;
import com.zxy.studentapp.common.view.TitleView;

/**
 * 用系统（Chrome 内核）WebView 打开网页，支持 html5、css3、js
 */
public class ChromeWebViewActivity extends BaseActivity {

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
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(getIntent().getStringExtra(StatusConstants.WEB_DISPLAY_URL));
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
