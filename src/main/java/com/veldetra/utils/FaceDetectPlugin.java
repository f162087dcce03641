/*
 * Connects face detection requests from the web page to a FaceDetectController. The controller is
 * created during initialize, is the target returned by getSubController, and receives each
 * activity result after the base class has handled it.
 */
package com.veldetra.utils;

import android.content.Intent;

import com.zxy.studentapp.business.facedetect.FaceDetectController;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

/**
 * 人脸检测插件
 */
public class FaceDetectPlugin extends BasePlugin {


    private FaceDetectController faceDetectController;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Replaced on every initialize call; onActivityResult assumes this has run.
        faceDetectController = new FaceDetectController(this, cordova);
    }

    @Override
    protected Object getSubController() {
        return faceDetectController;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        faceDetectController.onActivityResult(requestCode, resultCode, intent);
    }
}
