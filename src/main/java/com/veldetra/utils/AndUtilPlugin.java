/*
 * Bridges general Android utility calls between the web page and native code. Initialization
 * builds an AndroidUtilsController, which receives every call routed through getSubController and
 * every forwarded activity-result, configuration and destroy event. The static resumeToJs and
 * pauseToJs let native code notify the page of resume or pause by running a script in the WebView
 * of the plugin instance held by AndroidUtilsController.
 */
package com.veldetra.utils;

import android.content.Intent;
import android.content.res.Configuration;

import com.zxy.studentapp.business.utils.AndroidUtilsController;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

/**
 * 整体上层通信的独立模块
 */
public class AndUtilPlugin extends BasePlugin {

    public static AndUtilPlugin andUtilPlugin = null;
    public AndroidUtilsController androidUtilsController;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Built only after the base class is initialised; the lifecycle overrides below
        // dereference it without a null check, so they rely on initialize having run.
        androidUtilsController = new AndroidUtilsController(cordova, this);
    }

    @Override
    protected Object getSubController() {

        return androidUtilsController;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        androidUtilsController.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        androidUtilsController.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        androidUtilsController.onDestroy();
    }

    public static void resumeToJs(String js) {
        // The instance comes from AndroidUtilsController's static field; while that is null the
        // call silently does nothing.
        AndUtilPlugin andUtilPlugin = AndroidUtilsController.andUtilPlugin;
        if (andUtilPlugin == null) {
            return;
        }
        // The argument is inserted as a raw JavaScript expression: passing 1 yields
        // docResumeCallBack(1), so strings must arrive already quoted. The try/catch keeps a
        // missing page callback from raising an error.
        js = String.format("try {window.docResumeCallBack(%s);}catch(e){}", js);
        andUtilPlugin.webView.loadUrl("javascript:" + js);
    }

    public static void pauseToJs(String js) {
        AndUtilPlugin andUtilPlugin = AndroidUtilsController.andUtilPlugin;
        if (andUtilPlugin == null) {
            return;
        }
        js = String.format("try {window.docPauseCallBack(%s);}catch(e){}", js);
        andUtilPlugin.webView.loadUrl("javascript:" + js);
    }
}
