/*
 * Writes debug log lines, under a default tag when none is given; a null message is logged as the
 * text null.
 */
package com.alritec.commonlib.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
