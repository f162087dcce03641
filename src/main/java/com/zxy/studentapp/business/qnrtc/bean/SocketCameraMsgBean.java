/*
 * Outgoing socket message filled through setters: a camera on/off int and the room id. It has no
 * getters.
 */
package com.zxy.studentapp.business.qnrtc.bean;

/**
 * 发送给socket的摄像头操作
 */
public class SocketCameraMsgBean {
    private int isOpenCamera;
    private String roomId;

    public void setIsOpenCamera(int isOpenCamera) {
        this.isOpenCamera = isOpenCamera;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
