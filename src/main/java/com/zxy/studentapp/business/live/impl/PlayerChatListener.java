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
        String plainText = rtContent.replace("<span>", "").replace("</span>", "");
        mPcLiveOptionInter.getChatInfo(mUserInfo, plainText, rtContent );
    }

    @Override
    public void onChatWithPerson(ChatMsg chatMsg) {

    }

    @Override
    public void onStuPriChat(boolean b) {
    }

    @Override
    public void onMute(boolean b) {
        this.mPcLiveOptionInter.onChatEnable(b);
    }

    @Override
    public void onRoomMute(boolean b) {
        this.mPcLiveOptionInter.onAllChatEnable(b);
    }

    @Override
    public void onChatcensor(String s, String s1) {

    }

    @Override
    public void onPublish(boolean b) {

    }

    @Override
    public void onReconnection() {

    }
}
