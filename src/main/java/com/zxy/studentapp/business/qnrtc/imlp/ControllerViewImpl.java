/*
 * Declares publishing controls (start, stop, republish, camera switch) plus callbacks carrying a
 * remote user id with a count, status text and publish success.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

/**
 * 提供给View层的接口
 */
public interface ControllerViewImpl {

    /**
     * 推流控制
     */
    void startPublish();

    void stopPublish();

    void rePublish();

    void changeCamera();

    void onRemoteUserJoined(String remoteUserId, int remoteUserNumber);

    void onRemoteUserLeaved(String remoteUserId, int remoteUserNumber);

    void onStatusChange(String status);

    void publishSuc();

    void setPublished(boolean flag);
}
