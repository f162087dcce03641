/*
 * Image-only media query for BaseHandler: a MediaStore loader for JPEG and PNG rows, an extension
 * filter on paths, and the TYPE_IMAGE tag.
 */
package com.yongchun.library.model;

import android.app.Activity;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.yongchun.library.utils.Constants;

/**
 * 只加载图片
 */
public class ImageTypeHandler extends BaseHandler {
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID};

    public ImageTypeHandler(Activity context) {
        super(context);
    }

    @Override
    protected boolean typeFilter(String filePath) {
        // Lower-casing lets upper-case extensions such as .JPG pass.
        String name = filePath.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }

    @Override
    public CursorLoader onCreateLoader(int id, Bundle args) {
        // Selects rows whose MIME type is image/jpeg or image/png, newest DATE_ADDED first;
        // IMAGE_PROJECTION[2] is DATE_ADDED.
        return new CursorLoader(
                mActivity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION, MediaStore.Images.Media.MIME_TYPE + "=? or " +
                MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, IMAGE_PROJECTION[2] + " DESC");
    }

    @Override
    protected int mediaFilter() {
        return Constants.TYPE_IMAGE;
    }
}
