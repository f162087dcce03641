/*
 * Pairs a token string with a uuid string, both stored and returned unchanged by plain accessors
 * and null until set.
 */
package com.zxy.studentapp.business.qnrtc.bean;

public class WhiteBoardBean {
    private String whiteToken;

    private String uuid;

    public String getWhiteToken() {
        return whiteToken;
    }

    public void setWhiteToken(String whiteToken) {
        this.whiteToken = whiteToken;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
