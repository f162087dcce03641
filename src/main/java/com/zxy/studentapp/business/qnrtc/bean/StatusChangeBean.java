package com.zxy.studentapp.business.qnrtc.bean;

/**
 * socket直播状态消息 3推流中 4暂停 5结束
 */
public class StatusChangeBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
