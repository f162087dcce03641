/*
 * Declares what the receiving side must supply: the player view, remote join and leave notices
 * carrying a user count, room join, resize and start hooks, remote audio and video toggles, and
 * remote publish state.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

import com.pili.pldroid.player.widget.PLVideoView;

/**
 * 接收端接口
 */
public interface QNrecConImpl {

    PLVideoView getPLVideoView();

    void onRemoteUserJoined(String remoteUserId, int remoteUserNumber);

    void onRemoteUserLeaved(String remoteUserId, int remoteUserNumber);

    void onJoinRoom();

    void resizeWH();

    void start();

    void remoteVideoOption(boolean enabled);

    void remoteAudioOption(boolean enabled);

    void onRemotePublished(String userId, boolean audio, boolean video);

    void onRemoteUnpublished(String remoteUserId);
}
