/*
 * Sends each OkHttp logging-interceptor message to Logcat at debug level under the tag HttpLogger.
 */
package com.zxy.studentapp.common.http;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络请求日志
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    private static final String TAG = "HttpLogger";

    @Override
    public void log(String message) {
        Log.d(TAG, message);
    }
}
