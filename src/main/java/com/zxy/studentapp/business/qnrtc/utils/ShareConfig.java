/*
 * Holds the WeChat, QQ and Weibo share settings as JSON strings in static fields and hands them,
 * parsed, to Constants.packageShareInfo. saveArgs must run before initShareArgs or
 * changeShareInfo, since both read the stored strings. changeShareInfo rewrites the URL in all
 * three settings and then publishes them again. The two display flags are stored separately by
 * saveDisplay.
 */
package com.zxy.studentapp.business.qnrtc.utils;

import com.alritec.commonlib.utils.GsonInstance;
import com.zxy.studentapp.business.qnrtc.bean.QQBean;
import com.zxy.studentapp.business.qnrtc.bean.WechatBean;
import com.zxy.studentapp.business.qnrtc.bean.WeiboBean;
import com.zxy.studentapp.business.share.Constants;

import org.apache.cordova.CordovaArgs;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareConfig {

    private static String wechatStr;
    private static String qqStr;
    private static String weiboStr;

    /**
     * Set by saveDisplay from integer flags.
     */
    public static boolean showInner, showOutter;

    public static void saveArgs(CordovaArgs share) {
        wechatStr = share.optString(0);
        qqStr = share.optString(1);
        weiboStr = share.optString(2);
    }

    public static void saveDisplay(int _showInner, int _showOutter){
        // Any nonzero value counts as true, e.g. 2 gives true and 0 gives false.
        showInner = _showInner != 0;
        showOutter = _showOutter != 0;
    }

    public static void initShareArgs() {
        // If any one of the three strings fails to parse, packageShareInfo is not called at all
        // and the exception is only printed.
        try {
            JSONObject wechatObj = new JSONObject(wechatStr);
            JSONObject qqObj = new JSONObject(qqStr);
            JSONObject weiboObj = new JSONObject(weiboStr);
            Constants.packageShareInfo(wechatObj, qqObj, weiboObj, null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void changeShareInfo(String shareUrl) {
        WechatBean wechatBean = GsonInstance.getIntance().fromJson(wechatStr, WechatBean.class);
        QQBean qqBean = GsonInstance.getIntance().fromJson(qqStr, QQBean.class);
        WeiboBean weiboBean = GsonInstance.getIntance().fromJson(weiboStr, WeiboBean.class);
        // The WeChat URL is nested under message and media, while QQ and Weibo keep it at the top
        // level.
        wechatBean.getMessage().getMedia().setWebpageUrl(shareUrl);
        qqBean.setUrl(shareUrl);
        weiboBean.setUrl(shareUrl);
        wechatStr = GsonInstance.getIntance().toJson(wechatBean);
        qqStr = GsonInstance.getIntance().toJson(qqBean);
        weiboStr = GsonInstance.getIntance().toJson(weiboBean);
        // Re-parses the updated strings so the new URL reaches the share settings.
        initShareArgs();
    }
}
