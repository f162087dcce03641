package com.zxy.studentapp;

import android.os.Bundle;

import com.alritec.commonlib.utils.BroadConstants;
import com.alritec.commonlib.utils.BroadcastReciverManager;
import com.zxy.studentapp.business.qnrtc.imlp.ResizeContentViewListener;

import org.apache.cordova.CordovaActivity;

/**
 * App入口，加载页面，并把原生发出的js广播（如请求401）交给页面执行
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
        ResizeContentViewListener.getInstance(this).init();
        BroadcastReciverManager.getInstance().register(BroadConstants.JS_ACTION, this, (context, intent) ->
                loadUrl("javascript:" + intent.getStringExtra(BroadConstants.JS_FUNC)
                        + "('" + intent.getStringExtra(BroadConstants.JS_MSG) + "')"));
    }

    @Override
    public void onDestroy() {
        BroadcastReciverManager.getInstance().unregister(this, BroadConstants.JS_ACTION);
        super.onDestroy();
    }
}
