/*
 * Holds one record's detail values (join links and tokens for several roles, start and end times,
 * scores, credit, view counts, flags and nested score, business, topic and lecturer objects) and
 * lets it cross Android component boundaries as a Parcelable. Values are filled through the public
 * no-argument constructor and setters, and read back through getters that return the stored
 * references unchanged. writeToParcel flattens the fields into a Parcel in one fixed sequence, and
 * the protected Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence. The two methods therefore form one contract: any field added, removed, retyped or
 * reordered in one must be changed the same way in the other.
 */
package com.zxy.studentapp.business.qnrtc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcel layout is set by writeToParcel alone, not by the order of the field declarations below,
 * so moving a declaration changes nothing on the wire.
 */
public class LiveDetailBean implements Parcelable {
    private String attendeeJoinUrl;
    private String attendeeShortJoinUrl;
    private String attendeeToken;
    private String avgScore;
    private String clientAttendeeToken;
    private String cover;
    private String coverPath;
    /**
     * Primitive numbers such as this one are 0 until set, and an unset value is parcelled and
     * restored as 0, not as absent.
     */
    private long endTime;
    private String genseeDesc;
    private String id;
    private String lecturerDesc;
    private String panelistJoinUrl;
    private String panelistToken;
    private String planNumber;
    private String relatedGensee;
    private String scoreMemberCount;
    private long startTime;
    private int status;
    private String subject;
    private String totalScore;
    private String type;
    private String webCastId;
    private float courseHour;
    private float credit;
    private int isObtain;
    private int isRecord;
    private String organizerToken;
    private String organizerJoinUrl;
    private String orId;
    private String paId;
    private String attId;
    /**
     * The only boxed number in the class, so it can be null; the parcel code handles it with
     * writeValue/readValue so that null survives a round trip.
     */
    private Long uid;

    private int viewPersonExternal;
    private int viewPerson;

    /**
     * Accessors follow the boolean-property pattern, isLecturer() and setLecturer(), rather than
     * getIsLecturer.
     */
    private boolean isLecturer;

    private int playTerminal;
    /**
     * This and the three lists below may be null; the parcel methods keep null as null rather than
     * turning it into an empty object or list.
     */
    private LiveCourseScore courseScore;
    private ArrayList<Business> businesses;
    private ArrayList<BusinessTopic> businessTopics;
    private ArrayList<LectureBean> lecturers;

    /**
     * Declared last, but in the parcel it sits between viewPerson and playTerminal.
     */
    private int estimateDuration;

    public int getEstimateDuration() {
        return estimateDuration;
    }

