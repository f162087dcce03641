/*
 * Shares a web page to Sina Weibo for a Cordova caller. The single instance registers the SDK once
 * with the app key and redirect URL from config.xml. The static funcActivity must be set before
 * execute, since the install check and the share handler both use it. A share stores the
 * CallbackContext and sends a message with text and a web page object; the result arrives when
 * onNewIntent hands the result intent to the handler, which then calls one of the three
 * WbShareCallback methods.
 */
package com.zxy.studentapp.business.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博分享逻辑（单例）
 */
public class WeiboSDKLogic implements WbShareCallback {

    /**
     * 发起分享的页面，由 ShareController 在调用前设置
     */
    public static Activity funcActivity;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static WeiboSDKLogic instance;

    /**
     * Recreated on every share and null until the first one, so onNewIntent before any share does
     * nothing.
     */
    private WbShareHandler shareHandler;
    private CallbackContext currentCallbackContext;

    private WeiboSDKLogic(Activity activity) {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(activity);
        CordovaPreferences preferences = parser.getPreferences();
        String appKey = preferences.getString(Constants.WEBIO_APP_ID, "");
        String redirectUrl = preferences.getString(Constants.WEBIO_REDIRECT_URL, Constants.DEFAULT_URL);
        // The redirect URL falls back to a default constant when the preference is absent.
        WbSdk.install(activity, new AuthInfo(activity, appKey, redirectUrl, Constants.SCOPE));
    }

    /**
     * plugin 目前调用方均传 null
     */
    public static synchronized WeiboSDKLogic getInstance(Activity activity, CordovaPlugin plugin) {
        // The plugin argument is unused, and the activity matters only on the first call.
        if (instance == null) {
            instance = new WeiboSDKLogic(activity);
        }
        return instance;
    }

    /**
     * Both action names are matched ignoring case; unknown actions return false so other handlers
     * can try them.
     */
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
        if ("checkClientInstalled".equalsIgnoreCase(action)) {
            if (WbSdk.isWbInstall(funcActivity)) {
                callbackContext.success();
            } else {
                callbackContext.error(Constants.WEIBO_CLIENT_NOT_INSTALLED);
            }
            return true;
        }
        if ("shareToWeibo".equalsIgnoreCase(action)) {
            return shareToWeibo(args, callbackContext);
        }
        return false;
    }

    /**
     * 分享网页到微博，结果经发起页面的 onActivityResult(WbShareHandler.WB_SHARE_REQUEST) 回到 onNewIntent(Intent)
     */
    private boolean shareToWeibo(CordovaArgs args, CallbackContext callbackContext) {
        JSONObject data;
        try {
            data = args.getJSONObject(0);
        } catch (JSONException e) {
            // A missing or malformed first argument is reported as a parameter error and still
            // counts as handled.
            callbackContext.error(Constants.PARAM_ERROR);
            return true;
        }
        // Stored before sending so the result callbacks can answer this call; a newer share
        // overwrites it.
        currentCallbackContext = callbackContext;
        shareHandler = new WbShareHandler(funcActivity);
        shareHandler.registerApp();

        String title = data.optString("title");
        String description = data.optString("description");
        String url = data.optString("url");
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.title = title;
        // The link is appended to the post text after a space, so it shows even if the web page
        // card is not used.
        textObject.text = description + " " + url;
        message.textObject = textObject;
        WebpageObject webpageObject = new WebpageObject();
        // The current time in milliseconds gives each shared page object its own identifier.
        webpageObject.identify = String.valueOf(System.currentTimeMillis());
        webpageObject.title = title;
        webpageObject.description = description;
        webpageObject.actionUrl = url;
        webpageObject.defaultText = title;
        message.mediaObject = webpageObject;
        shareHandler.shareMessage(message, false);
        return true;
    }

    /**
     * Lets other code read the CallbackContext of the latest share.
     */
    public CallbackContext getCurrentCallbackContext() {
        return currentCallbackContext;
    }

    public void onNewIntent(Intent intent) {
        if (shareHandler != null) {
            // The handler parses the result intent and calls back one of the three methods below
            // on this object.
            shareHandler.doResultIntent(intent, this);
        }
    }

    @Override
    public void onWbShareSuccess() {
        if (currentCallbackContext != null) {
            currentCallbackContext.success();
        }
    }

    @Override
    public void onWbShareCancel() {
        if (currentCallbackContext != null) {
            // A cancel and a failure both reach the page as errors, with different messages.
            currentCallbackContext.error(Constants.CANCEL_BY_USER);
        }
    }

    @Override
    public void onWbShareFail() {
        if (currentCallbackContext != null) {
            currentCallbackContext.error(Constants.SHARE_FAIL);
        }
    }
}
