/*
 * Process-wide singleton that wraps Android broadcast registration. register builds a receiver
 * that forwards each intent to a callback and keeps it in a map keyed by action. unregister and
 * unregisterAll later look up that same receiver object to remove it. The send methods build
 * intents from the action and extra keys in BroadConstants.
 */
package com.alritec.commonlib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;

public class BroadcastReciverManager {

    /**
     * Maps each action to its receiver; the stored object must be the one passed to
     * registerReceiver, since unregisterReceiver matches by instance.
     */
    private HashMap<String, BroadcastReceiver> reciverMap = new HashMap<>();

    /**
     * Holder is initialized only on the first getInstance call, and JVM class initialization
     * creates the single instance exactly once.
     */
    private static class Holder {
        private static final BroadcastReciverManager reciverManager = new BroadcastReciverManager();
    }

    private BroadcastReciverManager() {
    }

    public static BroadcastReciverManager getInstance() {
        return Holder.reciverManager;
    }

    public interface RecieverCallBack {
        void onReceive(Context context, Intent intent);
    }

    /**
     * 注册广播
     * @param action
     * @param context
     * @param callBack
     */
    public void register(String action, Context context, RecieverCallBack callBack){
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callBack.onReceive(context, intent);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        context.registerReceiver(broadcastReceiver, intentFilter);
        reciverMap.put(action, broadcastReceiver);
    }

    /**
     * 注销广播
     * @param context
     * @param action
     */
    public void unregister(Context context, String action){
        BroadcastReceiver broadcastReceiver = reciverMap.get(action);
        if(broadcastReceiver != null)
            context.unregisterReceiver(broadcastReceiver);
        // Removal runs even when no receiver was found, so an unknown action is a no-op.
        reciverMap.remove(action);
    }

    /**
     * 注销广播
     * @param context
     */
    public void unregisterAll(Context context){
        for(String key : reciverMap.keySet()){
            BroadcastReceiver broadcastReceiver = reciverMap.get(key);
            if(broadcastReceiver != null)
                context.unregisterReceiver(broadcastReceiver);
        }
        // Cleared after the loop rather than inside it, since removing keys while iterating keySet
        // would throw ConcurrentModificationException.
        reciverMap.clear();
    }

    /**
     * 发送消息到js
     * @param msg
     */
    public void sendJsBroadcase(Context context, String tip, String msg){
        Intent intent = new Intent();
        intent.putExtra(BroadConstants.JS_FUNC, tip);
        intent.putExtra(BroadConstants.JS_MSG, msg);
        intent.setAction(BroadConstants.JS_ACTION);
        context.sendBroadcast(intent);
    }

    /**
     * 控制播放器开关
     * @param enable
     */
    public void sendQnPlayer(Context context, boolean enable){
        Intent intent = new Intent();
        intent.putExtra(BroadConstants.QN_BROADCAST_MSG, enable);
        intent.setAction(BroadConstants.QN_BROADCAST);
        context.sendBroadcast(intent);
    }


}
