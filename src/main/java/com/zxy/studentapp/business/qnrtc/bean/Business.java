/*
 * Parcelable business record holding an id, name, type and sequence.
 */
package com.zxy.studentapp.business.qnrtc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Business implements Parcelable {

    private String businessId;
    private String businessName;
    private int businessType;
    private int sequence;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order: two strings, then two
        // ints. Reordering either side would mix the fields up.
        dest.writeString(this.businessId);
        dest.writeString(this.businessName);
        dest.writeInt(this.businessType);
        dest.writeInt(this.sequence);
    }

    public Business() {
    }

    protected Business(Parcel in) {
        this.businessId = in.readString();
        this.businessName = in.readString();
        this.businessType = in.readInt();
        this.sequence = in.readInt();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild a Business from a Parcel and to
     * create arrays of it.
     */
    public static final Creator<Business> CREATOR = new Creator<Business>() {
        @Override
        public Business createFromParcel(Parcel source) {
            return new Business(source);
        }

        @Override
        public Business[] newArray(int size) {
            return new Business[size];
        }
    };
}
