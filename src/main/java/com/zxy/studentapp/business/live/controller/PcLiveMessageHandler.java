/*
 * A singleton that relays live-session events to JavaScript through the LivePlugin given to
 * setLivePlugin. Each event carries one of the string type codes below. setLivePlugin must run
 * before any send, because sendMsgToJs calls the plugin directly. Sends are serialised on the
 * GenseeNewController class lock, and chat messages are packed into one shared map.
 */
package com.zxy.studentapp.business.live.controller;

import com.veldetra.utils.LivePlugin;
import com.gensee.routine.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class PcLiveMessageHandler {
    private PcLiveMessageHandler() {
    }

    LivePlugin mLivePlugin;
    /**
     * Reused by every chat message: it is cleared and refilled on each call, so JS always receives
     * the same map object.
     */
    Map<String, Object> msgMap = new HashMap<>();
    public static final String LIVE_DETAIL = "1";
    public static final String LIVE_TIP = "0";
    public static final String LIVE_CHAT = "3";
    public static final String LIVE_QA = "4";
    public static final String LIVE_BACK = "5";
    public static final String LIVE_SHARE = "6";
    public static final String LIVE_COLLECT = "7";
    public static final String LIVE_CANCEL_QA = "8";
    public static final String LIVE_INPUT = "9";
    public static final String LIVE_JS_TOAST = "10";
    public static final String LIVE_CANCEL_VOD = "11";
    public static final String LIVE_CHAT_JINYAN = "12";
    public static final String LIVE_QA_JINYAN = "13";
    public static final String LIVE_ALL_CHAT_JINYAN = "14";
    public static final String LIVE_ALL_QA_JINYAN = "15";


    private static class Holder {
        private static PcLiveMessageHandler pcLiveMessageHandler = new PcLiveMessageHandler();
    }

    public static PcLiveMessageHandler getInstance() {
        return Holder.pcLiveMessageHandler;
    }

    public void setLivePlugin(LivePlugin livePlugin) {
        mLivePlugin = livePlugin;
    }

    public void sendMsgToJs(String type, Object object) {
        // Locks on GenseeNewController.class rather than this instance, so it serialises with any
        // other code that holds that class lock.
        synchronized (GenseeNewController.class) {
            mLivePlugin.sendMessageToJS(type, object);
        }
    }


    /**
     * Synchronized on the instance so that two chat messages cannot interleave while msgMap is
     * being refilled.
     */
    synchronized public void sendChatMsgToJs(UserInfo userInfo, String textMsg, String richMsg) {
        msgMap.clear();
        msgMap.put("userInfo", userInfo);
        msgMap.put("chatMsg", textMsg);
        msgMap.put("richMsg", "");
        PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_CHAT, msgMap);
    }

}
