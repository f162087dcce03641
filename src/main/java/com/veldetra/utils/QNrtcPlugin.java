/*
 * Connects real-time audio and video calls from the web page to a QNrtcController. The controller
 * is created on initialize and returned from getSubController. Configuration changes and activity
 * results go to the base class first, then to the controller.
 */
package com.veldetra.utils;

import android.content.Intent;
import android.content.res.Configuration;

import com.zxy.studentapp.business.qnrtc.controller.QNrtcController;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

/**
 * 七牛实时音视频插件
 */
public class QNrtcPlugin extends BasePlugin {

    private QNrtcController qNrtcController;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Created after base initialisation so it sees a fully set-up plugin.
        qNrtcController = new QNrtcController(this, cordova);
    }

    @Override
    protected Object getSubController() {
        return qNrtcController;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Events that arrive before initialize has created the controller are passed only to the
        // base class.
        if(qNrtcController != null){
            qNrtcController.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The same guard as for configuration changes keeps an early activity result from failing.
        if(qNrtcController != null){
            qNrtcController.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
