/*
 * Delegates QQ sharing to the QQSDKLogic singleton. execute, activity results and destroy are all
 * handed to the instance obtained with the current activity and this plugin.
 * setActivityResultCallback lets that logic make this plugin the receiver of results from
 * activities it starts.
 */
package com.veldetra.utils;

import android.content.Intent;

import com.zxy.studentapp.business.share.QQSDKLogic;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

/**
 * 分享功能的实现，集成腾讯QQ互联分享功能
 */
public class QQSDKPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        // The instance is fetched on each call rather than cached in a field; its return value
        // tells Cordova whether the action was handled.
        return QQSDKLogic.getInstance(this.cordova.getActivity(), this).execute(action, args, callbackContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The logic sees the result before the base class does.
        QQSDKLogic.getInstance(this.cordova.getActivity(), this).onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QQSDKLogic.getInstance(this.cordova.getActivity(), this).onDestroy();
    }

    public void setActivityResultCallback() {
        // Needed before launching an external activity so its result arrives in onActivityResult
        // above.
        cordova.setActivityResultCallback(this);
    }


}
