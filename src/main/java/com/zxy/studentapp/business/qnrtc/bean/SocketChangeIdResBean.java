/*
 * Carries a target user id together with an integer administrator value, with plain getters and
 * setters and no checks.
 */
package com.zxy.studentapp.business.qnrtc.bean;

public class SocketChangeIdResBean {
    private String toUserId;

    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int userAdministrator;

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public int getUserAdministrator() {
        return userAdministrator;
    }

    public void setUserAdministrator(int userAdministrator) {
        this.userAdministrator = userAdministrator;
    }
}
