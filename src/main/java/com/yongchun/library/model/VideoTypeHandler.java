/*
 * Provides the video-specific parts for BaseMediaInfoHandler: a MediaStore query over
 * external-storage videos, an ".mp4" path check, and the Constants.TYPE_VIDEO type value.
 */
package com.yongchun.library.model;

import android.app.Activity;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.yongchun.library.utils.Constants;

/**
 * video加载对应的类型
 */
public class VideoTypeHandler extends BaseMediaInfoHandler {
    /**
     * Order matters: index 2 (DATE_ADDED) is the sort column in onCreateLoader.
     */
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DURATION};

    public VideoTypeHandler(Activity context) {
        super(context);
    }

    @Override
    protected boolean typeFilter(String filePath) {
        // The match is case-sensitive, so a path ending in ".MP4" is rejected.
        return filePath.endsWith(".mp4");
    }

    @Override
    public CursorLoader onCreateLoader(int id, Bundle args) {
        // Keeps videos whose MediaStore duration, in milliseconds, is 3000 to 100000 inclusive (3
        // s to 100 s), newest first by DATE_ADDED.
        return new CursorLoader(
                mActivity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                VIDEO_PROJECTION, MediaStore.Video.Media.DURATION + ">=? and " +
                MediaStore.Video.Media.DURATION + "<=?",
                new String[]{3000 + "", 100000 + ""}, VIDEO_PROJECTION[2] + " DESC");
    }

    @Override
    protected int mediaFilter() {
        return Constants.TYPE_VIDEO;
    }
}
