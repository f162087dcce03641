/*
 * Chat callback for a GenseeController-driven session. Each incoming ChatMsg becomes a UserInfo
 * plus plain and rich text, which is handed to the controller's getChatInfo. Join confirmation is
 * only logged, and the enable and censor events are ignored.
 */
package com.zxy.studentapp.business.live.impl;

import android.util.Log;

import com.gensee.callback.IChatCallBack;
import com.gensee.entity.ChatMsg;
import com.gensee.routine.UserInfo;
import com.zxy.studentapp.business.live.controller.GenseeController;

public class ChatImpl implements IChatCallBack{

	
	private GenseeController mGenseeController;
	
	public ChatImpl(GenseeController genseeController) {
		mGenseeController = genseeController;
	}
	@Override
	public void onChatMessage(ChatMsg chatMsg) {
		UserInfo user = new UserInfo();
		user.setName(chatMsg.getSender());
		user.setId(chatMsg.getSenderId());
		String rhcContent = chatMsg.getRichText();
		// Only literal "<span>" and "</span>" tags are stripped, so "<span>hi</span>" becomes "hi"
		// while other markup stays. The original rich text is passed along too.
		String plainText = rhcContent.replace("<span>", "").replace("</span>", "");
		mGenseeController.getChatInfo(user, plainText,rhcContent);
	}
	

	@Override
	public void onChatJoinConfirm(boolean result) {
		if (result) {
			Log.d("GenseeController", "chat is loadding sucess");
		} else {
			Log.d("GenseeController", "chat is loadding failed");
		}
	}
	@Override
	public void onChatEnable(boolean enable) {

	}
	@Override
	public void onChatCensor(long msgId, String richText) {

	}
}
