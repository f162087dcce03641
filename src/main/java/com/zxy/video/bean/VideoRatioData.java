/*
 * One selectable source of a video, read-only through getters: quality code, display name, size
 * and playback path.
 */
package com.zxy.video.bean;

/**
 * 一种清晰度的视频源
 */
public class VideoRatioData {
    private int def;//清晰度 4:音频
    private String name;//清晰度名称
    private float size;//文件大小 单位B
    private String path;//播放地址

    public int getDef() {
        return def;
    }

    public String getName() {
        return name;
    }

    public float getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }
}
