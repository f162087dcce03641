/*
 * Holds a score record (average, business id and type, creation time, id and score) as a
 * Parcelable. The class declares no getters or setters, so within this code its fields are filled
 * only by the Parcel constructor.
 */
package com.zxy.studentapp.business.qnrtc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveCourseScore implements Parcelable {

	private int avgScore;//平均分
	private String businessId;
	private int businessType;
	private long createTime;
	private String id;
	private int score;
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the six fields in a fixed order that the protected constructor must read back in the
	 * same order and with the same types; createTime is the only long.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.avgScore);
		dest.writeString(this.businessId);
		dest.writeInt(this.businessType);
		dest.writeLong(this.createTime);
		dest.writeString(this.id);
		dest.writeInt(this.score);
	}

	/**
	 * Leaves the Strings null and the numbers at 0, with no way here to set them afterwards.
	 */
	public LiveCourseScore() {
	}

	protected LiveCourseScore(Parcel in) {
		this.avgScore = in.readInt();
		this.businessId = in.readString();
		this.businessType = in.readInt();
		this.createTime = in.readLong();
		this.id = in.readString();
		this.score = in.readInt();
	}

	/**
	 * Rebuilds instances through the protected constructor; newArray only allocates an array of
	 * nulls.
	 */
	public static final Creator<LiveCourseScore> CREATOR = new Creator<LiveCourseScore>() {
		@Override
		public LiveCourseScore createFromParcel(Parcel source) {
			return new LiveCourseScore(source);
		}

		@Override
		public LiveCourseScore[] newArray(int size) {
			return new LiveCourseScore[size];
		}
	};
}
