/*
 * Chat listener for the Gensee Player. It turns public chat messages into a UserInfo plus plain
 * and rich text and passes them to PcLiveOptionInter.getChatInfo. Personal and room mute flags go
 * to onChatEnable and onAllChatEnable. Private chat, censor, publish and reconnection events are
 * ignored. The activity is stored but not used by this code.
 */
package com.zxy.studentapp.business.live.impl;

import android.app.Activity;

import com.gensee.entity.ChatMsg;
import com.gensee.player.OnChatListener;
import com.gensee.routine.UserInfo;
import com.zxy.studentapp.business.live.controller.PcLiveOptionInter;

public class PlayerChatListener implements OnChatListener{

    private final Activity mActivity;
    private PcLiveOptionInter mPcLiveOptionInter;
    public PlayerChatListener(Activity activity, PcLiveOptionInter pcLiveOptionInter) {
        this.mPcLiveOptionInter=pcLiveOptionInter;
        this.mActivity=activity;
    }

    @Override
    public void onChatWithPublic(ChatMsg chatMsg) {
        UserInfo mUserInfo=new UserInfo();
        mUserInfo.setName(chatMsg.getSender());
        mUserInfo.setId(chatMsg.getSenderId());
        String rtContent = chatMsg.getRichText();
        // Same tag stripping as the other chat path: only exact <span> tags are removed, and the
        // rich text is kept alongside.
        String plainText = rtContent.replace("<span>", "").replace("</span>", "");
        mPcLiveOptionInter.getChatInfo(mUserInfo, plainText, rtContent );
    }

    @Override
    public void onChatWithPerson(ChatMsg chatMsg) {

    }

    @Override
    public void onStuPriChat(boolean enable) {
    }

    @Override
    public void onMute(boolean mute) {
        this.mPcLiveOptionInter.onChatEnable(mute);
    }

    @Override
    public void onRoomMute(boolean mute) {
        // The room-wide mute goes to the "all chat" callback, kept separate from the personal mute
        // above.
        this.mPcLiveOptionInter.onAllChatEnable(mute);
    }

    @Override
    public void onChatcensor(String type, String id) {

    }

    @Override
    public void onPublish(boolean publish) {

    }

    @Override
    public void onReconnection() {

    }
}
