/*
 * Carries the data needed to join a live room (user identity, a set of server endpoint URLs, view
 * counts, lecturer role and the lecturer list) as an Android Parcelable so it can be written into
 * and rebuilt from a Parcel. Getters and setters are plain field access except getSubject and
 * getPortraitUri, which normalise their values on the way out. writeToParcel and the Parcel
 * constructor must walk the fields in the same order and with the same types. CREATOR is what the
 * framework uses to rebuild an instance from that stream.
 */
package com.zxy.studentapp.business.qnrtc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zxy.studentapp.common.constants.GlobalConstants;

import java.util.List;

public class InitBean implements Parcelable {
    private String genseeId;
    private String userId;  // 用户id
    private String accessUrl; // 实时轨道参课 m3u8Url
    private String detailUrl; // 用户参课日志
    private String joinUrl;   // 参课
    private String nickName;  // 用户昵称
    private String portraitUri; //用户头像
    private String userListUrl; //参课用户列表
    private String transPowerUrl;// 发布者(老师)强制禁言/取消禁言
    private String banMemberUrl;// 发布者(老师)对某个用户禁言/取消禁言
    private String liveStatusUrl;// 获取直播间直播状态
    /**
     * Numeric id held alongside the String userId; the two are set separately and nothing here
     * keeps them in step.
     */
    private long uid;// 用户id
    private String playTerminal; // pc和app的直播间的回放地址是不同的
    private String sizeUrl; //讲义、聊天字体大小设置地址
    private String quitUrl; //下麦地址
    private String socketUrl;
    private String outJoinUrl;  // 获取参课信息接口
    private String genseeInnerJoinUrl; //网页版介绍
    private String genseeOutterJoinUrl; //移动端简介
    private String pushDurationUrl;//推流时长统计
    private String attendeeToken;
    private String subject;
    /**
     * Parcelled as a typed list, so LectureBean must itself be Parcelable; the Parcel constructor
     * reads it back through LectureBean.CREATOR.
     */
    private List<LectureBean> lecturers;
    private int viewPersonExternal;//实时轨道全局观看人数
    private int viewPerson;//实时轨道个人观看人数
    private String isLecturer;//是否登陆的是讲者
    private String putmobileUrl;//移动端推流地址
    /**
     * Stored as a boolean but written to the Parcel as one byte, 1 or 0.
     */
    private boolean isMobilePublish;//是否已经在手机端推流
    private String totalBanUrl;

    public String getPushDurationUrl() {
        return pushDurationUrl;
    }

    public void setPushDurationUrl(String pushDurationUrl) {
        this.pushDurationUrl = pushDurationUrl;
    }

    public String getOutterJoinTemplate() {
        return outterJoinTemplate;
    }

    public void setOutterJoinTemplate(String outterJoinTemplate) {
        this.outterJoinTemplate = outterJoinTemplate;
    }

    public String getInnerJoinTemplate() {
        return innerJoinTemplate;
    }

    public void setInnerJoinTemplate(String innerJoinTemplate) {
        this.innerJoinTemplate = innerJoinTemplate;
    }

    /**
     * Declared after their accessors, but their place in the parcel is set only by the write and
     * read lines, which put them right after subject.
     */
    private String outterJoinTemplate;
    private String innerJoinTemplate;


    /**
     * Never returns null: a missing subject comes back as an empty string, while the field itself
     * stays null and is parcelled as null.
     */
    public String getSubject() {

        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }


    public String getIsLecturer() {
        return isLecturer;
    }

    public void setIsLecturer(String isLecturer) {
        this.isLecturer = isLecturer;
    }

    public String getAttendeeToken() {
        return attendeeToken;
    }

    public void setAttendeeToken(String attendeeToken) {
        this.attendeeToken = attendeeToken;
    }


    public String getGenseeOutterJoinUrl() {
        return genseeOutterJoinUrl;
    }

