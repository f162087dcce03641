package com.zxy.video.impl;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zxy.video.bean.VideoSize;

/**
 * 播放内核接口
 */
public interface VideoModule {

    /**
     * Positions and durations are long values, in the same unit that seekTo takes.
     */
    long getDuration();

    void seekTo(long currentPosition);

    boolean isPlaying();

    void setVolume(float leftVolume, float rightVolume);

    VideoSize getVideoSize();

    long getCurrentPosition();

    void load(SurfaceView surfaceView);

    void setCurrentPath(String path);

    void start();

    void release();

    void pause();

    void stop();

    void reset();

    void setDisplay(SurfaceHolder surfaceHolder);

    boolean playerIdinited();

    /**
     * Speeds are passed as strings rather than numbers.
     */
    void setVideoSpeed(String speed);

    void zoomScreen(boolean fullScreen);

    void setVideoSpeedPlay(String rate);

    float getVolume();

    void setReferer(String referer);
}
