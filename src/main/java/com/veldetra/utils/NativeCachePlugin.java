/*
 * Restores saved local storage into the page when a page first finishes loading. Initialization
 * sets up a NativeCacheController for calls routed through getSubController. onMessage watches for
 * onPageFinished, reads the stored string and injects a script that copies each entry into
 * localStorage. It then writes a marker key and sets isInit so the copy runs only once.
 */
package com.veldetra.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zxy.studentapp.business.db.NativeCacheController;
import com.zxy.studentapp.business.db.dao.StorageDao;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

/**
 * 本地缓存插件，首次页面加载完成时把本地保存的数据写回localStorage
 */
public class NativeCachePlugin extends BasePlugin {


    private NativeCacheController cacheController;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        cacheController = new NativeCacheController(this, cordova);
    }

    @Override
    protected Object getSubController() {
        return cacheController;
    }

    /**
     * Stays false until a non-empty restore has been injected.
     */
    private boolean isInit;

    @Override
    public Object onMessage(String id, Object data) {
        if ("onPageFinished".equals(id) && !isInit) {
            String storageStr = new StorageDao().get();
            // With nothing stored, isInit stays false, so the next onPageFinished tries again.
            if (TextUtils.isEmpty(storageStr))
                return super.onMessage(id, data);
            // The stored string is embedded as a JavaScript object literal; for {"a":"1"} the loop
            // calls localStorage.setItem("a","1"). The NativeCachePlugin key then marks that the
            // restore ran.
            String jsKey = String.format("javascript:console.log('NativeCachePlugin--start');var origin = %s;for(var i in origin){localStorage.setItem(i, origin[i]);};" +
                    "localStorage.setItem('NativeCachePlugin','NativeCachePlugin01');console.log('NativeCachePlugin--end');", storageStr);
            webView.loadUrl(jsKey);
            isInit = true;
            Log.d("NativeCachePlugin", "NativeCachePlugin--page");
        }
        // Every message, including the handled one, still reaches the base class.
        return super.onMessage(id, data);
    }
}
