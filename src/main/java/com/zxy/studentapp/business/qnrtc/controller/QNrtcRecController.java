/*
 * Joins a real-time room with local audio and video turned off, while the delegate's video view
 * plays a stream from a URL. Room events come back to this controller and are passed on to the
 * QNrecConImpl delegate, along with the room's current user count where it applies. start must run
 * before any other method, because it creates the RTC manager that the event handlers and release
 * use. The isJoin flag lets release destroy that manager only once per start.
 */
package com.zxy.studentapp.business.qnrtc.controller;

import android.app.Activity;

import com.qiniu.droid.rtc.QNRTCManager;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.zxy.studentapp.business.qnrtc.imlp.QNErrorImpl;
import com.zxy.studentapp.business.qnrtc.imlp.QNInfoImpl;
import com.zxy.studentapp.business.qnrtc.imlp.QNRoomEventImpl;
import com.zxy.studentapp.business.qnrtc.imlp.QNrecConImpl;

import java.util.ArrayList;
import java.util.List;

public class QNrtcRecController {

    private static final String TAG = "QNrtcRecController";

    private QNrecConImpl qNrecCon;

    private Activity activity;

    private QNRTCManager mRTCManager;

    private final QNErrorImpl qnError;

    private final QNInfoImpl qnInfo;

    private final QNRoomEventImpl qnRoomEvent;

    private boolean isJoin = false;

    private String[] mMergeStreamPosition;


    private List<String> mUserList;

    /**
     * The room-event listener is built here from the delegate's video view, so QNrecCon must
     * already be able to supply that view when the controller is created.
     */
    public QNrtcRecController(Activity activity, QNrecConImpl QNrecCon) {
        this.activity = activity;
        this.qNrecCon = QNrecCon;
        qnError = new QNErrorImpl();
        qnInfo = new QNInfoImpl();
        qnRoomEvent = new QNRoomEventImpl(this, activity, qNrecCon.getPLVideoView());
    }

    public void start(String url, String roomToken) {
        // The flag is set before any setup. Once start has begun, a later release will destroy the
        // manager.
        isJoin = true;
        QNRTCSetting setting = new QNRTCSetting();
        // The manager captures nothing locally; the picture shown comes from the video view
        // playing the url passed in.
        setting.setVideoEnabled(false);
        setting.setAudioEnabled(false);
        mRTCManager = new QNRTCManager();
        //设置房间事件监听
        mRTCManager.setRoomEventListener(qnRoomEvent);
        //根据上下文和配置初始化 manager
        mRTCManager.initialize(activity, setting);
        //构造合流 id 数组
        mMergeStreamPosition = new String[9];
        mUserList = new ArrayList<>();
        // The stream path is only set here. Playback begins in onJoinRoom, after the room join has
        // been answered.
        qNrecCon.getPLVideoView().setVideoPath(url);
        // 注册 error 监听
        qNrecCon.getPLVideoView().setOnErrorListener(qnError);
        //加入房间
        mRTCManager.joinRoom(roomToken);
    }

    /**
     * Starts playback, lets the delegate resize and react to the join, then reports a join with an
     * empty user id so the delegate gets the room's starting headcount.
     */
    public void onJoinRoom() {
        mUserList = mRTCManager.getPublishingUserList();
        qNrecCon.getPLVideoView().start();
        qNrecCon.resizeWH();
        qNrecCon.onJoinRoom();
        // Example: if three users are already in the room, the delegate receives ("", 3).
        onRemoteUserJoined("");
    }


    /**
     * 释放房间上下文
     */
    public void release() {
        // Guards against calling release before start or twice in a row. In both cases isJoin is
        // false and the manager is not touched.
        if (isJoin) {
            //释放当前房间上下文
            mRTCManager.destroy();
        }
        isJoin = false;
    }
    public void onDestory() {
        release();
    }

    public void onRemoteUserJoined(String remoteUserId) {

        // The count is read fresh from the manager on each event rather than from mUserList. This
        // way it reflects the joins and leaves just applied.
        List<String> userList = mRTCManager.getUserList();
        int userCount = userList.size();
        qNrecCon.onRemoteUserJoined(remoteUserId, userCount);

    }

    public void onRemoteUserLeaved(final String remoteUserId) {
        List<String> userList = mRTCManager.getUserList();
        int userCount = userList.size();

        qNrecCon.onRemoteUserLeaved(remoteUserId, userCount);
    }

    public void onRemotePublished(String remoteUserId, boolean hasAudio, boolean hasVideo) {
        qNrecCon.onRemotePublished(remoteUserId, hasAudio, hasVideo);
        // Playback is started again on every remote publish, so the view resumes once a publisher
        // comes back.
        qNrecCon.getPLVideoView().start();
    }

    /**
     * 收到远端 track 撤销发布的回调
     */
    public void onRemoteUnpublished(String remoteUserId) {
        //取消声明
        qNrecCon.onRemoteUnpublished(remoteUserId);
        mRTCManager.getRoomState();
    }

    public void remoteAudioOption(boolean remoteAudioEnabled) {
        qNrecCon.remoteAudioOption(remoteAudioEnabled);
    }

    public void remoteVideoOption(boolean remoteVideoEnabled) {
        qNrecCon.remoteVideoOption(remoteVideoEnabled);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
