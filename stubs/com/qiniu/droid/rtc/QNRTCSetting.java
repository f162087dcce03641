// Stand-in for Qiniu RTC 1.x (com.qiniu.droid.rtc): the audio/video settings a manager is initialized with.
package com.qiniu.droid.rtc;

/**
 * Chainable setters that record audio, video, camera, codec, capture, format and bitrate choices;
 * only the video, audio and camera values can be read back.
 */
public class QNRTCSetting {

    public enum CAMERA_FACING_ID {
        FRONT,
        BACK
    }

    private boolean videoEnabled = true;
    private boolean audioEnabled = true;
    private CAMERA_FACING_ID cameraID = CAMERA_FACING_ID.FRONT;
    private boolean hwCodecEnabled;
    private boolean screenCaptureEnabled;
    private QNVideoFormat videoPreviewFormat;
    private QNVideoFormat videoEncodeFormat;
    private int audioBitrate;
    private int videoBitrate;
    private int minBitrate;
    private int maxBitrate;

    public QNRTCSetting setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
        return this;
    }

    public QNRTCSetting setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
        return this;
    }

    public QNRTCSetting setCameraID(CAMERA_FACING_ID id) {
        cameraID = id;
        return this;
    }

    public QNRTCSetting setHWCodecEnabled(boolean enabled) {
        hwCodecEnabled = enabled;
        return this;
    }

    public QNRTCSetting setScreenCaptureEnabled(boolean enabled) {
        screenCaptureEnabled = enabled;
        return this;
    }

    public QNRTCSetting setVideoPreviewFormat(QNVideoFormat format) {
        videoPreviewFormat = format;
        return this;
    }

    public QNRTCSetting setVideoEncodeFormat(QNVideoFormat format) {
        videoEncodeFormat = format;
        return this;
    }

    public QNRTCSetting setAudioBitrate(int bitrate) {
        audioBitrate = bitrate;
        return this;
    }

    public QNRTCSetting setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
        return this;
    }

    public QNRTCSetting setBitrateRange(int min, int max) {
        minBitrate = min;
        maxBitrate = max;
        return this;
    }

    boolean isVideoEnabled() {
        return videoEnabled;
    }

    boolean isAudioEnabled() {
        return audioEnabled;
    }

    CAMERA_FACING_ID getCameraID() {
        return cameraID;
    }
}
