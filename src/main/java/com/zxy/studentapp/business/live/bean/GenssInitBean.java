/*
 * Mutable holder for the values used to set up a live session: user and session identifiers, a
 * cookie, a display name, several URLs and two flags. The fields have no access modifier, so
 * classes in the same package can read and write them directly as well as through the getters and
 * setters. Those accessors only copy values and perform no checks.
 */
package com.zxy.studentapp.business.live.bean;

public class GenssInitBean {

    /**
     * This string is kept apart from the boolean isLecture below; neither field is derived from
     * the other.
     */
    String judgeLecture;

    String userId;
    String id;
    String cookie;
    String name;
    String collect;
    String baseUrl;
    String number;
    /**
     * The boolean accessors follow the isX/setX pattern, so setMobilePublish and setLecture write
     * these fields. Both flags default to false.
     */
    boolean isMobilePublish;
    boolean isLecture; // 是否可以开启主讲权限
    /**
     * This long is distinct from the string userId and id fields, and the class does not keep them
     * in step.
     */
    long uid;
    String accessUrl;
    String hostUrl;
    String putmobileUrl;

    public String getJudgeLecture() {
        return judgeLecture;
    }

    public void setJudgeLecture(String judgeLecture) {
        this.judgeLecture = judgeLecture;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isLecture() {
        return isLecture;
    }

    public void setLecture(boolean lecture) {
        isLecture = lecture;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public String getPutmobileUrl() {
        return putmobileUrl;
    }

    public void setPutmobileUrl(String putmobileUrl) {
        this.putmobileUrl = putmobileUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isMobilePublish() {
        return isMobilePublish;
    }

    public void setMobilePublish(boolean mobilePublish) {
        isMobilePublish = mobilePublish;
    }
}
