/*
 * Handles the chat room over the RongIM client. join registers the custom RYMessage type, starts a
 * token connection, and remembers the room id. onConnectSuc, the post-connection step, installs
 * the receive listener and enters that room. Messages received and messages confirmed as sent both
 * pass through onMsgSendSuc, which forwards only RYMessage content to the MessageCallBack.
 * Information notifications toggle the ban flag or report the online headcount.
 */
package com.zxy.studentapp.business.qnrtc.controller;

import android.content.Context;

import com.alritec.commonlib.utils.LogUtils;
import com.zxy.studentapp.business.qnrtc.bean.RYMessage;
import com.zxy.studentapp.business.qnrtc.imlp.JoinRoomCallBack;
import com.zxy.studentapp.business.qnrtc.imlp.MessageCallBack;
import com.zxy.studentapp.business.qnrtc.imlp.RYConnectImpl;
import com.zxy.studentapp.business.qnrtc.imlp.RYMsgCallBack;
import com.zxy.studentapp.business.qnrtc.imlp.ReceiveMsgCallBack;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云管理者
 */
public class RYController {
    private MessageCallBack messageCallBack;

    private String roomId;

    private static final String TAG = "RYController";

    /**
     * Set by "ban" notifications and cleared by "remove" ones.
     */
    private boolean isBanned = false;

    public RYController(MessageCallBack messageCallBack) {
        this.messageCallBack = messageCallBack;
    }

    /**
     * 加入融云聊天室
     *
     * @param ryToken
     * @param roomId
     */
    public void join(String ryToken, String roomId) {
        try {
            // The custom type is registered before connecting. A registration failure is only
            // printed, and the connection still goes ahead.
            RongIMClient.registerMessageType(RYMessage.class);  //注册自定义消息
        } catch (AnnotationNotFoundException e) {
            e.printStackTrace();
        }
        RongIMClient.connect(ryToken, new RYConnectImpl(this));
        // roomId is stored after connect is issued. onConnectSuc and leave read it, so join must
        // come before either.
        this.roomId = roomId;
    }

    /**
     * 退出融云聊天室
     */
    public void leave() {
        // Leaves the room first, then logs out, so no messages arrive until join connects again.
        RongIMClient.getInstance().quitChatRoom(roomId, new JoinRoomCallBack());
        RongIMClient.getInstance().logout();  //退出，直到下次重新连接
    }

    /**
     * 连接到融云之后发送消息
     * 加入聊天室
     *
     * @param userId
     */
    public void onConnectSuc(String userId) {
        // The receive listener is installed before joining the room, so messages delivered on
        // entry are not missed.
        RongIMClient.setOnReceiveMessageListener(new ReceiveMsgCallBack(this));
        RongIMClient.getInstance().joinChatRoom(roomId, 0, new JoinRoomCallBack());
        RongIMClient.getInstance().setSyncConversationReadStatusListener(new RongIMClient.SyncConversationReadStatusListener() {
            @Override
            public void onSyncConversationReadStatus(Conversation.ConversationType type, String targetId) {

            }
        });

    }

    /**
     * 发送文本聊天内容
     *
     * @param name
     * @param content
     * @param context
     */
    public void sendChatmsg(String name, String content, Context context) {
        RYMessage ryMessage = new RYMessage(name,content);
        // Messages go to the chat room under the saved roomId. The send result is reported to
        // RYMsgCallBack, which is built with this controller.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, roomId, ryMessage, null, null, new RYMsgCallBack(this));
    }

    /**
     * 消息接收成功
     *
     * @param message
     * @param left
     */
    public void onReceived(Message message, int left) {

        LogUtils.d(TAG,"收到了消息"+message.toString());
        // Received messages reuse the sent-message path, so both obey the same RYMessage-only
        // filter; left is not used.
        onMsgSendSuc(message);
    }

    /**
     * 消息发送成功
     *
     * @param message
     */
    public void onMsgSendSuc(Message message) {
        if (message.getContent() instanceof RYMessage) {
            messageCallBack.callBack(message);
        }
    }

    public void onReceivedNotification(Message message) {
        // Assumes the content is an InformationNotificationMessage. Any other content type throws
        // ClassCastException here.
        InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) message.getContent();

        String extra = informationNotificationMessage.getExtra();
        String notificationText = informationNotificationMessage.getMessage();

        // The extra field selects the action. Unknown extras are ignored.
        if ("ban".equals(extra)) {
            //禁言
            isBanned = true;
        } else if ("remove".equals(extra)) {
            //恢复发言
            isBanned = false;

        }else if("onlineNumber".equals(extra)){
            //显示人数
            int number = 0;
            try {
                JSONObject jsonObject = new JSONObject(notificationText);
                // Example: a notification text of {"onlineNumber":42} reports 42. Malformed JSON
                // or a missing key reports 0.
                number = jsonObject.optInt("onlineNumber");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            messageCallBack.onlineNumberCallback(number);
        }
    }
}
