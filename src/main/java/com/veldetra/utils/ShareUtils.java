/*
 * Reads id and type from the data URI that opened the app and passes them to the web page.
 * initialize takes them from the launching intent; onNewIntent refreshes them and pushes them to
 * the saved callback when the app is opened again. Calling getIntent registers a callback and
 * answers it at once. Values and the callback are static, so they are shared across instances and
 * survive until replaced.
 */
package com.veldetra.utils;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类主要为分享功能作用点设计
 *
 * 读取打开此App的Intent中携带的id和type参数，并通知JS
 */
public class ShareUtils extends CordovaPlugin {

    private static final String RES_TAG = "id";
    private static final String TYPE_TAG = "type";
    /**
     * Defaults reported when no URI carried parameters.
     */
    private static String resourseID = "0";
    private static String type = "";
    private static final String ACTION_GET_INTENT = "getIntent";
    /**
     * Only the getIntent key is ever stored, so this holds at most one callback.
     */
    private static Map<String, CallbackContext> contextMap = new HashMap<>();


    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        try {
            Intent intent = cordova.getActivity().getIntent();
            Uri uri = intent.getData();
            // Without a URI the previous values stay; a URI lacking a parameter sets it to null.
            if (uri != null) {
                resourseID = uri.getQueryParameter(RES_TAG);
                type = uri.getQueryParameter(TYPE_TAG);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean execute(String command, CordovaArgs _json, CallbackContext callbackContext) throws JSONException {
        if (ACTION_GET_INTENT.equals(command)) {
            // A new request replaces the earlier callback, so only the latest page listener gets
            // later updates.
            contextMap.put(ACTION_GET_INTENT, callbackContext);
            buildShareMessage(resourseID, type, contextMap.get(ACTION_GET_INTENT));
            return true;
        }
        // Unknown actions fall through to the base class.
        return super.execute(command, _json, callbackContext);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        try {
            Uri uri = newIntent.getData();
            if (uri != null) {
                resourseID = uri.getQueryParameter(RES_TAG);
                type = uri.getQueryParameter(TYPE_TAG);
                // Sent only when a callback has been registered; otherwise the values wait for the
                // next getIntent call.
                buildShareMessage(resourseID, type, contextMap.get(ACTION_GET_INTENT));
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Produces a JSON string such as {"id":"42","type":"course"} for the given context.
     */
    public void buildShareMessage(String id, String type, CallbackContext context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(RES_TAG, id);
            jsonObject.put(TYPE_TAG, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (context != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, jsonObject.toString());
            // Keeping the callback open lets later intents reuse the same JavaScript handler.
            result.setKeepCallback(true);
            context.sendPluginResult(result);
        }
    }
}
