/*
 * Initializes LitePal at startup and tracks the most recently created or resumed activity through
 * lifecycle callbacks, so other code can reach it with getCurrentActivity. The field is cleared
 * only when that same activity is destroyed.
 */
package com.zxy.studentapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.litepal.LitePal;

/**
 * Application，记录当前显示的Activity
 */
public class ZXYApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Last activity created or resumed; null before the first one and after it is destroyed, even
     * if older activities are still open.
     */
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        registerActivityLifecycleCallbacks(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Also set on create, so the activity is available before its first onResume.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the field only when the tracked activity itself goes; destroying an older one
        // leaves the reference as it is.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
