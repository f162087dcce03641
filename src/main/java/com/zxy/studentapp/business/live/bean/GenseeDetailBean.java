/*
 * Mutable data holder for one live session's details: join links and tokens for attendees,
 * panelists and the organizer, start and end times, status flags, scoring, cover images, and the
 * related businesses, topics and lecturers. Every field is private and is read and written through
 * a plain getter and setter pair. Nothing is computed or checked, so any value, including null, is
 * stored exactly as given. The list getters return the stored ArrayList itself, so changes made
 * through them reach this object.
 */
package com.zxy.studentapp.business.live.bean;

import java.util.ArrayList;

public class GenseeDetailBean {
    /**
     * The short join link beside this is a separate field, not derived from this one, so both must
     * be set if both are used.
     */
    private String attendeeJoinUrl;
    private String attendeeShortJoinUrl;
    private String attendeeToken;
    /**
     * The average, total and member count are kept as strings, unlike the int scores in
     * CourseScore, so readers must parse them and handle null or non-numeric text.
     */
    private String avgScore;
    /**
     * Both lists stay null until a setter supplies them, so callers iterating them must check for
     * null first.
     */
    private ArrayList<BusinessTopic> businessTopics;
    private ArrayList<Business> businesses;
    private String clientAttendeeToken;
    private String cover;
    /**
     * Start and end times are longs whose unit this class does not fix; the getters return exactly
     * the values that were set.
     */
    private long endTime;
    private String genseeDesc;
    private String id;
    private String lecturerDesc;
    /**
     * Status and the isObtain and isRecord flags are plain ints that default to 0; their meaning
     * comes from whoever fills the bean.
     */
    private int status;
    private int isObtain;
    private int isRecord;
    private String organizerToken;
    private String panelistJoinUrl;
    private String panelistToken;
    private String planNumber;
    private String relatedGensee;
    private String scoreMemberCount;
    private long startTime;
    private String subject;
    private String totalScore;
    private String type;
    private String webCastId;
    /**
     * Nested score object, separate from the string score fields above; it is null until set.
     */
    private CourseScore courseScore;
    private ArrayList<Lecturer> lecturers;
    private String coverPath;

    /**
     * Course hours and credit are strings, so numeric use needs parsing by the caller.
     */
    private String courseHour;
    private String credit;

    public String getOrganizerToken() {
        return organizerToken;
    }

    public void setOrganizerToken(String organizerToken) {
        this.organizerToken = organizerToken;
    }

    public int getPlayTerminal() {
        return playTerminal;
    }

    public void setPlayTerminal(int playTerminal) {
        this.playTerminal = playTerminal;
    }

    /**
     * Declared after its accessors, which Java allows; it holds 0 until setPlayTerminal is called.
     */
    private int playTerminal;

    public int getIsObtain() {
        return isObtain;
    }

    public void setIsObtain(int isObtain) {
        this.isObtain = isObtain;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public String getAttendeeJoinUrl() {
        return attendeeJoinUrl;
    }

    public void setAttendeeJoinUrl(String attendeeJoinUrl) {
        this.attendeeJoinUrl = attendeeJoinUrl;
    }

    public String getAttendeeShortJoinUrl() {
        return attendeeShortJoinUrl;
    }

    public void setAttendeeShortJoinUrl(String attendeeShortJoinUrl) {
        this.attendeeShortJoinUrl = attendeeShortJoinUrl;
    }

    public String getAttendeeToken() {
        return attendeeToken;
    }

    public void setAttendeeToken(String attendeeToken) {
        this.attendeeToken = attendeeToken;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public String getClientAttendeeToken() {
        return clientAttendeeToken;
    }

    public void setClientAttendeeToken(String clientAttendeeToken) {
        this.clientAttendeeToken = clientAttendeeToken;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getGenseeDesc() {
        return genseeDesc;
    }

    public void setGenseeDesc(String genseeDesc) {
        this.genseeDesc = genseeDesc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLecturerDesc() {
        return lecturerDesc;
    }

    public void setLecturerDesc(String lecturerDesc) {
        this.lecturerDesc = lecturerDesc;
    }

    public String getPanelistJoinUrl() {
        return panelistJoinUrl;
    }

    public void setPanelistJoinUrl(String panelistJoinUrl) {
        this.panelistJoinUrl = panelistJoinUrl;
    }

    public String getPanelistToken() {
        return panelistToken;
    }

    public void setPanelistToken(String panelistToken) {
        this.panelistToken = panelistToken;
    }

    public String getPlanNumber() {
        return planNumber;
    }

    public void setPlanNumber(String planNumber) {
        this.planNumber = planNumber;
    }

    public String getRelatedGensee() {
        return relatedGensee;
    }

    public void setRelatedGensee(String relatedGensee) {
        this.relatedGensee = relatedGensee;
    }

    public String getScoreMemberCount() {
        return scoreMemberCount;
    }

    public void setScoreMemberCount(String scoreMemberCount) {
        this.scoreMemberCount = scoreMemberCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWebCastId() {
        return webCastId;
    }

    public void setWebCastId(String webCastId) {
        this.webCastId = webCastId;
    }

    public CourseScore getCourseScore() {
        return courseScore;
    }

    public void setCourseScore(CourseScore courseScore) {
        this.courseScore = courseScore;
    }

    /**
     * Returns the stored list, not a copy: adding or removing items changes this bean. It returns
     * null if the list was never set.
     */
    public ArrayList<Business> getBusinesses() {
        return businesses;
    }

    public void setBusinesses(ArrayList<Business> businesses) {
        this.businesses = businesses;
    }

    public ArrayList<BusinessTopic> getBusinessTopics() {
        return businessTopics;
    }

    public void setBusinessTopics(ArrayList<BusinessTopic> businessTopics) {
        this.businessTopics = businessTopics;
    }

    public ArrayList<Lecturer> getLecturers() {
        return lecturers;
    }

    public void setLecturers(ArrayList<Lecturer> lecturers) {
        this.lecturers = lecturers;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /**
     * Declared after other members, this holds 0 until set, and no other field is derived from it.
     */
    private long estimateDuration;

    public String getCourseHour() {
        return courseHour;
    }

    public void setCourseHour(String courseHour) {
        this.courseHour = courseHour;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public long getEstimateDuration() {
        return estimateDuration;
    }

    public void setEstimateDuration(long estimateDuration) {
        this.estimateDuration = estimateDuration;
    }
}