    public void setGenseeOutterJoinUrl(String genseeOutterJoinUrl) {
        this.genseeOutterJoinUrl = genseeOutterJoinUrl;
    }


    public String getOutJoinUrl() {
        return outJoinUrl;
    }

    public void setOutJoinUrl(String outJoinUrl) {
        this.outJoinUrl = outJoinUrl;
    }

    public String getGenseeInnerJoinUrl() {
        return genseeInnerJoinUrl;
    }

    public void setGenseeInnerJoinUrl(String genseeInnerJoinUrl) {
        this.genseeInnerJoinUrl = genseeInnerJoinUrl;
    }


    public String getSocketUrl() {
        return socketUrl;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public String getQuitUrl() {
        return quitUrl;
    }

    public void setQuitUrl(String quitUrl) {
        this.quitUrl = quitUrl;
    }


    public String getSizeUrl() {
        return sizeUrl;
    }

    public void setSizeUrl(String sizeUrl) {
        this.sizeUrl = sizeUrl;
    }

    /**
     * Second accessor pair for the same isLecturer field as getIsLecturer and setIsLecturer, so a
     * value set through either pair is seen by both.
     */
    public String getIsLecture() {
        return isLecturer;
    }

    public void setIsLecture(String isLecture) {
        this.isLecturer = isLecture;
    }


    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPlayTerminal() {
        return playTerminal;
    }

    public void setPlayTerminal(String playTerminal) {
        this.playTerminal = playTerminal;
    }

    public String getPutmobileUrl() {
        return putmobileUrl;
    }

    public void setPutmobileUrl(String putmobileUrl) {
        this.putmobileUrl = putmobileUrl;
    }


    public String getLiveStatusUrl() {
        return liveStatusUrl;
    }

    public void setLiveStatusUrl(String liveStatusUrl) {
        this.liveStatusUrl = liveStatusUrl;
    }



    public List<LectureBean> getLecturers() {
        return lecturers;
    }

    public void setLecturers(List<LectureBean> lecturers) {
        this.lecturers = lecturers;
    }



    /**
     * Bean-style naming for the boolean field: the getter is isMobilePublish and the setter is
     * setMobilePublish.
     */
    public boolean isMobilePublish() {
        return isMobilePublish;
    }

    public void setMobilePublish(boolean mobilePublish) {
        isMobilePublish = mobilePublish;
    }

    public String getBanMemberUrl() {
        return banMemberUrl;
    }

    public void setBanMemberUrl(String banMemberUrl) {
        this.banMemberUrl = banMemberUrl;
    }

    public String getTotalBanUrl() {
        return totalBanUrl;
    }

    public void setTotalBanUrl(String totalBanUrl) {
        this.totalBanUrl = totalBanUrl;
    }

    public String getTransPowerUrl() {
        return transPowerUrl;
    }

    public void setTransPowerUrl(String transPowerUrl) {
        this.transPowerUrl = transPowerUrl;
    }

    public String getUserListUrl() {
        return userListUrl;
    }

    public void setUserListUrl(String userListUrl) {
        this.userListUrl = userListUrl;
    }

    public String getGenseeId() {
        return genseeId;
    }

    public void setGenseeId(String genseeId) {
        this.genseeId = genseeId;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Three cases: a null field yields the four-letter string "null", not a null reference; a
     * value containing "http" anywhere is returned as is; anything else is prefixed with
     * GlobalConstants.backendUrl and a slash, so "img/a.png" becomes backendUrl + "/img/a.png".
     * The stored field is not changed, so parcelling writes the raw value.
     */
    public String getPortraitUri() {
        return portraitUri == null ? "null" : portraitUri.contains("http") ? portraitUri : GlobalConstants.backendUrl + "/" + portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public int getViewPersonExternal() {
        return viewPersonExternal;
    }

    public void setViewPersonExternal(int viewPersonExternal) {
        this.viewPersonExternal = viewPersonExternal;
    }

    public int getViewPerson() {
        return viewPerson;
    }

    public void setViewPerson(int viewPerson) {
        this.viewPerson = viewPerson;
    }


    /**
     * Returns 0 because none of the parcelled fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the format: each line must match the read at the same position in
     * InitBean(Parcel), or values land in the wrong fields. Null strings are written and come back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.genseeId);
        dest.writeString(this.userId);
        dest.writeString(this.accessUrl);
        dest.writeString(this.detailUrl);
        dest.writeString(this.joinUrl);
        dest.writeString(this.nickName);
        dest.writeString(this.portraitUri);
        dest.writeString(this.userListUrl);
        dest.writeString(this.transPowerUrl);
        dest.writeString(this.banMemberUrl);
        dest.writeString(this.liveStatusUrl);
        dest.writeLong(this.uid);
        dest.writeString(this.playTerminal);
        dest.writeString(this.sizeUrl);
        dest.writeString(this.quitUrl);
        dest.writeString(this.socketUrl);
        dest.writeString(this.outJoinUrl);
        dest.writeString(this.genseeInnerJoinUrl);
        dest.writeString(this.genseeOutterJoinUrl);
        dest.writeString(this.pushDurationUrl);
        dest.writeString(this.attendeeToken);
        dest.writeString(this.subject);
        dest.writeString(this.outterJoinTemplate);
        dest.writeString(this.innerJoinTemplate);
        dest.writeInt(this.viewPersonExternal);
        dest.writeInt(this.viewPerson);
        dest.writeString(this.isLecturer);
        dest.writeString(this.putmobileUrl);
        dest.writeByte(this.isMobilePublish ? (byte) 1 : (byte) 0);
        // writeTypedList records a null list as a length of -1, which createTypedArrayList turns
        // back into null, so a missing lecturer list comes back as null rather than empty.
        dest.writeTypedList(this.lecturers);
        // Written last, after the list, so the constructor must also read it after
        // createTypedArrayList.
        dest.writeString(this.totalBanUrl);
    }

    /**
     * Leaves every String and the list null, the numbers at 0 and isMobilePublish false until
     * setters run.
     */
    public InitBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. The reads are positional,
     * with no check that the Parcel came from writeToParcel.
     */
    protected InitBean(Parcel in) {
        this.genseeId = in.readString();
        this.userId = in.readString();
        this.accessUrl = in.readString();
        this.detailUrl = in.readString();
        this.joinUrl = in.readString();
        this.nickName = in.readString();
        this.portraitUri = in.readString();
        this.userListUrl = in.readString();
        this.transPowerUrl = in.readString();
        this.banMemberUrl = in.readString();
        this.liveStatusUrl = in.readString();
        this.uid = in.readLong();
        this.playTerminal = in.readString();
        this.sizeUrl = in.readString();
        this.quitUrl = in.readString();
        this.socketUrl = in.readString();
        this.outJoinUrl = in.readString();
        this.genseeInnerJoinUrl = in.readString();
        this.genseeOutterJoinUrl = in.readString();
        this.pushDurationUrl = in.readString();
        this.attendeeToken = in.readString();
        this.subject = in.readString();
        this.outterJoinTemplate = in.readString();
        this.innerJoinTemplate = in.readString();
        this.viewPersonExternal = in.readInt();
        this.viewPerson = in.readInt();
        this.isLecturer = in.readString();
        this.putmobileUrl = in.readString();
        // Any non-zero byte becomes true, matching the 1 or 0 written above.
        this.isMobilePublish = in.readByte() != 0;
        this.lecturers = in.createTypedArrayList(LectureBean.CREATOR);
        this.totalBanUrl = in.readString();
    }

    /**
     * Android looks up this public static field by name when unparcelling; createFromParcel
     * delegates to the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<InitBean> CREATOR = new Creator<InitBean>() {
        @Override
        public InitBean createFromParcel(Parcel source) {
            return new InitBean(source);
        }

        @Override
        public InitBean[] newArray(int size) {
            return new InitBean[size];
        }
    };
}
