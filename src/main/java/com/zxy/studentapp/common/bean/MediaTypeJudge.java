/*
 * Classifies a URL by the extension it ends with and returns one of the short type codes declared
 * below, so callers can decide how to open a resource. Extensions match only in all-lowercase or
 * all-uppercase form, checked in a fixed order; an optional first extra argument can mark a page
 * as HTML when no extension matched.
 */
package com.zxy.studentapp.common.bean;

import com.alritec.commonlib.utils.StringUtils;

/**
 * des:根据地址判断数据类型
 */
public class MediaTypeJudge {

    public static final String HTML = "h";

    public static final String MP4 = "mp4";

    public static final String MP3 = "mp3";

    public static final String FLV = "f";

    public static final String PDF = "p";

    public static final String UFO = "";

    public static final String EPUB = "epub";

    public static String getUrlType(String url, String... params) {

        // A null or empty URL matches no suffix, so only params can decide its type.
        if (StringUtils.isEmpty(url)) {
            url = "";
        }
        if (url.endsWith(".html")
                || url.endsWith(".HTML")
                || url.endsWith(".htm")
                || url.endsWith(".HTM")) {
            return HTML;
        }
        if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
            return MP4;
        }
        if (url.endsWith(".mp3") || url.endsWith(".MP3")) {
            return MP3;
        }
        if (url.endsWith(".flv") || url.endsWith(".FLV")) {
            return FLV;
        }

        if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
            return PDF;
        }
        if (url.endsWith(".epub") || url.endsWith(".EPUB")) {
            return EPUB;
        }
        // Only params[0] is consulted and compared ignoring case: "JSP" or "jsp" both give HTML,
        // while a mixed-case extension such as ".Mp4" falls through to here and then to UFO.
        if (params != null&&params.length>0) {
            if (!StringUtils.isEmpty(params[0])&&params[0].equalsIgnoreCase("jsp")) {
                return HTML;
            }
        }

        return UFO;
    }
}
