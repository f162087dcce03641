/*
 * Callbacks for socket notifications: users joining and leaving, room whitelist, ban and camera
 * status strings, a chat-room id change, connection and status changes. It also has one query, for
 * the push duration.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

/**
 * socket通知回调
 */
public interface SocketCallBack {
    //有用户加入
    void onJoin(String userId);

    //有用户离开
    void onLeave(String userId);

    //房间白名单
    void onWhiteRoom(String status);

    //房间禁言
    void onAllBan(String status);

    //个人禁言
    void onSingleBan(String unBan);

    //房间摄像头
    void onCameraOption(String flag);

    //连接成功，聊天室 id改变
    void onChangeId(String id);

    void onConnected();

    void onStatusChange(String status);

    long getPushDuration();
}
