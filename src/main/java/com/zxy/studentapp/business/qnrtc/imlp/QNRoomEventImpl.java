/*
 * Room listener for the receiving side. Every callback logs its event. Room join, remote publish
 * and unpublish, remote user join and leave, and remote mute changes are also passed on to the
 * receiving controller. Stream added or removed, subscription, state, error, statistics, kick-out,
 * audio route and merge-job events are only logged. The activity and player view are stored at
 * construction alongside the controller.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

import android.app.Activity;
import android.util.Log;

import com.pili.pldroid.player.widget.PLVideoView;
import com.qiniu.droid.rtc.QNRemoteSurfaceView;
import com.qiniu.droid.rtc.QNRoomEventListener;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.zxy.studentapp.business.qnrtc.controller.QNrtcRecController;

public class QNRoomEventImpl implements QNRoomEventListener {

    private static final String TAG = "QNRoomEventImpl";

    private QNrtcRecController qNrtcRecController;

    private Activity activity;

    private PLVideoView plVideoView;

    public QNRoomEventImpl(QNrtcRecController con, Activity activity, PLVideoView plVideoView) {
        this.qNrtcRecController = con;
        this.activity = activity;
        this.plVideoView = plVideoView;
    }

    @Override
    public void onJoinedRoom() {
        Log.i(TAG, "onJoinedRoom: ");
        // Only the room join is forwarded. Local publish, subscription and state changes stay
        // log-only here.
        qNrtcRecController.onJoinRoom();
    }

    @Override
    public void onLocalPublished() {
        Log.i(TAG, "onLocalPublished: ");
    }

    @Override
    public void onSubscribed(String userId) {
            Log.i(TAG, "onSubscribed: "+userId);
    }

    @Override
    public void onRemotePublished(String remoteUserId, boolean hasAudio, boolean hasVideo) {
            Log.i(TAG, "onRemotePublished: "+remoteUserId);
            // Passes both the audio and video flags through unchanged.
            qNrtcRecController.onRemotePublished(remoteUserId, hasAudio, hasVideo);
    }

    @Override
    public QNRemoteSurfaceView onRemoteStreamAdded(String userId, boolean hasAudio, boolean hasVideo, boolean isAudioMuted, boolean isVideoMuted) {
            Log.i(TAG, "onRemoteStreamAdded: "+userId);
        // Returns null for every added stream. Rendering is left to the controller's own handling
        // of onRemotePublished.
        return null;
    }

    @Override
    public void onRemoteStreamRemoved(String remoteUserId) {
            Log.i(TAG, "onRemoteStreamRemoved: "+remoteUserId);
    }

    @Override
    public void onRemoteUserJoined(String remoteUserId) {
            Log.i(TAG, "onRemoteUserJoined: "+remoteUserId);
            qNrtcRecController.onRemoteUserJoined(remoteUserId);
    }

    @Override
    public void onRemoteUserLeaved(String remoteUserId) {
            Log.i(TAG, "onRemoteUserLeaved: "+remoteUserId);
            qNrtcRecController.onRemoteUserLeaved(remoteUserId);
    }

    @Override
    public void onRemoteUnpublished(String remoteUserId) {
            Log.i(TAG, "onRemoteUnpublished: "+remoteUserId);
            qNrtcRecController.onRemoteUnpublished(remoteUserId);
    }

    @Override
    public void onRemoteMute(String remoteUserId, boolean audioMuted, boolean videoMuted) {
        Log.i(TAG, "onRemoteMute: "+remoteUserId);
        // The mute flags are inverted into enable flags. For example, videoMuted=true,
        // audioMuted=false gives remoteVideoOption(false) and then remoteAudioOption(true). Video
        // is always applied before audio.
        qNrtcRecController.remoteVideoOption(!videoMuted);
        qNrtcRecController.remoteAudioOption(!audioMuted);
    }

    @Override
    public void onStateChanged(QNRoomState qnRoomState) {
            Log.i(TAG, "onStateChanged: "+qnRoomState.name());
    }

    @Override
    public void onError(int errorCode, String description) {
        // The description and code are joined with no separator between them.
        Log.i(TAG, "onError: "+description+errorCode);
    }

    @Override
    public void onStatisticsUpdated(QNStatisticsReport qnStatisticsReport) {
            Log.i(TAG, "onStatisticsUpdated: "+qnStatisticsReport.toString());
    }

    @Override
    public void onUserKickedOut(String userId) {
            Log.i(TAG, "onUserKickedOut: "+userId);
    }

    @Override
    public void onAudioRouteChanged(QNAudioDevice qnAudioDevice) {
            // Logs the device's value() rather than its name.
            Log.i(TAG, "onAudioRouteChanged: "+qnAudioDevice.value());
    }

    @Override
    public void onCreateMergeJobSuccess(String mergeJobId) {
            Log.i(TAG, "onCreateMergeJobSuccess: "+mergeJobId);
    }
}
