/*
 * Rong IM operation callback used when joining a room; its success and error handlers take no
 * action.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

import io.rong.imlib.RongIMClient;

public class JoinRoomCallBack extends RongIMClient.OperationCallback {
    @Override
    public void onSuccess() {
        //加入融云房间成功回调
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
