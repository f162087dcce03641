/*
 * Hosts a live-broadcast controller behind the plugin interface. The controller is created once
 * during initialize, initialised with the same Cordova objects, and returned from
 * getSubController; configuration, pause, resume and destroy events are forwarded to it.
 * sendMessageToJS packs a code and payload into one JSON message for the page.
 */
package com.veldetra.utils;

import android.content.res.Configuration;

import com.alritec.commonlib.utils.GsonInstance;
import com.zxy.studentapp.business.live.controller.GenseeNewController;
import com.zxy.studentapp.business.live.controller.LiveConInter;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

public class LivePlugin extends BasePlugin {
    private LiveConInter liveController;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        if (liveController == null) {
            // The plugin passes itself so the controller can report back through sendMessageToJS.
            liveController = new GenseeNewController(this);
            liveController.initialize(cordova, webView);
        }
    }

    @Override
    protected Object getSubController() {
        return liveController;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Forwarded without calling the base class implementation.
        liveController.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        liveController.onDestroy();

    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
        liveController.onPause(multitasking);
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
        liveController.onResume(multitasking);
    }

    Map<String, Object> dataMap;

    /**
     * Builds {"code": code, "data": data}, serialises it with Gson and hands the string to the
     * single-argument overload. The lock on GenseeNewController.class guards the shared dataMap
     * field, which each call replaces, so concurrent callers cannot mix one call's code with
     * another's data.
     */
    public void sendMessageToJS(String code, Object data) {
        synchronized (GenseeNewController.class) {
            dataMap = new HashMap<>();
            dataMap.put("code", code);
            dataMap.put("data", data);
            sendMessageToJS(GsonInstance.getIntance().toJson(dataMap));
        }
    }


}
