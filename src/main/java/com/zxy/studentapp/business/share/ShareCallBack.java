package com.zxy.studentapp.business.share;

import org.apache.cordova.PluginResult;

/**
 * 分享功能回调，包括是否安装，分享，
 */
interface ShareCallBack {

    /**
     * 处理是否安装相应应用返回
     *
     * @param pluginResult
     */
    void handleIsInstalled(PluginResult pluginResult, int shartType);

    /**
     * 分享功能的回调
     *
     * @param pluginResult
     */
    void handleShare(PluginResult pluginResult, final int shareType);
}
