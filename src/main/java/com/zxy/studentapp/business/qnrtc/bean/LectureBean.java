/*
 * Parcelable with no fields, so it writes nothing to the Parcel and reads nothing back.
 */
package com.zxy.studentapp.business.qnrtc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 讲师
 */
public class LectureBean implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; the Parcel constructor must also read nothing to stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public LectureBean() {
    }

    protected LectureBean(Parcel in) {
    }

    /**
     * CREATOR lets Android rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<LectureBean> CREATOR = new Creator<LectureBean>() {
        @Override
        public LectureBean createFromParcel(Parcel source) {
            return new LectureBean(source);
        }

        @Override
        public LectureBean[] newArray(int size) {
            return new LectureBean[size];
        }
    };
}
