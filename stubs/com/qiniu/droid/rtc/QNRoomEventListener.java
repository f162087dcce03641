// Stand-in for Qiniu RTC 1.x (com.qiniu.droid.rtc, not served by any registry here): the room listener as the app implements it.
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.model.QNAudioDevice;

/**
 * Callbacks a room delivers about joining, publishing, subscribing, remote users and streams,
 * state, errors, statistics, audio routing and merge jobs.
 */
public interface QNRoomEventListener {
    void onJoinedRoom();

    void onLocalPublished();

    void onSubscribed(String userId);

    void onRemotePublished(String userId, boolean hasAudio, boolean hasVideo);

    QNRemoteSurfaceView onRemoteStreamAdded(String userId, boolean hasAudio, boolean hasVideo, boolean isAudioMuted, boolean isVideoMuted);

    void onRemoteStreamRemoved(String userId);

    void onRemoteUserJoined(String userId);

    void onRemoteUserLeaved(String userId);

    void onRemoteUnpublished(String userId);

    void onRemoteMute(String userId, boolean isAudioMuted, boolean isVideoMuted);

    void onStateChanged(QNRoomState state);

    void onError(int errorCode, String description);

    void onStatisticsUpdated(QNStatisticsReport report);

    void onUserKickedOut(String userId);

    void onAudioRouteChanged(QNAudioDevice routing);

    void onCreateMergeJobSuccess(String mergeJobId);
}
