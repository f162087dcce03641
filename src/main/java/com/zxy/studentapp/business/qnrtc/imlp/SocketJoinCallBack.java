/*
 * Callbacks for users joining or leaving, identified by user id.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

/**
 * 收到加入通知
 */
public interface SocketJoinCallBack {

    void onJoin(String userId);

    void onLeave(String userId);
}
