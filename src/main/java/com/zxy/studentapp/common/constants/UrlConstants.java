/*
 * Holds RTC and Gensee endpoint addresses as non-final static strings. Each starts empty and
 * carries no usable address until code assigns it at runtime, so reading one before that yields
 * "".
 */
package com.zxy.studentapp.common.constants;

/**
 * Des:地址
 */
public class UrlConstants {

    public static String RTC_DETAIL="";

    // 进入直播间
    public static String RTC_JOIN="";

    // 直播间离开
    public static String RTC_QUIT="";

    // 直播间进出
    public static String RTC_ACCESS="";

    // 直播间用户列表
    public static String RTC_USER_LIST="";

    // 总禁言
    public static String RTC_TOTAL_BAN="";

    // 禁言
    public static String RTC_BAN="";

    // 开始推流
    public static String RTC_PUT_MOBILE="";

    // 获取房间大小
    public static String RTC_SIZE="";


    // 获取直播状态
    public static String RTC_LIVE_STATUS="";


    // socket请求地址
    public static String RTC_SOCKET_URL="";

    //请求音视频token
    public static String RTC_TRANS="";

    // 获取直播域名
    public static String GENSEE_DURATION_URL="";

    // 直播验证
    public static String GENSEE_INNER_URL="";

    public static String GENSEE_OUTTER_URL="";

}
