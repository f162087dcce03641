/*
 * Holds the join details for a live room (play and publish stream URLs, several service tokens,
 * and the user's role, ban and room status as int codes) and makes them Parcelable. Accessors are
 * plain field access. writeToParcel and the Parcel constructor move all sixteen fields in one
 * fixed order, which both must keep.
 */
package com.zxy.studentapp.business.qnrtc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JoinInfoBean implements Parcelable {

	/**
	 * qiniuyun : -1-未开始直播状态，或者暂停状态（qiniuyun为-1的时候，不允许发布连麦）
	 * qiniuyun : 其他字符串-开始了直播，或直播中（qiniuyun不为-1的时候，允许发布连麦）
	 */
	private String qiniuyunToken;
	private String rtmpPlayUrl;
	private String hlsPlayUrl;
	private String userId;//房间参加者,学生id
	private String liveId;//直播id
	private String uuid;
	private int isOpenCamera;//0-- 表示不打开直播间摄像头		1-- 表示直播间开始后自动打开摄像头
	private String rtmpPublishUrl;
	private int bannedTalk;//是否禁言(0:没有  1:禁言)
	private String adminId;
	private String rongcloudToken;
	private String whiteToken;
	private int userAdministrator;//是否为房间的管理员(0:普通学生 1:管理员 2:讲者, 是根据 admin_id判断来的)
	private String chatroomId;//直播间id
	/**
	 * Stored as given; nothing here checks that the value is one of the listed codes.
	 */
	private int status;//1：在直播 2：暂停 3：已结束
	private int userBanned;//是否禁视频（0：没有 1：禁视频）

	public int getUserBanned() {
		return userBanned;
	}

	public void setUserBanned(int userBanned) {
		this.userBanned = userBanned;
	}

	public String getQiniuyunToken() {
		return qiniuyunToken;
	}

	public void setQiniuyunToken(String qiniuyunToken) {
		this.qiniuyunToken = qiniuyunToken;
	}

	public String getRtmpPlayUrl() {
		return rtmpPlayUrl;
	}

	public void setRtmpPlayUrl(String rtmpPlayUrl) {
		this.rtmpPlayUrl = rtmpPlayUrl;
	}

	public String getHlsPlayUrl() {
		return hlsPlayUrl;
	}

	public void setHlsPlayUrl(String hlsPlayUrl) {
		this.hlsPlayUrl = hlsPlayUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	/**
	 * Declared to return Object although the field is a String, so callers need a cast or
	 * toString() to use it as text; setUuid still takes a String.
	 */
	public Object getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getIsOpenCamera() {
		return isOpenCamera;
	}

	public void setIsOpenCamera(int isOpenCamera) {
		this.isOpenCamera = isOpenCamera;
	}

	public String getRtmpPublishUrl() {
		return rtmpPublishUrl;
	}

	public void setRtmpPublishUrl(String rtmpPublishUrl) {
		this.rtmpPublishUrl = rtmpPublishUrl;
	}

	public int getBannedTalk() {
		return bannedTalk;
	}

	public void setBannedTalk(int bannedTalk) {
		this.bannedTalk = bannedTalk;
	}

	public String getAdminId() {
		return adminId;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	public String getRongcloudToken() {
		return rongcloudToken;
	}

	public void setRongcloudToken(String rongcloudToken) {
		this.rongcloudToken = rongcloudToken;
	}

	/**
	 * Like getUuid, this returns Object over a String field, so callers must cast or convert it.
	 */
	public Object getWhiteToken() {
		return whiteToken;
	}

	public void setWhiteToken(String whiteToken) {
		this.whiteToken = whiteToken;
	}

	public int getUserAdministrator() {
		return userAdministrator;
	}

	public void setUserAdministrator(int userAdministrator) {
		this.userAdministrator = userAdministrator;
	}

	public String getChatroomId() {
		return chatroomId;
	}

	public void setChatroomId(String chatroomId) {
		this.chatroomId = chatroomId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order is the format: every write here pairs with the read at the same position in
	 * JoinInfoBean(Parcel). Adding a field in one place but not the other shifts every later
	 * value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.qiniuyunToken);
		dest.writeString(this.rtmpPlayUrl);
		dest.writeString(this.hlsPlayUrl);
		dest.writeString(this.userId);
		dest.writeString(this.liveId);
		dest.writeString(this.uuid);
		dest.writeInt(this.isOpenCamera);
		dest.writeString(this.rtmpPublishUrl);
		dest.writeInt(this.bannedTalk);
		dest.writeString(this.adminId);
		dest.writeString(this.rongcloudToken);
		dest.writeString(this.whiteToken);
		dest.writeInt(this.userAdministrator);
		dest.writeString(this.chatroomId);
		dest.writeInt(this.status);
		dest.writeInt(this.userBanned);
	}

	/**
	 * Strings start null and ints at 0. For isOpenCamera, bannedTalk, userAdministrator and
	 * userBanned, 0 is the off or ordinary-student case from the field comments. For status, 0
	 * matches none of the listed values.
	 */
	public JoinInfoBean() {
	}

	/**
	 * Reads back in the same order as writeToParcel, with the int flags read by readInt where they
	 * were written by writeInt.
	 */
	protected JoinInfoBean(Parcel in) {
		this.qiniuyunToken = in.readString();
		this.rtmpPlayUrl = in.readString();
		this.hlsPlayUrl = in.readString();
		this.userId = in.readString();
		this.liveId = in.readString();
		this.uuid = in.readString();
		this.isOpenCamera = in.readInt();
		this.rtmpPublishUrl = in.readString();
		this.bannedTalk = in.readInt();
		this.adminId = in.readString();
		this.rongcloudToken = in.readString();
		this.whiteToken = in.readString();
		this.userAdministrator = in.readInt();
		this.chatroomId = in.readString();
		this.status = in.readInt();
		this.userBanned = in.readInt();
	}

	/**
	 * Used by the framework to rebuild instances: createFromParcel delegates to the protected
	 * constructor, and newArray returns an array of nulls.
	 */
	public static final Creator<JoinInfoBean> CREATOR = new Creator<JoinInfoBean>() {
		@Override
		public JoinInfoBean createFromParcel(Parcel source) {
			return new JoinInfoBean(source);
		}

		@Override
		public JoinInfoBean[] newArray(int size) {
			return new JoinInfoBean[size];
		}
	};
}
