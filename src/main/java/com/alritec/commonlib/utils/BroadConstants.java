/*
 * Broadcast action strings and intent extra keys shared by senders and receivers, so both sides
 * match on the same JS callback and QN player values.
 */
package com.alritec.commonlib.utils;

public class BroadConstants {

    //js中出现错误后执行的方法名称
    public static final String JS_HTTP_FUNC_NAME = "nativeHttpFaildCallBack";

    //发送js回调
    public static final String JS_ACTION = "com.js.callback";

    //msg
    public static final String JS_MSG = "js_msg";

    //函数名称
    public static final String JS_FUNC = "js_func";

    public static final String QN_BROADCAST = "com.qnrtc.publish";

    public static final String QN_BROADCAST_MSG = "qnrtc";
}
