/*
 * Starts the JPush client and passes its notifications to the Cordova page as JSON strings,
 * through a callback the page registers. getInstance returns one shared instance and swaps in the
 * plugin it is given. initialize must run before the other methods, because it sets the activity
 * they use and registers the broadcast listener. Each incoming notification is built into a JSON
 * object. It is either sent at once on the registered callback or held as the single pending
 * string until receiveNotification registers one. onDestroy unregisters the listener and drops the
 * shared instance.
 */
package com.zxy.studentapp.business.jiguang;

import android.app.Activity;
import android.content.Intent;

import com.alritec.commonlib.utils.BroadcastReciverManager;
import com.veldetra.utils.JPushPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：启动推送客户端，把registration id和收到的通知交给页面
 * 页面收到通知后存为localStorage的pushDetail
 */
public class JPushController {

    /**
     * Shared instance; onDestroy sets it to null, so the next getInstance call builds a fresh one.
     */
    private static JPushController instance;
    private JPushPlugin plugin;
    private Activity activity;
    // 页面注册的通知回调
    private CallbackContext notificationCallback;
    // 页面注册回调之前收到的通知
    private String pendingNotification;

    /**
     * The instance is created only on the first call, but the plugin is replaced on every call, so
     * messages go out through the most recently supplied plugin.
     */
    public static synchronized JPushController getInstance(JPushPlugin plugin) {
        if (instance == null) {
            instance = new JPushController();
        }
        instance.plugin = plugin;
        return instance;
    }

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        activity = cordova.getActivity();
        // 新的页面要重新注册回调
        notificationCallback = null;
        JPushInterface.init(activity.getApplicationContext());
        // The receiver calls onNotificationReceived for each notification-received broadcast.
        // onDestroy unregisters it with the same activity and action.
        BroadcastReciverManager.getInstance().register(JPushInterface.ACTION_NOTIFICATION_RECEIVED, activity,
                (context, intent) -> onNotificationReceived(intent));
    }

    /**
     * 把本机的registration id交给页面
     */
    public void getRegistrationID(CordovaArgs args, CallbackContext callbackContext) {
        plugin.sendMessageToJSBySelfCallback(JPushInterface.getRegistrationID(activity), callbackContext);
    }

    /**
     * 页面注册通知回调，之后收到的每条通知都通过它交给页面
     */
    public synchronized void receiveNotification(CordovaArgs args, CallbackContext callbackContext) {
        notificationCallback = callbackContext;
        // Sends a notification that arrived before any callback existed, then clears it so it is
        // delivered only once.
        if (pendingNotification != null) {
            plugin.sendMessageToJSBySelfCallback(pendingNotification, notificationCallback);
            pendingNotification = null;
        }
    }

    /**
     * Shares the instance lock with receiveNotification, so storing a pending notification and
     * registering a callback cannot interleave.
     */
    private synchronized void onNotificationReceived(Intent intent) {
        JSONObject detail = new JSONObject();
        try {
            detail.put("title", intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE));
            detail.put("alert", intent.getStringExtra(JPushInterface.EXTRA_ALERT));
            String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            if (extras != null) {
                try {
                    // Extras that parse as JSON are nested as an object; anything else is kept as
                    // the raw string. For example, {"k":1} becomes a nested object, while abc
                    // stays the string "abc".
                    detail.put("extras", new JSONObject(extras));
                } catch (JSONException e) {
                    detail.put("extras", extras);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (notificationCallback != null) {
            plugin.sendMessageToJSBySelfCallback(detail.toString(), notificationCallback);
        } else {
            // Only one notification is held: a second one arriving before registration overwrites
            // the first.
            pendingNotification = detail.toString();
        }
    }

    public void onPause(boolean multitasking) {
        JPushInterface.onPause(activity);
    }

    public void onResume(boolean multitasking) {
        JPushInterface.onResume(activity);
    }

    public void onDestroy() {
        BroadcastReciverManager.getInstance().unregister(activity, JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        synchronized (JPushController.class) {
            instance = null;
        }
    }
}
