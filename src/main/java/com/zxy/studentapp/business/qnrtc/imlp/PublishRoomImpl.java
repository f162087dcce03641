/*
 * Adapts the Qiniu RTC room listener for the publishing side. It forwards joining the room,
 * finishing the local publish, and remote users joining or leaving to the push controller given at
 * construction. Errors are only logged. The other callbacks, including stream, mute, state and
 * statistics events, do nothing. Every forwarding call uses the controller without a null check,
 * so it must be non-null.
 */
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

    /**
     * Set once in the constructor and never replaced; it receives all forwarded events.
     */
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
        // The SDK's local-publish event reaches the controller under a different name,
        // onPublishSuc.
        qNrtcAppPushController.onPublishSuc();
    }

    @Override
    public void onRemoteUserJoined(String remoteUserId) {
        qNrtcAppPushController.onRemoteUserJoined(remoteUserId);
    }

    @Override
    public void onRemoteUserLeaved(String remoteUserId) {
        qNrtcAppPushController.onRemoteUserLeaved(remoteUserId);
    }

    @Override
    public void onRemoteStreamRemoved(String remoteUserId) {

    }

    @Override
    public QNRemoteSurfaceView onRemoteStreamAdded(String remoteUserId, boolean hasAudio, boolean hasVideo, boolean isAudioMuted, boolean isVideoMuted) {
        // Returns null for every remote stream, so this listener never hands back a view to render
        // it on.
        return null;
    }

    @Override
    public void onSubscribed(String userId) {

    }

    @Override
    public void onRemotePublished(String remoteUserId, boolean hasAudio, boolean hasVideo) {

    }

    @Override
    public void onRemoteUnpublished(String remoteUserId) {

    }

    @Override
    public void onRemoteMute(String remoteUserId, boolean audioMuted, boolean videoMuted) {

    }

    @Override
    public void onStateChanged(QNRoomState qnRoomState) {

    }

    @Override
    public void onError(int errorCode, String description) {
            // The code and description are only written to the info log; the controller is not
            // told about the failure.
            Log.i(TAG, "onError: "+errorCode+" "+description);
    }

    @Override
    public void onStatisticsUpdated(QNStatisticsReport qnStatisticsReport) {

    }

    @Override
    public void onUserKickedOut(String userId) {

    }

    @Override
    public void onAudioRouteChanged(QNAudioDevice qnAudioDevice) {

    }

    @Override
    public void onCreateMergeJobSuccess(String mergeJobId) {

    }
}
