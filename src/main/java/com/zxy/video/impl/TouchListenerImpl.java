package com.zxy.video.impl;

/**
 * 播放区域手势回调
 */
public interface TouchListenerImpl {

    /**
     * Each boolean argument gives the direction named by its parameter.
     */
    void rightVerticalScroll(boolean up);

    void leftVerticalScroll(boolean up);

    void horizontalScroll(boolean back);

    void horizontalScrolled(boolean use);

    void horizontalScrollQuit();

    void rightLongPress();

    void leftLongPress();

    void zoomScreen(boolean in);

    void doubleTip();

    void gestureStart();

    void gestureEnd();
}
