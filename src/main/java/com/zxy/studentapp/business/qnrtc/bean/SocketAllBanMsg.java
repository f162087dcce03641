/*
 * Socket message with a single room-wide ban flag and its getter.
 */
package com.zxy.studentapp.business.qnrtc.bean;

/**
 * socket全员禁言消息
 */
public class SocketAllBanMsg {
    private int bannedTalk;//1禁言

    public int getBannedTalk() {
        return bannedTalk;
    }
}
