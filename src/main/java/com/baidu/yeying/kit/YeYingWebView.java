/*
 * System WebView subclass with only the layout constructor, so it is created by inflating XML.
 */
package com.baidu.yeying.kit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 夜莺客服页面使用的WebView（系统WebView）
 */
public class YeYingWebView extends WebView {

    public YeYingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
