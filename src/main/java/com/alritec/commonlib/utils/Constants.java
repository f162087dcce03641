/*
 * Compile-time layout margins for video, live document and watermark placement, plus two string
 * names; as static final primitives and strings they are inlined into code that reads them.
 */
package com.alritec.commonlib.utils;

public class Constants {

    public static final int VIDEO_TOP_MARGIN = 0; //视频距离顶部距离
    public static final int VIDEO_CENTER_MARGIN = 200; //视频距离中间距离
    public static final int VIDEO_TOP_MARGIN_STATUS_HEIGHT = 64; //QN视频距离顶部距离，默认64
    public static final int GEN_VIDEO_TOP_MARGIN = 64; //录制视频上下直播教室配置
    public static final int QN_VIDEO_TOP_MARGIN = 64; //QN视频上下直播教室配置
    public static final int LIVE_DOC_TOP_MARGIN = 50; //直播PPT上下直播教室配置
    public static final int Live_VIDEO_TOP_MARGIN = 70; //直播视频上下直播教室配置
    public static final int VIDEO_WATERMASK_TOP_MARGIN = 14; //水印距离最顶部的高度

    public static final String SP_NAME = "student_app_config";

    public static final String SP_DOWNLOA_UPLOAD = "downloadupload";

}
