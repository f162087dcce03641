/*
 * Shows the given text as a short Toast using the given context.
 */
package com.zxy.gensee.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 直播提示，在主线程中调用
 */
public class AlertUtil {
    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
