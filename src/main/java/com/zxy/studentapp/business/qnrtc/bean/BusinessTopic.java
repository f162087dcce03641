/*
 * Parcelable topic entry tied to a business, holding ids, a type, a creation time and the topic
 * name.
 */
package com.zxy.studentapp.business.qnrtc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessTopic implements Parcelable {

    private String businessId;
    private int businessType;
    private long createTime;
    private String id;
    private String topicId;
    private String topicName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as a string, an int, a long, then three strings. The Parcel
        // constructor reads them in this same order, so any change must be made on both sides.
        dest.writeString(this.businessId);
        dest.writeInt(this.businessType);
        dest.writeLong(this.createTime);
        dest.writeString(this.id);
        dest.writeString(this.topicId);
        dest.writeString(this.topicName);
    }

    public BusinessTopic() {
    }

    protected BusinessTopic(Parcel in) {
        this.businessId = in.readString();
        this.businessType = in.readInt();
        this.createTime = in.readLong();
        this.id = in.readString();
        this.topicId = in.readString();
        this.topicName = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild a BusinessTopic from a Parcel and to create arrays of it.
     */
    public static final Creator<BusinessTopic> CREATOR = new Creator<BusinessTopic>() {
        @Override
        public BusinessTopic createFromParcel(Parcel source) {
            return new BusinessTopic(source);
        }

        @Override
        public BusinessTopic[] newArray(int size) {
            return new BusinessTopic[size];
        }
    };
}
