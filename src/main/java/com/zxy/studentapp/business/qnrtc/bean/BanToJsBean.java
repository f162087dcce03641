/*
 * Carries one ban event to JS: its type, the affected user and nickname, and the banned flag as a
 * string. All fields are set only by the constructor.
 */
package com.zxy.studentapp.business.qnrtc.bean;

/**
 * 禁言通知给JS
 */
public class BanToJsBean {
    private String type;//allNotTalk/allOpenTalk/notTalk/openTalk/otherNotTalk/otherOpenTalk
    private String userId;
    private String banned;//1禁言 0可以发言
    private String nickname;

    public BanToJsBean(String type, String userId, String banned, String nickname) {
        this.type = type;
        this.userId = userId;
        this.banned = banned;
        this.nickname = nickname;
    }
}
