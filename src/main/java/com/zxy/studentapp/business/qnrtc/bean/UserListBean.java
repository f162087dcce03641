/*
 * Holds one user entry of a list: identifiers, display name, portrait address, a creation time and
 * several integer state values, all set and read through plain accessors with no validation. The
 * block comment inside the class shows the expected key names with sample values, which match the
 * field names one to one.
 */
package com.zxy.studentapp.business.qnrtc.bean;

public class UserListBean {
    /**
     * createTime : 0
     * id : string
     * joinTerminal : 0
     * liveId : string
     * nickname : string
     * portraitUri : string
     * userAdministrator : 0
     * userBanned : 0
     * userId : string
     * userKicked : 0
     * userLecturer : 0
     * userOnline : 0
     * uuid : {}
     */

    private long createTime;
    private String id;
    /**
     * This and the other int values below are primitives, so a value that is never set reads as 0
     * and cannot be told apart from an explicit 0.
     */
    private int joinTerminal;
    private String liveId;
    private String nickname;
    private String portraitUri;
    private int userAdministrator;
    private int userBanned;
    private String userId;
    private int userKicked;
    private int userLecturer;
    private int userOnline;
    /**
     * Typed as Object because the sample gives an object ({}) rather than a scalar, so any shape
     * is stored as is; callers must check its runtime type before casting.
     */
    private Object uuid;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getJoinTerminal() {
        return joinTerminal;
    }

    public void setJoinTerminal(int joinTerminal) {
        this.joinTerminal = joinTerminal;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public int getUserAdministrator() {
        return userAdministrator;
    }

    public void setUserAdministrator(int userAdministrator) {
        this.userAdministrator = userAdministrator;
    }

    public int getUserBanned() {
        return userBanned;
    }

    public void setUserBanned(int userBanned) {
        this.userBanned = userBanned;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserKicked() {
        return userKicked;
    }

    public void setUserKicked(int userKicked) {
        this.userKicked = userKicked;
    }

    public int getUserLecturer() {
        return userLecturer;
    }

    public void setUserLecturer(int userLecturer) {
        this.userLecturer = userLecturer;
    }

    public int getUserOnline() {
        return userOnline;
    }

    public void setUserOnline(int userOnline) {
        this.userOnline = userOnline;
    }

    /**
     * Returns whatever object was stored, possibly null, without conversion.
     */
    public Object getUuid() {
        return uuid;
    }

    public void setUuid(Object uuid) {
        this.uuid = uuid;
    }
}
