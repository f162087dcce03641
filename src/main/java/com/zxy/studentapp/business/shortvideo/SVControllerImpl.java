/*
 * Defines what a short-video controller must do: two operations take Cordova arguments and report
 * through a CallbackContext, and a third receives Android activity results.
 */
package com.zxy.studentapp.business.shortvideo;

import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;

public interface SVControllerImpl {
    void initRecorder(CordovaArgs args, CallbackContext callbackContext);
    void maskOption(CordovaArgs args, CallbackContext callbackContext);
    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
