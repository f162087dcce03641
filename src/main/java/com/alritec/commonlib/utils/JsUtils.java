/*
 * Shared string keys for broadcasts that relay Android-to-JavaScript calls, plus the page's retry
 * function name for failed network requests.
 */
package com.alritec.commonlib.utils;

/**
 * Js接口工具类,用于web与android交互
 * 
 * 
 */
public class JsUtils {
	public static final String JS_FUNC = "js_func";//android调用js方法的广播接收
	public static final String JS_MSG = "js_msg";//android调用js方法传递的参数
	public static final String JS_ACTION = "com.js.callback";
	public static final String JS_HTTP_FUNC_NAME="nativeHttpFaildCallBack";//网络访问失败时尝试重新访问的函数名
}
