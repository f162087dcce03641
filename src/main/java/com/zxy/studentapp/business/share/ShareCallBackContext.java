/*
 * Replaces Cordova's result delivery for share actions: each result given to sendPluginResult is
 * passed to a ShareCallBack with the share code set at construction. A flag, also fixed at
 * construction, picks either the installed-check handler or the share handler.
 */
package com.zxy.studentapp.business.share;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.jetbrains.annotations.Nullable;

/**
 * CallBackContext的封装，需要将结果回吐给JS端， 并且需要处理一些其他的分享业务
 */


public class ShareCallBackContext extends CallbackContext {

    private ShareCallBack shareCallBack;
    private int sharecode;
    /**
     * Set once per instance, so every result from this context goes to the same handler.
     */
    private boolean shareCheckInstalled = false;

    public ShareCallBackContext(@Nullable String callbackId, @Nullable CordovaWebView webView, ShareCallBack callBack, int sharecode, boolean shareCheckInstalled) {
        super(callbackId, webView);
        this.shareCallBack = callBack;
        this.sharecode = sharecode;
        this.shareCheckInstalled = shareCheckInstalled;
    }

    /**
     * The superclass method is not called, so the base class does not send the result itself. With
     * a null callback, the result is silently dropped.
     */
    @Override
    public void sendPluginResult(PluginResult pluginResult) {
        /**
         * 需要判断，回调回去的不一样，类似于是否安装onisInstalled
         */
        if (shareCallBack != null) {
            if (shareCheckInstalled)
                shareCallBack.handleIsInstalled(pluginResult, sharecode);
            else {
                shareCallBack.handleShare(pluginResult, sharecode);
            }

        }

    }

}
