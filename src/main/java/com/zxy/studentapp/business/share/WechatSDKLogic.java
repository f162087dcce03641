package com.zxy.studentapp.business.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXFileObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaArgs;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 微信分享逻辑（单例），分享结果由 com.base.wxapi.EntryActivity 通过 getCurrentCallbackContext() 返回
 */
public class WechatSDKLogic {

    /**
     * One instance per process, created on first use.
     */
    private static WechatSDKLogic instance;

    private final IWXAPI wxAPI;
    private CallbackContext currentCallbackContext;

    private WechatSDKLogic(Context context) {
        // The application context keeps the singleton from holding on to an Activity.
        Context appContext = context.getApplicationContext();
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(context);
        // Read from the Cordova config.xml preferences. Falls back to an empty string when the
        // preference is missing.
        String appId = parser.getPreferences().getString(Constants.WXAPPID_PROPERTY_KEY, "");
        wxAPI = WXAPIFactory.createWXAPI(appContext, appId, true);
        wxAPI.registerApp(appId);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The context is only
     * used by the first call.
     */
    public static synchronized WechatSDKLogic getInstance(Context context) {
        if (instance == null) {
            instance = new WechatSDKLogic(context);
        }
        return instance;
    }

    public IWXAPI getWxAPI() {
        return wxAPI;
    }

    /**
     * Null after a failed send cleared it, and replaced by each new share.
     */
    public CallbackContext getCurrentCallbackContext() {
        return currentCallbackContext;
    }

    /**
     * Returning false for an unknown action lets Cordova report it as invalid.
     */
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        if ("isWXAppInstalled".equals(action)) {
            if (wxAPI.isWXAppInstalled()) {
                callbackContext.success();
            } else {
                callbackContext.error(Constants.ERROR_WECHAT_NOT_INSTALLED);
            }
            return true;
        }
        if ("share".equals(action)) {
            return share(args, callbackContext);
        }
        return false;
    }

