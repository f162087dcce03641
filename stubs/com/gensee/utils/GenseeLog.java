// Stand-in for the Gensee SDK's com.gensee.utils.GenseeLog: the SDK's log, written to android.util.Log.
package com.gensee.utils;

import android.util.Log;

public class GenseeLog {
    private static final String TAG = "GenseeLog";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
