/*
 * Routes each incoming RongIM message by its content type. Custom RYMessage content goes to the
 * controller's onReceived along with the remaining-count argument. Information notifications go to
 * onReceivedNotification. Any other content type is dropped silently.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

import com.zxy.studentapp.business.qnrtc.bean.RYMessage;
import com.zxy.studentapp.business.qnrtc.controller.RYController;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

/**
 * 聊天室消息接收
 */
public class ReceiveMsgCallBack implements RongIMClient.OnReceiveMessageListener {
    private RYController ryController;

    public ReceiveMsgCallBack(RYController con) {
        this.ryController = con;
    }

    @Override
    public boolean onReceived(Message message, int left) {
        //判断是否为自定义消息RYMessage
        if (message.getContent() instanceof RYMessage) {
            ryController.onReceived(message, left);
        }
        if (message.getContent() instanceof InformationNotificationMessage) {
            ryController.onReceivedNotification(message);
        }
        // Returns false for every message, whether or not it was routed.
        return false;
    }
}
