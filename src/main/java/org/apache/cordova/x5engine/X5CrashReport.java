/*
 * Adapts an X5 WebView to the crash reporter's WebViewInterface, so the reporter can read the URL
 * and content description, switch JavaScript, load pages and register its JavaScript bridge on
 * that view. Each method forwards straight to the wrapped view, so a null view fails on first use.
 */
package org.apache.cordova.x5engine;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.crash.h5.H5JavaScriptInterface;
import com.tencent.smtt.sdk.WebView;

public class X5CrashReport implements CrashReport.WebViewInterface {
    /**
     * Set only by the constructor, so every callback acts on this same view.
     */
    private WebView x5WebView;

    public X5CrashReport(WebView x5WebView) {
        this.x5WebView = x5WebView;
    }

    @Override
    public String getUrl() {
        return x5WebView.getUrl();
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        x5WebView.getSettings().setJavaScriptEnabled(flag);
    }

    @Override
    public void loadUrl(String url) {
        x5WebView.loadUrl(url);
    }

    @Override
    public void addJavascriptInterface(H5JavaScriptInterface obj, String interfaceName) {
        x5WebView.addJavascriptInterface(obj, interfaceName);
    }

    @Override
    public CharSequence getContentDescription() {
        return x5WebView.getContentDescription();
    }
}
