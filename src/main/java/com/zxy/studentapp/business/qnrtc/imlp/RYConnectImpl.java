/*
 * Handles the RongIM connection result. Only success is passed on, giving the connected user id to
 * the controller. An incorrect token and other errors are only logged at debug level.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

import com.alritec.commonlib.utils.LogUtils;
import com.zxy.studentapp.business.qnrtc.controller.RYController;

import io.rong.imlib.RongIMClient;

public class RYConnectImpl extends RongIMClient.ConnectCallback {
    private RYController controller;
    private String TAG = "RYConnectImpl";
    public RYConnectImpl(RYController controller) {
        this.controller = controller;
    }

    @Override
    public void onTokenIncorrect() {
        LogUtils.d(TAG, "token错误");
    }

    @Override
    public void onSuccess(String userId) {
        LogUtils.d(TAG, "聊天室连接成功");
        // This is the only path by which the controller learns the connection is up.
        controller.onConnectSuc(userId);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        LogUtils.d(TAG, "连接错误" + errorCode);
    }
}
