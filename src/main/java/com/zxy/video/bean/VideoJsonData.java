/*
 * Holds player options from the page: autoplay, video size in bytes for the non-Wi-Fi prompt, the
 * user id and the course completion rule; only autoplay has a setter.
 */
package com.zxy.video.bean;

/**
 * 播放器其他属性
 */
public class VideoJsonData {
    private boolean autoplay;//是否自动播放
    private float size;//视频大小 单位B 非wifi时提示
    private String userid;//当前用户
    private VideoRule courseRule;//课程完成规则

    public boolean isAutoplay() {
        return autoplay;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public float getSize() {
        return size;
    }

    public String getUserid() {
        return userid;
    }

    public VideoRule getCourseRule() {
        return courseRule;
    }
}
