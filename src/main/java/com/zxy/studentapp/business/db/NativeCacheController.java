/*
 * Cordova-facing controller that stores the page's localStorage JSON through StorageDao and
 * answers the callback; the constructor keeps neither of its arguments.
 */
package com.zxy.studentapp.business.db;

import com.veldetra.utils.NativeCachePlugin;
import com.zxy.studentapp.business.db.dao.StorageDao;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.json.JSONException;

/**
 * 本地缓存：保存页面传来的localStorage，下次启动时由NativeCachePlugin写回页面
 */
public class NativeCacheController {

    public NativeCacheController(NativeCachePlugin plugin, CordovaInterface cordovaInterface) {
    }

    /**
     * 保存localStorage
     *
     * @param args 0：localStorage的json
     */
    public void setStorage(CordovaArgs args, CallbackContext callbackContext) {
        try {
            // getString(0) throws JSONException when the argument is missing, and the page then
            // gets that message as the error; success carries no data.
            new StorageDao().set(args.getString(0));
            callbackContext.success();
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
        }
    }
}
