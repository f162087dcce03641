/*
 * Holds the playback details of one media item as a Serializable bean; setters store values as
 * given, and most getters swap in a default when StringUtils.isEmpty reports the stored string
 * empty. The id, URL, type, status and register getters fall back to "", the suspend data, total
 * time and video time getters fall back to "0", getTime falls back to "00:00:00", and the title
 * falls back to a string resource, which is why that getter takes a Context.
 */
package com.zxy.studentapp.common.bean;

import android.content.Context;

import com.alritec.commonlib.utils.StringUtils;
import com.zxy.gensee.utils.ResourceUtils;
import com.zxy.studentapp.R;

import java.io.Serializable;

public class MediaPlayBean implements Serializable {
    /**
     * A fixed UID lets instances serialized earlier still deserialize after compatible field
     * changes; altering this value makes them fail to load.
     */
    private static final long serialVersionUID = 1L;
    private int mediaSize;
    private String course_id;
    private String scorm_id;
    private String item_id;
    private String mideaUrl;
    private String mediaTitle;
    private String urlType;
    private String suspenddata;
    private String time;
    private String lesson_status;
    private String registerId;
    private String totalTime;

    /**
     * Unlike the other string getters, this returns the field unchanged, so callers can receive
     * null.
     */
    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getScorm_id() {
        return StringUtils.isEmpty(scorm_id) ? "" : scorm_id;
    }

    public void setScorm_id(String scorm_id) {
        this.scorm_id = scorm_id;
    }

    public String getItem_id() {
        return StringUtils.isEmpty(item_id)?"":item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getMideaUrl() {
        return StringUtils.isEmpty(mideaUrl)?"":mideaUrl;
    }

    public void setMideaUrl(String mideaUrl) {
        this.mideaUrl = mideaUrl;
    }

    /**
     * An empty value reads as "0", the same fallback getTotalTime and getVedioTime use, not the ""
     * of the id getters.
     */
    public String getSuspenddata() {
        return StringUtils.isEmpty(suspenddata)?"0":suspenddata;
    }

    public void setSuspenddata(String suspenddata) {
        this.suspenddata = suspenddata;
    }

    /**
     * The context is used only for the fallback: an empty title is replaced by the common_pause_no
     * resource looked up through ResourceUtils, otherwise the stored title is returned.
     */
    public String getMediaTitle(Context context) {
        return StringUtils.isEmpty(mediaTitle)? ResourceUtils.getString(context,R.string.common_pause_no):mediaTitle;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public String getUrlType() {
        return StringUtils.isEmpty(urlType) ? "" : urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    /**
     * An unset time reads as "00:00:00", a zero in hours:minutes:seconds form.
     */
    public String getTime() {
        return StringUtils.isEmpty(time) ? "00:00:00" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(int mediaSize) {
        this.mediaSize = mediaSize;
    }

    public String getLesson_status() {

        return StringUtils.isEmpty(lesson_status)?"":lesson_status;
    }

    public void setLesson_status(String lesson_status) {
        this.lesson_status = lesson_status;
    }

    public String getRegisterId() {
        return StringUtils.isEmpty(registerId)?"":registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public String getTotalTime() {
        return StringUtils.isEmpty(totalTime)?"0":totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * This field is declared after the accessors above but is serialized like the other instance
     * fields.
     */
    private String vedioTime;

    public String getVedioTime() {
        return StringUtils.isEmpty(vedioTime)?"0":vedioTime;
    }

    public void setVedioTime(String vedioTime) {
        this.vedioTime = vedioTime;
    }
}
