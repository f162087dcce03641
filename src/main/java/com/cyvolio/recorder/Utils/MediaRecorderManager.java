/*
 * Owns one MediaRecorder per take: start builds and starts it from the current orientation, stop
 * ends it and reports success, and release tears it down.
 */
package com.cyvolio.recorder.Utils;

import android.media.MediaRecorder;
import android.view.Surface;

import java.io.IOException;

/**
 * 封装MediaRecorder：摄像头+麦克风录成mp4
 */
public class MediaRecorderManager {
    private MediaRecorder mediaRecorder;
    // 0 竖屏，1 横屏（设备转到270度左右），2 横屏（90度左右）
    private int orientation = 0;
    private boolean recording = false;

    /**
     * Read only inside start, so a change during a take affects the next one.
     */
    public void setOrientaion(int orientation) {
        this.orientation = orientation;
    }

    public boolean isRecording() {
        return recording;
    }

    public void start(Surface preview, String path, int maxDuration, MediaRecorder.OnInfoListener infoListener)
            throws IOException {
        // Call order follows the MediaRecorder state machine: sources, then output format, then
        // encoders and settings, then prepare and start.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 2 * 1024 * 1024 = 2,097,152 bits per second.
        mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        // 后置摄像头：竖屏转90度，设备左转横屏不转，右转横屏转180度
        mediaRecorder.setOrientationHint(orientation == 1 ? 0 : orientation == 2 ? 180 : 90);
        mediaRecorder.setMaxDuration(maxDuration);
        mediaRecorder.setOnInfoListener(infoListener);
        mediaRecorder.setOutputFile(path);
        if (preview != null) {
            mediaRecorder.setPreviewDisplay(preview);
        }
        mediaRecorder.prepare();
        mediaRecorder.start();
        // The flag is set only after start succeeds; if prepare or start throws, the recorder
        // object remains and the caller must call release.
        recording = true;
    }

    /**
     * @return 是否录成了文件
     */
    public boolean stop() {
        boolean stopped = false;
        if (mediaRecorder != null && recording) {
            try {
                mediaRecorder.stop();
                stopped = true;
            } catch (RuntimeException e) {
                // 录制时间太短时stop会抛异常
                e.printStackTrace();
            }
        }
        // Releasing after every stop means each take needs a fresh start.
        release();
        return stopped;
    }

    public void release() {
        recording = false;
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
