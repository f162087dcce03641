/*
 * Holds one int camera flag, read and written through its getter and setter with no range check.
 */
package com.zxy.studentapp.business.qnrtc.bean;

public class CameraOptionBean {
    private int			isOpenCamera;//0-- 表示不打开直播间摄像头		1-- 表示直播间开始后自动打开摄像头

    public int getIsOpenCamera() {
        return isOpenCamera;
    }

    public void setIsOpenCamera(int isOpenCamera) {
        this.isOpenCamera = isOpenCamera;
    }
}
