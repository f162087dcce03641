/*
 * Base for plugin controllers: holds the plugin and the Cordova interface, parses the first
 * argument from JSON with Gson, and posts work to the UI thread of the Cordova activity.
 */
package com.zxy.studentapp.business;

import com.alritec.commonlib.utils.GsonInstance;
import com.veldetra.utils.BasePlugin;

import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;

/**
 * 插件controller的基类：持有插件和cordova，提供参数解析和切换主线程
 */
public class BasePluginController {

    protected BasePlugin basePlugin;
    protected CordovaInterface cordovaInterface;

    public BasePluginController(BasePlugin plugin, CordovaInterface cordovaInterface) {
        this.basePlugin = plugin;
        this.cordovaInterface = cordovaInterface;
    }

    /**
     * 第一个参数（json字符串）转为对象
     */
    protected <T> T transParamsStringToObject(CordovaArgs args, Class<T> c) {
        // optString(0) yields an empty string instead of throwing when the argument is absent.
        return GsonInstance.getIntance().fromJson(args.optString(0), c);
    }

    protected void runUithread(Runnable runnable) {
        // Cordova plugin calls run off the main thread, so view work has to be posted through this
        // method.
        cordovaInterface.getActivity().runOnUiThread(runnable);
    }
}
