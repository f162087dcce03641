/*
 * Mutable description of one media directory and the files collected from it.
 */
package com.yongchun.library.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个媒体文件夹
 */
public class LocalMediaFolder {
    private String name;
    private String path;
    private String firstMediaPath;
    /**
     * imageNum is separate from images and addImage does not change it, so callers set it
     * themselves; FileUtils.sortFolder orders by it.
     */
    private int imageNum;
    private List<LocalMedia> images = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFirstMediaPath(String firstMediaPath) {
        this.firstMediaPath = firstMediaPath;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    /**
     * Replaces the list object itself, so later addImage calls go into the list passed here.
     */
    public void setImages(List<LocalMedia> images) {
        this.images = images;
    }

    public void addImage(LocalMedia media) {
        images.add(media);
    }
}
