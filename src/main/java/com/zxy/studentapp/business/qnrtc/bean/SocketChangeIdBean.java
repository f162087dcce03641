/*
 * Outgoing message holding only a room id, set through its setter.
 */
package com.zxy.studentapp.business.qnrtc.bean;

/**
 * 发送给socket的管理员变更
 */
public class SocketChangeIdBean {
    private String roomId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
