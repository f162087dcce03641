/*
 * Declares the operations a live-streaming plugin exposes to the web page. Each action takes the
 * raw Cordova argument list and a callback. initialize and the configuration, pause, resume and
 * destroy hooks follow the host plugin's lifecycle.
 */
package com.zxy.studentapp.business.live.controller;

import android.content.res.Configuration;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

public interface LiveConInter {
    void initialize(CordovaInterface cordova, CordovaWebView webView);

    /**
     * The implementation decides which argument positions each action reads.
     */
    void vod(CordovaArgs cordovaArgs, CallbackContext callbackContext);

    void toast(CordovaArgs cordovaArgs, CallbackContext callbackContext);

    void hideDoc(CordovaArgs cordovaArgs, CallbackContext callbackContext);

    void leaveLive(CordovaArgs cordovaArgs, CallbackContext callbackContext);

    void startLive(CordovaArgs cordovaArgs, CallbackContext callbackContext);

    void chatLive(CordovaArgs cordovaArgs, CallbackContext callbackContext);

    void qaLive(CordovaArgs cordovaArgs, CallbackContext callbackContext);

    void getCollect(CordovaArgs cordovaArgs, CallbackContext callbackContext);

    void onConfigurationChanged(Configuration configuration);

    void onDestroy();

    /**
     * multitasking is passed through as the host's flag for the pause or resume.
     */
    void onPause(boolean multitasking);

    void onResume(boolean multitasking);
}
