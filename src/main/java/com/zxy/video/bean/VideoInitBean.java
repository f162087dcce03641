/*
 * Carries the settings a video player starts with: player flags, the current clarity URL,
 * anti-leech switches, extra options, the list of clarity sources and the server hosts. Apart from
 * plain getters and setters, two methods do real work. judgeContainAudio filters sourceList in
 * place and records whether any entry was taken out, so it must run after setSourceList.
 * isNeedSpeedBtn walks from options down to the process rule's TIME_PLAY value to decide whether
 * to show the speed button.
 */
package com.zxy.video.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoInitBean {

    //初始化播放器信息
    private boolean alivideoflag;//初始化数据的时候带的字段 是否初始化阿里播放器 true:用 false:不用
    private String videoCurrentUrl;//初始化的清晰度
    private boolean isFirstUse;//是否是第一次使用这个播放器
    private boolean containAudio;//是否包含音频

    /**
     * 防盗链的信息
     */
    private boolean routeFlag;//是否启用防盗链true：启用
    private boolean courseRouteFlag;//课程防盗链是否启用  true：启用

    /**
     * 设置播放器其他属性
     */
    private VideoJsonData options;

    /**
     * 设置视频清晰度
     */
    private List<VideoRatioData> sourceList;
    /**
     * 服务器地址 不带后面路由的地址
     */
    private String hostUrl;

    private String cdnHostUrl;//防盗链服务器地址 不带路由

    public boolean isAlivideoflag() {
        return alivideoflag;
    }

    public void setAlivideoflag(boolean alivideoflag) {
        this.alivideoflag = alivideoflag;
    }


    public String getVideoCurrentUrl() {
        return videoCurrentUrl;
    }

    public void setVideoCurrentUrl(String videoCurrentUrl) {
        this.videoCurrentUrl = videoCurrentUrl;
    }

    public boolean isFirstUse() {
        return isFirstUse;
    }

    public void setFirstUse(boolean firstUse) {
        isFirstUse = firstUse;
    }

    public boolean isContainAudio() {
        return containAudio;
    }

    public void setContainAudio(boolean containAudio) {
        this.containAudio = containAudio;
    }

    /**
     * Recomputes containAudio from scratch on each call, so a null or empty sourceList leaves it
     * false. Entries whose def is 4 are kept out of the filtered copy and set the flag. For defs
     * [1, 2, 4] the list becomes [1, 2] and containAudio is true.
     */
    public void judgeContainAudio(){
        containAudio = false;
        if (sourceList != null && sourceList.size() > 0){
            List<VideoRatioData> sourceListdata = new ArrayList<>();
            for (VideoRatioData videoRatioData : sourceList) {
                if (videoRatioData != null && videoRatioData.getDef() != 4){
                    sourceListdata.add(videoRatioData);
                }else{
                    containAudio = true;
                }
            }
            // The list is replaced only when at least one entry survived, so it is never emptied:
            // for defs [4] it stays unchanged while the flag is still true. clear and addAll
            // change the very list given to setSourceList, so that list must be mutable.
            if (sourceListdata.size() > 0){
                sourceList.clear();
                sourceList.addAll(sourceListdata);
            }

        }
    }

    public boolean isRouteFlag() {
        return routeFlag;
    }

    public void setRouteFlag(boolean routeFlag) {
        this.routeFlag = routeFlag;
    }

    public boolean isCourseRouteFlag() {
        return courseRouteFlag;
    }

    public void setCourseRouteFlag(boolean courseRouteFlag) {
        this.courseRouteFlag = courseRouteFlag;
    }

    public VideoJsonData getOptions() {
        return options;
    }

    public void setOptions(VideoJsonData options) {
        this.options = options;
    }

    public List<VideoRatioData> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<VideoRatioData> sourceList) {
        this.sourceList = sourceList;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public String getCdnHostUrl() {
        return cdnHostUrl;
    }

    public void setCdnHostUrl(String cdnHostUrl) {
        this.cdnHostUrl = cdnHostUrl;
    }

    /**
     * 是否需要显示倍速
     */
    public boolean isNeedSpeedBtn(){
        // Each link from options to course rule to process rule is checked for null, so a partly
        // filled config gives false instead of throwing.
        if (getOptions() == null){
            return false;
        }
        if (getOptions().getCourseRule() == null){
            return false;
        }
        if (getOptions().getCourseRule().getProcessRule() == null){
            return false;
        }
        String timePlay = getOptions().getCourseRule().getProcessRule().getTIME_PLAY();
        if (TextUtils.isEmpty(timePlay)){
            return false;
        }
        // Only the exact string "1" turns the button on; "0", " 1" or "01" all give false.
        if ("1".equals(timePlay)){
            return true;
        }
        return false;
    }
}
