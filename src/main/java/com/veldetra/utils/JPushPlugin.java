/*
 * Exposes the controller from JPushController.getInstance(this) to JS through BasePlugin's
 * reflective dispatch, and forwards the initialize, pause, resume and destroy lifecycle calls to
 * that same controller.
 */
package com.veldetra.utils;

import com.zxy.studentapp.business.jiguang.JPushController;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

/**
 * 该类为极光推送独立的模块
 */
public class JPushPlugin extends BasePlugin {

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        JPushController.getInstance(this).initialize(cordova, webView);
    }

    @Override
    public void onPause(boolean multitasking) {

        JPushController.getInstance(this).onPause(multitasking);
    }

    @Override
    public void onResume(boolean multitasking) {

        JPushController.getInstance(this).onResume(multitasking);
    }

    @Override
    public void onDestroy() {
        // The base class stops its worker thread first, then the controller is torn down.
        super.onDestroy();
        JPushController.getInstance(this).onDestroy();
    }

    @Override
    protected Object getSubController() {
        return JPushController.getInstance(this);
    }
}