    public void setEstimateDuration(int estimateDuration) {
        this.estimateDuration = estimateDuration;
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

    public boolean isLecturer() {
        return isLecturer;
    }

    public void setLecturer(boolean lecturer) {
        isLecturer = lecturer;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getOrId() {
        return orId;
    }

    public void setOrId(String orId) {
        this.orId = orId;
    }

    public String getPaId() {
        return paId;
    }

    public void setPaId(String paId) {
        this.paId = paId;
    }

    public String getAttId() {
        return attId;
    }

    public void setAttId(String attId) {
        this.attId = attId;
    }

    public String getOrganizerJoinUrl() {
        return organizerJoinUrl;
    }

    public void setOrganizerJoinUrl(String organizerJoinUrl) {
        this.organizerJoinUrl = organizerJoinUrl;
    }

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

    public LiveCourseScore getCourseScore() {
        return courseScore;
    }

    public void setCourseScore(LiveCourseScore courseScore) {
        this.courseScore = courseScore;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's add or remove changes this bean
     * and is picked up by a later writeToParcel.
     */
    public ArrayList<Business> getBusinesses() {
        return businesses;
    }

    /**
     * Keeps the caller's reference; later changes the caller makes to that list show through this
     * bean.
     */
    public void setBusinesses(ArrayList<Business> businesses) {
        this.businesses = businesses;
    }

    public ArrayList<BusinessTopic> getBusinessTopics() {
        return businessTopics;
    }

    public void setBusinessTopics(ArrayList<BusinessTopic> businessTopics) {
        this.businessTopics = businessTopics;
    }

    public ArrayList<LectureBean> getLecturers() {
        return lecturers;
    }

    public void setLecturers(ArrayList<LectureBean> lecturers) {
        this.lecturers = lecturers;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public float getCourseHour() {
        return courseHour;
    }

    public void setCourseHour(float courseHour) {
        this.courseHour = courseHour;
    }

    public float getCredit() {
        return credit;
    }

    public void setCredit(float credit) {
        this.credit = credit;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened content holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write from here down must be matched by a read of the same type at the same
        // position in the Parcel constructor.
        dest.writeString(this.attendeeJoinUrl);
        dest.writeString(this.attendeeShortJoinUrl);
        dest.writeString(this.attendeeToken);
        dest.writeString(this.avgScore);
        dest.writeString(this.clientAttendeeToken);
        dest.writeString(this.cover);
        dest.writeString(this.coverPath);
        // A long in the middle of the string run; reading it with readString or readInt would
        // shift every later value.
        dest.writeLong(this.endTime);
        dest.writeString(this.genseeDesc);
        dest.writeString(this.id);
        dest.writeString(this.lecturerDesc);
        dest.writeString(this.panelistJoinUrl);
        dest.writeString(this.panelistToken);
        dest.writeString(this.planNumber);
        dest.writeString(this.relatedGensee);
        dest.writeString(this.scoreMemberCount);
        dest.writeLong(this.startTime);
        dest.writeInt(this.status);
        dest.writeString(this.subject);
        dest.writeString(this.totalScore);
        dest.writeString(this.type);
        dest.writeString(this.webCastId);
        dest.writeFloat(this.courseHour);
        dest.writeFloat(this.credit);
        dest.writeInt(this.isObtain);
        dest.writeInt(this.isRecord);
        dest.writeString(this.organizerToken);
        dest.writeString(this.organizerJoinUrl);
        dest.writeString(this.orId);
        dest.writeString(this.paId);
        dest.writeString(this.attId);
        // writeValue records a type tag before the value, so a null uid is written as a null
        // marker; writeLong would need unboxing and would throw on null.
        dest.writeValue(this.uid);
        // Parcel has no direct boolean write here, so true goes out as 1 and false as 0; the
        // reader maps any nonzero byte back to true.
        dest.writeByte(this.isLecturer ? (byte) 1 : (byte) 0);
        dest.writeInt(this.viewPersonExternal);
        dest.writeInt(this.viewPerson);
        dest.writeInt(this.estimateDuration);
        dest.writeInt(this.playTerminal);
        // Writes the object's class name followed by its own contents; a null courseScore is
        // written as a null marker.
        dest.writeParcelable(this.courseScore, flags);
        // Writes the element count and then each element; a null list is written as count -1, an
        // empty list as count 0, and both shapes come back the same way.
        dest.writeTypedList(this.businesses);
        dest.writeTypedList(this.businessTopics);
        // The last value in the layout; new fields are simplest to add after it here and after the
        // matching read at the end of the constructor.
        dest.writeTypedList(this.lecturers);
    }

    /**
     * Leaves every reference null, every number 0 and isLecturer false until setters run.
     */
    public LiveDetailBean() {
    }

    /**
     * Reads strictly in writeToParcel order; one missing or swapped read misaligns every value
     * after it, giving wrong data or an exception when the reader runs past the end.
     */
    protected LiveDetailBean(Parcel in) {
        this.attendeeJoinUrl = in.readString();
        this.attendeeShortJoinUrl = in.readString();
        this.attendeeToken = in.readString();
        this.avgScore = in.readString();
        this.clientAttendeeToken = in.readString();
        this.cover = in.readString();
        this.coverPath = in.readString();
        this.endTime = in.readLong();
        this.genseeDesc = in.readString();
        this.id = in.readString();
        this.lecturerDesc = in.readString();
        this.panelistJoinUrl = in.readString();
        this.panelistToken = in.readString();
        this.planNumber = in.readString();
        this.relatedGensee = in.readString();
        this.scoreMemberCount = in.readString();
        this.startTime = in.readLong();
        this.status = in.readInt();
        this.subject = in.readString();
        this.totalScore = in.readString();
        this.type = in.readString();
        this.webCastId = in.readString();
        this.courseHour = in.readFloat();
        this.credit = in.readFloat();
        this.isObtain = in.readInt();
        this.isRecord = in.readInt();
        this.organizerToken = in.readString();
        this.organizerJoinUrl = in.readString();
        this.orId = in.readString();
        this.paId = in.readString();
        this.attId = in.readString();
        // readValue returns Object, so the cast is needed; a null marker comes back as null, and
        // the class loader is only used for types Parcel does not know natively.
        this.uid = (Long) in.readValue(Long.class.getClassLoader());
        this.isLecturer = in.readByte() != 0;
        this.viewPersonExternal = in.readInt();
        this.viewPerson = in.readInt();
        this.estimateDuration = in.readInt();
        this.playTerminal = in.readInt();
        // The class loader is needed to instantiate the class whose name was written; a null
        // marker yields null.
        this.courseScore = in.readParcelable(LiveCourseScore.class.getClassLoader());
        // Uses each element type's CREATOR to rebuild items; a stored count of -1 yields null
        // instead of a list.
        this.businesses = in.createTypedArrayList(Business.CREATOR);
        this.businessTopics = in.createTypedArrayList(BusinessTopic.CREATOR);
        this.lecturers = in.createTypedArrayList(LectureBean.CREATOR);
    }

    /**
     * The Parcelable machinery finds this factory by reflection under the exact name CREATOR, so
     * it must stay public, static and so named.
     */
    public static final Parcelable.Creator<LiveDetailBean> CREATOR = new Parcelable.Creator<LiveDetailBean>() {
        @Override
        public LiveDetailBean createFromParcel(Parcel source) {
            return new LiveDetailBean(source);
        }

        @Override
        public LiveDetailBean[] newArray(int size) {
            // Returns an array of the given size with every slot null, for callers that unparcel
            // arrays of this type.
            return new LiveDetailBean[size];
        }
    };
}
