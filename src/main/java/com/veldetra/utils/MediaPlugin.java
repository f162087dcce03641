/*
 * Routes media requests from the web page to a MediaController. The controller is created during
 * initialize, exposed through getSubController, and given each activity result after the base
 * class sees it, so media picked in another activity can flow back.
 */
package com.veldetra.utils;

import android.content.Intent;

import com.zxy.studentapp.business.media.MediaController;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

/**
 * 媒体功能插件
 */
public class MediaPlugin extends BasePlugin {


    private MediaController mediaController;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // A fresh controller per initialize; onActivityResult depends on this field being set.
        mediaController = new MediaController(this, cordova);
    }

    @Override
    protected Object getSubController() {
        return mediaController;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mediaController.onActivityResult(requestCode, resultCode, intent);
    }
}
