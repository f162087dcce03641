/*
 * WebChromeClient that keeps the YeYingJsBridge it is constructed with; default Chrome client
 * behaviour applies otherwise.
 */
package com.baidu.yeying.kit;

import android.webkit.WebChromeClient;

/**
 * 夜莺客服页面的WebChromeClient
 */
public class YeYingWebChromeClient extends WebChromeClient {

    private YeYingJsBridge jsBridge;

    public YeYingWebChromeClient(YeYingJsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }
}
