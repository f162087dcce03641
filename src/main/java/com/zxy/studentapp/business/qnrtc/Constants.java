package com.zxy.studentapp.business.qnrtc;

/**
 * 七牛推流参数
 */
public class Constants {
    // 帧率
    public static final int[] DEFAULT_FPS = {15, 20, 24, 30};
    // 视频码率 bps
    public static final int[] DEFAULT_BITRATE = {400 * 1000, 600 * 1000, 800 * 1000, 1200 * 1000};
}
