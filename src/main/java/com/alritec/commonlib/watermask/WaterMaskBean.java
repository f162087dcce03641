/*
 * Plain settings holder for video overlays such as barrage, marquee and watermark text, with all
 * scalar values kept as strings and two string lists for overlay methods and scope. Callers fill
 * it through setters, typically from parsed data, and read it back through getters. The two list
 * getters never return null, so callers can iterate or call contains without checking first.
 */
package com.alritec.commonlib.watermask;

import java.util.ArrayList;
import java.util.List;

public class WaterMaskBean {

    /**
     * String codes for overlay kinds, meant for comparison against entries of vedioMethod, per its
     * field comment.
     */
    public static final String DANMU = "barrage";//弹幕
    public static final String MARQUEE = "horse-race-lamp";//跑马灯
    public static final String WATERMASK = "watermark";//水印

    /**
     * String codes for where the watermark applies, meant for comparison against entries of
     * influence.
     */
    public static final String INFLUENCE_EXAM = "exam";//水印影响范围考试
    public static final String INFLUENCE_COURSE = "course";//水印影响范围课程
    public static final String INFLUENCE_KNOWLEDGE = "knowledge";//水印影响范围知识

    private String defaultText;
    private String watermarkState;
    private String text;
    private String watermarkContent;
    private String file;
    /**
     * Kept as a string, so any numeric parsing and range checking falls to the reader.
     */
    private String opacity;//透明度
    private String enablePrevent;//是否启用防盗拍功能
    private String enableCustom;//是否启用自定义功能
    private String customContent;//自定义内容
    private String watermarkText;//自定义水印文字
    private String appscreen;
    /**
     * May stay null until set; read it through getVedioMethod rather than directly.
     */
    private List<String> vedioMethod;//视频弹幕，水印等
    private List<String> influence;//水印影响范围



    public String getDefaultText() {
        return defaultText;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public String getWatermarkState() {
        return watermarkState;
    }

    public void setWatermarkState(String watermarkState) {
        this.watermarkState = watermarkState;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getWatermarkContent() {
        return watermarkContent;
    }

    public void setWatermarkContent(String watermarkContent) {
        this.watermarkContent = watermarkContent;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getOpacity() {
        return opacity;
    }

    public void setOpacity(String opacity) {
        this.opacity = opacity;
    }

    public String getEnablePrevent() {
        return enablePrevent;
    }

    public void setEnablePrevent(String enablePrevent) {
        this.enablePrevent = enablePrevent;
    }

    public String getEnableCustom() {
        return enableCustom;
    }

    public void setEnableCustom(String enableCustom) {
        this.enableCustom = enableCustom;
    }

    public String getCustomContent() {
        return customContent;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public String getWatermarkText() {
        return watermarkText;
    }

    public void setWatermarkText(String watermarkText) {
        this.watermarkText = watermarkText;
    }

    public String getAppscreen() {
        return appscreen;
    }

    public void setAppscreen(String appscreen) {
        this.appscreen = appscreen;
    }

    /**
     * Returns a new empty list when the field is null, so a caller's add does not persist: after
     * setVedioMethod(null), getVedioMethod().add(MARQUEE) changes a throwaway list and the next
     * call again returns an empty one. When the field is set, the stored list itself is returned,
     * so changes to it show through.
     */
    public List<String> getVedioMethod() {
        if (vedioMethod==null){
            return new ArrayList<>();
        }
        return vedioMethod;
    }

    /**
     * Stores the caller's reference as is, so later changes the caller makes to that list are seen
     * here.
     */
    public void setVedioMethod(List<String> vedioMethod) {
        this.vedioMethod = vedioMethod;
    }

    /**
     * Same null handling as getVedioMethod: a fresh empty list when unset, otherwise the stored
     * list itself.
     */
    public List<String> getInfluence() {
        if (influence==null){
            return new ArrayList<>();
        }
        return influence;
    }

    public void setInfluence(List<String> influence) {
        this.influence = influence;
    }
}
