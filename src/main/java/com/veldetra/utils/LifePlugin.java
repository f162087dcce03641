/*
 * Reports app stop events to the web page. A page registers by calling the lifeCycle action, and
 * each later onStop sends "0" to that saved callback.
 */
package com.veldetra.utils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 该插件用于处理APP生命周期
 */
public class LifePlugin extends CordovaPlugin {


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("lifeCycle".equals(action)) {
            // Only the most recent registration is kept; an earlier callback stops receiving
            // events.
            this.callbackContext = callbackContext;
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        PluginResult result = new PluginResult(PluginResult.Status.OK, "0");
        // Keeping the callback open lets the same JavaScript handler receive every subsequent
        // stop, not just the first.
        result.setKeepCallback(true);
        // Stops that happen before any registration are dropped.
        if (callbackContext != null) {
            callbackContext.sendPluginResult(result);
        }

    }

    CallbackContext callbackContext;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
