/*
 * Adapts Cordova plugin calls to one GenseeController built from the plugin's activity. Each
 * action reads values at fixed positions in the argument list and forwards them, with the
 * callback, to the matching controller method. initialize sets up the VodSite and GenseeLive
 * libraries, and onDestroy releases only VodSite. Pause, resume and configuration changes go
 * straight to the controller.
 */
package com.zxy.studentapp.business.live.controller;

import android.content.res.Configuration;

import com.veldetra.utils.BasePlugin;
import com.gensee.vod.VodSite;
import com.zxy.gensee.GenseeLive;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

public class LiveController implements LiveConInter {
    private GenseeController genseeController;
    private BasePlugin mBasePlugin;

    public LiveController(BasePlugin basePlugin) {
        mBasePlugin = basePlugin;
        // The controller is created once per LiveController and keeps the activity available at
        // construction.
        genseeController = new GenseeController(basePlugin.cordova.getActivity());
    }


    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        VodSite.init(cordova.getActivity(), null);
        // GenseeLive receives the application context rather than the activity.
        GenseeLive.initConfiguration(cordova.getActivity().getApplicationContext());
    }

    @Override
    public void vod(CordovaArgs cordovaArgs, CallbackContext callbackContext) {
        // Only positions 1 and 2 are read, and position 0 is ignored here. The opt accessors do
        // not throw on a missing index.
        genseeController.vod(cordovaArgs.optString(1), cordovaArgs.optString(2), callbackContext);
    }

    @Override
    public void toast(CordovaArgs cordovaArgs, CallbackContext callbackContext) {
        genseeController.toast(cordovaArgs.optString(0), callbackContext);
    }

    @Override
    public void hideDoc(CordovaArgs cordovaArgs, CallbackContext callbackContext) {
        // hideDoc forwards the boolean to optionDoc unchanged, so its meaning is set by that
        // method.
        genseeController.optionDoc(cordovaArgs.optBoolean(0), callbackContext);
    }

    @Override
    public void leaveLive(CordovaArgs cordovaArgs, CallbackContext callbackContext) {
        genseeController.leaveCast(callbackContext);
    }

    @Override
    public void startLive(CordovaArgs cordovaArgs, CallbackContext callbackContext) {
        // The parameter order does not follow index order. Index 11 goes third, index 2 goes
        // seventh and the boolean comes from index 10. Indices 6 and 9 are never read.
        genseeController.startRequest(cordovaArgs.optString(0),
                cordovaArgs.optString(1),
                cordovaArgs.optString(11),
                cordovaArgs.optString(3),
                cordovaArgs.optString(4),
                cordovaArgs.optString(5),
                cordovaArgs.optString(2),
                cordovaArgs.optString(7),
                cordovaArgs.optString(8),
                cordovaArgs.optBoolean(10),
                callbackContext);
    }

    @Override
    public void chatLive(CordovaArgs cordovaArgs, CallbackContext callbackContext) {
        genseeController.chatLive(cordovaArgs.optString(0),cordovaArgs.optString(1),callbackContext);
    }

    @Override
    public void qaLive(CordovaArgs cordovaArgs, CallbackContext callbackContext) {
        genseeController.qaAddLive(cordovaArgs.optString(0),callbackContext);
    }

    @Override
    public void getCollect(CordovaArgs cordovaArgs, CallbackContext callbackContext) {
        // Unlike the other actions, the callback is not passed on.
        genseeController.getCollect(cordovaArgs.optBoolean(0));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        genseeController.onConfigurationChanged(configuration);
    }

    @Override
    public void onDestroy() {
        // The GenseeController receives no destroy call.
        VodSite.release();
    }

    @Override
    public void onPause(boolean multitasking) {
        genseeController.onPause(multitasking);
    }

    @Override
    public void onResume(boolean multitasking) {
        genseeController.onResume(multitasking);
    }
}
