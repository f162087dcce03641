/*
 * A mutable width and height pair, which the playback core returns from getVideoSize.
 */
package com.zxy.video.bean;

/**
 * 视频宽高
 */
public class VideoSize {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
