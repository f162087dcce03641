/*
 * Send callback for Rong IM messages that logs each stage of a send and passes successfully sent
 * messages to the RYController given at construction; stored-locally and failed events are only
 * logged.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

import com.alritec.commonlib.utils.LogUtils;
import com.zxy.studentapp.business.qnrtc.controller.RYController;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 消息发送回调
 */
public class RYMsgCallBack implements IRongCallback.ISendMessageCallback {

    /**
     * Controller told about successful sends; it must be non-null by the time onSuccess runs, or
     * that call throws.
     */
    private RYController ryController;
    private static final String TAG = "RYMsgCallBack";

    public RYMsgCallBack(RYController con) {
        this.ryController = con;
    }

    @Override
    public void onAttached(Message message) {
        //消息成功存储到本地数据库的回调
        LogUtils.d(TAG, "onAttached" + message.getContent());
    }

    @Override
    public void onSuccess(Message message) {
        //消息发送成功的回调
        LogUtils.d(TAG, "消息发送成功");
        // Hands the sent message to the controller, the only path by which a send result leaves
        // this class.
        ryController.onMsgSendSuc(message);
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        //消息发送失败的回调
        LogUtils.d(TAG, "消息发送失败" + errorCode);
    }
}
