/*
 * Cordova entry activity that loads the start page and starts the content resize listener. A
 * broadcast receiver, registered for the activity's lifetime, runs a JavaScript function in the
 * page each time native code sends one. Results from the install-permission screen go to the APK
 * downloader, and all other activity results go to Cordova. onDestroy unregisters the receiver.
 */
package com.zxy.studentapp;

import android.content.Intent;
import android.os.Bundle;

import com.alritec.commonlib.RequestCodeConstants;
import com.alritec.commonlib.utils.ApkDownloader;
import com.alritec.commonlib.utils.BroadConstants;
import com.alritec.commonlib.utils.BroadcastReciverManager;
import com.zxy.studentapp.business.qnrtc.imlp.ResizeContentViewListener;

import org.apache.cordova.CordovaActivity;
import org.json.JSONObject;

/**
 * App入口，加载页面，并把原生发出的js广播（如请求401）交给页面执行
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
        ResizeContentViewListener.getInstance(this).init();
        // Builds a call of the form func("msg"); JSONObject.quote escapes quotes and backslashes,
        // so a message with embedded quotes stays one JS string argument, and a null message
        // becomes "".
        BroadcastReciverManager.getInstance().register(BroadConstants.JS_ACTION, this, (context, intent) ->
                loadUrl("javascript:" + intent.getStringExtra(BroadConstants.JS_FUNC)
                        + "(" + JSONObject.quote(intent.getStringExtra(BroadConstants.JS_MSG)) + ")"));
    }

    /**
     * 从“安装未知来源应用”设置页返回：已允许时安装下载好的安装包；其他结果交给 Cordova
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RequestCodeConstants.INSTALL_CODE) {
            // When the user did not allow installs, nothing happens, and Cordova does not receive
            // this result either.
            if (getPackageManager().canRequestPackageInstalls()) {
                ApkDownloader.getInstance().startSetup(this);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        // Paired with the register call in onCreate, which uses the same action.
        BroadcastReciverManager.getInstance().unregister(this, BroadConstants.JS_ACTION);
        super.onDestroy();
    }
}
