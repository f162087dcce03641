/*
 * Serializable record of one media file's path, with a modification time and a video duration that
 * stay 0 until set.
 */
package com.yongchun.library.model;

import java.io.Serializable;

/**
 * 一个本地媒体文件（图片或视频）
 */
public class LocalMedia implements Serializable {
    private String path;
    // 修改时间
    private long time;
    // 视频时长（毫秒），图片为0
    private long duration;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
