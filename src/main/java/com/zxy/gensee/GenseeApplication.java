/*
 * Application subclass whose onCreate adds nothing beyond the platform default.
 */
package com.zxy.gensee;

import android.app.Application;

public class GenseeApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
