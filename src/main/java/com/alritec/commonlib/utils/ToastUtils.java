/*
 * Shows short toasts from any thread, posting to a main-looper Handler when called off the main
 * thread.
 */
package com.alritec.commonlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast工具类，子线程调用时切到主线程显示
 */
public class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(Context context, String msg) {
        showInMainThread(msg, context);
    }

    public static void showInMainThread(final String msg, final Context context) {
        // On the main thread the toast is shown directly; on any other thread the captured context
        // and message are posted and shown later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
