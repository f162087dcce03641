/*
 * Integer codes for the media type a handler queries: images, videos with images, or videos.
 */
package com.yongchun.library.utils;

public class Constants {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO_AND_IMG = 2;
    public static final int TYPE_VIDEO = 3;
}
