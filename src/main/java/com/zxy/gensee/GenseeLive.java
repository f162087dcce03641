/*
 * Static entry points for the Gensee fast SDK. startLive builds a GSFastConfig from the publisher
 * flag plus fixed mode, encoding and quality settings, prepares chat and resource managers, then
 * starts GSLive. initConfiguration runs only the chat-resource step.
 */
package com.zxy.gensee;

import android.content.Context;

import com.gensee.entity.InitParam;
import com.gensee.fastsdk.core.GSFastConfig;
import com.gensee.fastsdk.core.GSLive;
import com.gensee.fastsdk.util.ResManager;

public class GenseeLive {
    public static void startLive(Context context, InitParam initParam,boolean isPublisher) {
        GSFastConfig fastConfig = new GSFastConfig();
        fastConfig.setPublish(isPublisher);//直播
        fastConfig.setPublishScreenMode(2);//设置画面模式
        fastConfig.setWatchScreenMode(1);//观看画面模式
        fastConfig.setHardEncode(true);//硬件编码
        fastConfig.setPubQuality(1);//画质
        // Chat resources get the application context, while ResManager and startLive get the
        // caller's context.
        ChatResource.initChatResource(context.getApplicationContext());
        ResManager.getIns().init(context);
        GSLive.getIns().startLive(context, fastConfig, initParam);
    }

    public static void initConfiguration(Context context){
        ChatResource.initChatResource(context.getApplicationContext());
    }
}
