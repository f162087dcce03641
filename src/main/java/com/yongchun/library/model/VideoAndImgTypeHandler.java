/*
 * Mixed image and video query for BaseHandler over the MediaStore Files table, with a path filter
 * and the TYPE_VIDEO_AND_IMG tag.
 */
package com.yongchun.library.model;

import android.app.Activity;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.yongchun.library.utils.Constants;

/**
 * 图片和视频一起加载，视频只要mp4（时长在BaseHandler里过滤）
 */
public class VideoAndImgTypeHandler extends BaseHandler {
    /**
     * MEDIA_TYPE is included so each row carries its image or video type.
     */
    private static final String[] MEDIA_PROJECTION = {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MEDIA_TYPE};

    public VideoAndImgTypeHandler(Activity context) {
        super(context);
    }

    @Override
    protected boolean typeFilter(String filePath) {
        String name = filePath.toLowerCase();
        // The query returns every image and video row; this filter narrows them to jpg, jpeg, png
        // and mp4 paths, case-insensitively.
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".mp4");
    }

    @Override
    public CursorLoader onCreateLoader(int id, Bundle args) {
        // The integer MEDIA_TYPE constants are concatenated with empty strings because selection
        // arguments must be strings.
        return new CursorLoader(
                mActivity, MediaStore.Files.getContentUri("external"),
                MEDIA_PROJECTION, MediaStore.Files.FileColumns.MEDIA_TYPE + "=? or " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=?",
                new String[]{MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + "",
                        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ""}, MEDIA_PROJECTION[2] + " DESC");
    }

    @Override
    protected int mediaFilter() {
        return Constants.TYPE_VIDEO_AND_IMG;
    }
}
