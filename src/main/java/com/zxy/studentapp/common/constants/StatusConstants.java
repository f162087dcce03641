/*
 * Defines request codes for started activities, string method names used in interactions, and
 * numeric status codes for live sessions, RTC sessions and Q&A likes. Each group of numeric codes
 * reuses small integers, so an int value only has meaning within its own group. WEB_URL and
 * WEB_DISPLAY_URL share the string "webUrl", so code that matches on that string cannot tell them
 * apart.
 */
package com.zxy.studentapp.common.constants;

/**
 * Des: 请求码与交互方法名常量
 */
public class StatusConstants {

    /**
     * Request codes must differ from each other so a returned result can be matched to its
     * request; 0x1110 through 0x1114 are consecutive, and SPECIAL_REQUEST_CODE at 0x90 sits
     * outside that run.
     */
    public static final int SCAN_REQUEST_CODE=0x1110;

    public static final int DOC_REQUEST_CODE=0x1111;

    public static final int PDF_REQUEST_CODE=0x1112;

    public static final int HTML_REQUEST_CODE=0x1113;

    public static final int CHROME_REQUEST_CODE=0x1114;

    public static final int SPECIAL_REQUEST_CODE=0x90;

    public static final String LIFE_CYCLE   = "lifeCycle";

    public static final String SPECAIL_URL="special_url";

    /**
     * This is the same string as WEB_DISPLAY_URL below, so either constant matches the same key.
     */
    public static final String WEB_URL="webUrl";

    public static final String LIVE_TAG = "GenseeController";

    /**
     * 获取网络状态
     */
    public static final String GET_NETWORK_STATE = "getNetWorkState";

    /**
     * 全屏
     */
    public static final String FULL_SCREEN = "fullScreen";

    /**
     * 获取手机内部储存空间
     */
    public static final String SD_SIZE="sdSize";

    /**
     * 获取储存卡使用率
     */
    public static final String SD_USED_SIZE="sdUsedSize";

    /**
     * 获取SD剩余的可用容量
     */
    public static final String SD_USEFUL_SIZE="sdUsefulSize";

    /**
     * 获取网速状态
     */
    public static final String NET_INFO="netinfo";
    /**
     * 点击评论调起输入框
     */
    public static final String INPUT_STATE = "inputState";
    /**
     * 屏幕方向横屏or竖屏 1横0竖
     */
    public static final String ORIENTATION = "orientation";

    /**
     * 扫码
     */
    public static final  String SCAN_CODE="scanner";
    /**
     * 设置水印
     */
    public static final  String SET_WATER_MASK="setWaterMask";

    /**
     * 下载日志回调
     */
    public static final String DOWNLOAD_SIZE="downloadSize";
    /**
     *设置语言
     */
    public static final String SET_LANGUAGE="setLanguage";

    public static final String ENABLE_PREVENT="enablePrevent";

    /**
     * 版本下载
     */
    public static final String VERSION_DOWNLOAD="versionDownload";
    /**
     * 打开视频
     */
    public static final String VIDEO_DISPLAY="videoDisplay";

    public static final String DOC_TURN_TO="docTurnTo";
    /**
     *放PDF到文档
     */
    public static final String PDF_TURN_TO="pdfTurnTo";

    /**
     * 开启叶印
     */
    public static final String START_YE_YING="startYeying";

    /**
     * 改变系统状态栏的颜色 传入色值
     */
    public static final String TRANS_COLOR="transColor";

    /**
     * 改变系统状态栏的文字颜色 0黑色 1白色
     */
    public static final String STATUS_BAR_TEXT="statusbartext";

    /**
     * 设置后端地址
     */
    public static final String SET_BACK_END_URL="setBackendUrl";

    /**
     * 设置Token
     */
    public static final String SET_TOKEN="setToken";

    /**
     * 跳到网页 data：{"url":""}
     */
    public static final String WEB_DISPLAY_URL="webUrl";
    /**
     * 跳到网页 data：{"title":""}
     */
    public static final String WEB_DISPLAY_TITLE="webTitle";


//**************************************直播相关常量*****************************************************

    /**
     * 申请权限
     */
    public static final String REQUEST_PERMISSION="permission";
    /**
     * 用户信息
     */
    public static final String LIVE_USER_INFO="userInfo";
    /**
     * 聊天信息内容
     */
    public static final String LIVE_CHAT_MSG="chatMsg";
    /**
     * 聊天撤回
     */
    public static final String LIVE_RICH_MSG="richMsg";
    /**
     * 聊天行为
     */
    public static final String LIVE_CHAT_ACTION="chatLive";
    /**
     * 移动端发布
     */
    public static final String LIVE_MOBILE_PUBLISH="mobilePublish";

    /**
     * 开启直播
     */
    public static final String LIVE_START_ACTION="startLive";
    //离开直播
    public static final String LIVE_LEAVE_ACTION="leaveLive";
    //直播问答
    public static final String LIVE_QA_ACTION="qaLive";
    //隐藏直播文档
    public static final String LIVE_HIDE_DOC="hideDoc";

    //直播 点播
    public static final String LIVE_VOD="vod";

    //toast方法
    public static final String LIVE_TOAST="toast";

    // js 返回data
    public static final String LIVE_JS_DATA="data";

    // js 返回code
    public static final String LIVE_JS_CODE="code";

    // app直播状态值
    public static final int LIVE_DOING = 2;
    /**
     * LIVE_FINISH shares the value 3 with LIVE_RTC_DOING, so check which set a status belongs to
     * before comparing it.
     */
    public static  final int  LIVE_FINISH = 3;
    /**
     * Read in order, the app live states are 0 not published, 1 not started, 2 in progress and 3
     * finished, so any value below LIVE_DOING means the live has not begun.
     */
    public static  final int LIVE_NOT_PUBLISH = 0;
    public static  final int  LIVE_NOT_START = 1;

    //rtc 状态值：取消
    public static final int  LIVE_RTC_CANCEL = 4;
    //rtc 状态值：进行中
    public static final int  LIVE_RTC_DOING = 3;
    //rtc 状态值：结束
    public static final int  LIVE_RTC_FINISH = 5;
    /**
     * 获取回放
     */
    public static final String LIVE_GET_COLLECT="getCollect";

    /**
     * 直播提问
     */
    public static final String LIVE_QA_STATE="qaState";
    /**
     * 直播提问
     */
    public static final String LIVE_QA_INFO="qaInfo";
    /**
     * 点赞的状态
     */
    public static final int LIVE_QA_NEW_Q=0;
    /**
     * The four like states run 0 to 3 in steps of one and overlap the live status values, so the
     * int alone does not say which set it comes from.
     */
    public static final int LIVE_QA_NEW_A=1;
    public static final int LIVE_QA_NEW_P=2;
    public static final int LIVE_QA_NEW_NP=3;

}
