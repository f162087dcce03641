/*
 * Short-video settings read from JSON: upload addresses for the cover and the video, the count of
 * existing videos and a long-video flag, all exposed through getters.
 */
package com.zxy.studentapp.business.media.Bean;

/**
 * 短视频参数（openShortVideo的第一个参数，json）
 */
public class SVBean {
    // 封面上传地址
    private String picUrl;
    // 视频上传地址
    private String vUrl;
    // 已有的视频数，0才能上传
    private int videoNum;
    private boolean isLongVideo;

    public String getPicUrl() {
        return picUrl;
    }

    public String getvUrl() {
        return vUrl;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public boolean isLongVideo() {
        return isLongVideo;
    }
}
