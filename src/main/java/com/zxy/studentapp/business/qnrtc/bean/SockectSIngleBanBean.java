/*
 * Socket message naming a user and their ban flag, read through two getters.
 */
package com.zxy.studentapp.business.qnrtc.bean;

/**
 * socket单人禁言消息
 */
public class SockectSIngleBanBean {
    private String userId;
    private int userBanned;//1禁言

    public String getUserId() {
        return userId;
    }

    public int getUserBanned() {
        return userBanned;
    }
}
