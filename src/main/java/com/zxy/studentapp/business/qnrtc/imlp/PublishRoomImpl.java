package com.zxy.studentapp.business.qnrtc.imlp;

import android.util.Log;

import com.qiniu.droid.rtc.QNRemoteSurfaceView;
import com.qiniu.droid.rtc.QNRoomEventListener;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.zxy.studentapp.business.qnrtc.controller.QNrtcAppPushController;

/**
 * 推流房间事件监听
 */
public class PublishRoomImpl implements QNRoomEventListener {

    private QNrtcAppPushController qNrtcAppPushController;

    private static final String TAG = "PublishRoomImpl";

    public PublishRoomImpl(QNrtcAppPushController controller) {
        qNrtcAppPushController = controller;
    }

    @Override
    public void onJoinedRoom() {
        qNrtcAppPushController.onJoinedRoom();
    }

    @Override
    public void onLocalPublished() {
        qNrtcAppPushController.onPublishSuc();
    }

    @Override
    public void onRemoteUserJoined(String s) {
        qNrtcAppPushController.onRemoteUserJoined(s);
    }

    @Override
    public void onRemoteUserLeaved(String s) {
        qNrtcAppPushController.onRemoteUserLeaved(s);
    }

    @Override
    public void onRemoteStreamRemoved(String s) {

    }

    @Override
    public QNRemoteSurfaceView onRemoteStreamAdded(String s, boolean b, boolean b1, boolean b2, boolean b3) {
        return null;
    }

    @Override
    public void onSubscribed(String s) {

    }

    @Override
    public void onRemotePublished(String s, boolean b, boolean b1) {

    }

    @Override
    public void onRemoteUnpublished(String s) {

    }

    @Override
    public void onRemoteMute(String s, boolean b, boolean b1) {

    }

    @Override
    public void onStateChanged(QNRoomState qnRoomState) {

    }

    @Override
    public void onError(int i, String s) {
            Log.i(TAG, "onError: "+i+" "+s);
    }

    @Override
    public void onStatisticsUpdated(QNStatisticsReport qnStatisticsReport) {

    }

    @Override
    public void onUserKickedOut(String s) {

    }

    @Override
    public void onAudioRouteChanged(QNAudioDevice qnAudioDevice) {

    }

    @Override
    public void onCreateMergeJobSuccess(String s) {

    }
}
