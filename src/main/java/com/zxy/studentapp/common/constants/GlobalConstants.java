/*
 * Collects app-wide ARGB colours, a log endpoint path and an intent key as static fields. In these
 * colours the top byte is alpha, so 0xFF43D2AD is fully opaque. token, backendUrl and the
 * non-final DEFAULT colours are shared mutable state that starts empty or at a default and can be
 * reassigned at runtime.
 */
package com.zxy.studentapp.common.constants;

public class GlobalConstants {

    public static final int STATIC_NAV_BG_COLOR=0xFFFFFFFF ;

    public static final int STATIC_NAV_ICON_COLOR=0xFF000000 ;

    public static final int STATIC_MAIN_COLOR=0xFF43D2AD ;

    public static String token="";

    public static int DEFAULT_SCANNER_COLOR=0xff43d2ad;

    public static int DEFAULT_SCANNER_PRE_COLOR=0xff43d2ad;

    public static int DEFAULT_BG_COLOR=0xffffffff;

    public static int DEFAULT_IMG_COLOR=0xff000000;

    public static int DEFAULT_TEXT_COLOR=0xff000000;

    public final static int DEFAULT_SCANNER_NOR_COLOR=0xff999999;

    public static String backendUrl="";

    public static final String DOWNLOAD_LOG="/api/v1/zxy-log/unline-study/log";

    public static final String INTENT_SERIALIZE="serializeEntity";

}