    /**
     * Always returns true once the arguments parse. The result is reported later, from the worker
     * thread or through the entry activity.
     */
    private boolean share(CordovaArgs args, CallbackContext callbackContext) {
        JSONObject params;
        try {
            params = args.getJSONObject(0);
        } catch (JSONException e) {
            callbackContext.error(Constants.ERROR_INVALID_PARAMETERS);
            return true;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        // A missing or unknown scene falls back to timeline.
        switch (params.optInt(Constants.KEY_ARG_SCENE, Constants.SCENE_TIMELINE)) {
            case Constants.SCENE_SESSION:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Constants.SCENE_FAVORITE:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        // Set before the worker starts so the entry activity can find it when the reply arrives.
        currentCallbackContext = callbackContext;
        // 缩略图等可能需要下载，放到后台线程
        new Thread(() -> {
            try {
                req.message = buildSharingMessage(params);
            } catch (JSONException e) {
                // Clear it only if no newer share has already replaced it.
                if (currentCallbackContext == callbackContext) {
                    currentCallbackContext = null;
                }
                callbackContext.error(Constants.ERROR_INVALID_PARAMETERS);
                return;
            }
            // When this returns true, nothing is reported here; the result comes back through
            // getCurrentCallbackContext().
            if (!wxAPI.sendReq(req)) {
                if (currentCallbackContext == callbackContext) {
                    currentCallbackContext = null;
                }
                callbackContext.error(Constants.ERROR_SEND_REQUEST_FAILED);
            }
        }).start();
        return true;
    }

    private WXMediaMessage buildSharingMessage(JSONObject params) throws JSONException {
        WXMediaMessage message = new WXMediaMessage();
        // A text key takes precedence, and the message object is then ignored.
        if (params.has(Constants.KEY_ARG_TEXT)) {
            WXTextObject textObject = new WXTextObject(params.getString(Constants.KEY_ARG_TEXT));
            message.description = textObject.text;
            message.mediaObject = textObject;
            return message;
        }
        // Both objects are required. A missing one throws, and the share reports invalid
        // parameters.
        JSONObject msg = params.getJSONObject(Constants.KEY_ARG_MESSAGE);
        JSONObject media = msg.getJSONObject(Constants.KEY_ARG_MESSAGE_MEDIA);
        message.title = msg.optString(Constants.KEY_ARG_MESSAGE_TITLE);
        message.description = msg.optString(Constants.KEY_ARG_MESSAGE_DESCRIPTION);
        // An empty or unreadable thumbnail is skipped and the share still goes ahead.
        byte[] thumb = readBytes(msg.optString(Constants.KEY_ARG_MESSAGE_THUMB));
        if (thumb != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
            if (bitmap != null) {
                // 长边不超过 MAX_THUMBNAIL_SIZE，保持宽高比
                float scale = Math.min(1f, (float) Constants.MAX_THUMBNAIL_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                message.setThumbImage(Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true));
            }
        }
        // A missing or unknown media type is shared as a web page.
        switch (media.optInt(Constants.KEY_ARG_MESSAGE_MEDIA_TYPE, Constants.TYPE_WECHAT_SHARING_WEBPAGE)) {
            case Constants.TYPE_WECHAT_SHARING_APP:
                WXAppExtendObject appObject = new WXAppExtendObject();
                appObject.extInfo = media.getString(Constants.KEY_ARG_MESSAGE_MEDIA_EXTINFO);
                appObject.filePath = media.getString(Constants.KEY_ARG_MESSAGE_MEDIA_URL);
                message.mediaObject = appObject;
                break;
            case Constants.TYPE_WECHAT_SHARING_EMOTION:
                // readBytes returns null on failure, and that null is passed on to the media
                // object.
                message.mediaObject = new WXEmojiObject(readBytes(media.getString(Constants.KEY_ARG_MESSAGE_MEDIA_EMOTION)));
                break;
            case Constants.TYPE_WECHAT_SHARING_FILE:
                WXFileObject fileObject = new WXFileObject();
                fileObject.filePath = media.getString(Constants.KEY_ARG_MESSAGE_MEDIA_FILE);
                message.mediaObject = fileObject;
                break;
            case Constants.TYPE_WECHAT_SHARING_IMAGE:
                message.mediaObject = new WXImageObject(readBytes(media.getString(Constants.KEY_ARG_MESSAGE_MEDIA_IMAGE)));
                break;
            case Constants.TYPE_WECHAT_SHARING_MUSIC:
                WXMusicObject musicObject = new WXMusicObject();
                musicObject.musicUrl = media.getString(Constants.KEY_ARG_MESSAGE_MEDIA_MUSICURL);
                musicObject.musicDataUrl = media.getString(Constants.KEY_ARG_MESSAGE_MEDIA_MUSICDATAURL);
                message.mediaObject = musicObject;
                break;
            case Constants.TYPE_WECHAT_SHARING_VIDEO:
                WXVideoObject videoObject = new WXVideoObject();
                videoObject.videoUrl = media.getString(Constants.KEY_ARG_MESSAGE_MEDIA_VIDEOURL);
                message.mediaObject = videoObject;
                break;
            case Constants.TYPE_WECHAT_SHARING_TEXT:
                message.mediaObject = new WXTextObject(media.getString(Constants.KEY_ARG_MESSAGE_MEDIA_TEXT));
                break;
            default:
                message.mediaObject = new WXWebpageObject(media.getString(Constants.KEY_ARG_MESSAGE_MEDIA_WEBPAGEURL));
                break;
        }
        return message;
    }

    /**
     * 读取网络地址、external:// 外部存储或本地路径的文件内容
     */
    private byte[] readBytes(String url) {
        // Null or empty input gives null, which callers treat as no data.
        if (url == null || url.length() == 0) {
            return null;
        }
        // HTTP(S) addresses are fetched on the calling thread. The prefix form is resolved against
        // external storage, and anything else is a plain file path.
        try (InputStream in = URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) ? new URL(url).openStream()
                : url.startsWith(Constants.EXTERNAL_STORAGE_IMAGE_PREFIX)
                ? new FileInputStream(new File(Environment.getExternalStorageDirectory(), url.substring(Constants.EXTERNAL_STORAGE_IMAGE_PREFIX.length())))
                : new FileInputStream(url)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Log.e(Constants.TAG, "read " + url + " failed", e);
            return null;
        }
    }
}
