/*
 * Routes short-video calls from the web page to an SVController, created once during initialize,
 * returned from getSubController, and sent each activity result.
 */
package com.veldetra.utils;

import android.content.Intent;

import com.zxy.studentapp.business.shortvideo.SVController;
import com.zxy.studentapp.business.shortvideo.SVControllerImpl;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

/**
 * 短视频插件
 */
public class SVPlugin extends BasePlugin {


    /**
     * Declared as SVControllerImpl but holds an SVController.
     */
    private SVControllerImpl svController = null;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        if (svController == null) {
            svController = new SVController(this);
        }
    }

    @Override
    protected Object getSubController() {
        return svController;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result goes only to the controller; the base class implementation is not called.
        svController.onActivityResult(requestCode, resultCode, intent);
    }
}
