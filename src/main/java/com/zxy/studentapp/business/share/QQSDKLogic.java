/*
 * Shares web pages to QQ friends or Qzone through the Tencent SDK for a Cordova caller. One shared
 * instance builds the SDK with the QQ app id from config.xml, and every getInstance call replaces
 * the activity and plugin it works with. execute either checks for the client or starts a share; a
 * share stores the caller's CallbackContext, which the two listeners answer once onActivityResult
 * passes them the SDK result. Only the latest CallbackContext gets results, and onDestroy clears
 * it so later results are dropped.
 */
package com.zxy.studentapp.business.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.veldetra.utils.QQSDKPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaArgs;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * QQ互联分享逻辑（单例），QQSDKPlugin 与 ShareController 共用
 */
public class QQSDKLogic {

    /**
     * Created on the first getInstance call and kept afterwards; every caller shares it.
     */
    private static QQSDKLogic instance;

    private final Tencent mTencent;
    private Activity activity;
    private QQSDKPlugin plugin;
    private CallbackContext currentCallbackContext;

    /**
     * The app id comes from the preferences in config.xml, with a blank default when the
     * preference is absent.
     */
    private QQSDKLogic(Activity activity) {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(activity);
        String appId = parser.getPreferences().getString(Constants.QQ_APP_ID, "");
        mTencent = Tencent.createInstance(appId, activity.getApplicationContext());
    }

    /**
     * plugin 可为空（ShareController 调用时）
     */
    public static synchronized QQSDKLogic getInstance(Activity activity, QQSDKPlugin plugin) {
        // Only the first caller's activity builds the SDK object; later calls just swap activity
        // and plugin, so the latest caller owns both, and a null plugin means no activity-result
        // callback gets registered.
        if (instance == null) {
            instance = new QQSDKLogic(activity);
        }
        instance.activity = activity;
        instance.plugin = plugin;
        return instance;
    }

    /**
     * Returns true whenever the action is recognised, even if it answers with an error, and false
     * for unknown actions; the client check ignores case while shareNews must match exactly.
     */
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        if ("checkClientInstalled".equalsIgnoreCase(action)) {
            // SSO login support is used as the test for whether the QQ client is installed.
            if (mTencent.isSupportSSOLogin(activity)) {
                callbackContext.success();
            } else {
                callbackContext.error(Constants.QQ_Client_NOT_INSYALLED_ERROR);
            }
            return true;
        }
        if ("shareNews".equals(action)) {
            return shareNews(args, callbackContext);
        }
        return false;
    }

    /**
     * 分享新闻（网页）到QQ好友或QQ空间
     */
    private boolean shareNews(CordovaArgs args, CallbackContext callbackContext) {
        JSONObject data;
        try {
            // A missing or malformed first argument is reported as a parameter error and still
            // counts as handled.
            data = args.getJSONObject(0);
        } catch (JSONException e) {
            callbackContext.error(Constants.QQ_PARAM_ERROR);
            return true;
        }
        // Absent keys yield empty strings, and scene falls back to QQ friends when not given.
        String title = data.optString("title");
        String description = data.optString("description");
        String image = data.optString("image");
        String url = data.optString("url");
        int scene = data.optInt("scene", ShareScene.QQ);

        Bundle params = new Bundle();
        Runnable runnable;
        // Qzone shares use the image-text type and take a list of images, which stays empty when
        // no image was given.
        if (scene == ShareScene.QQZone) {
            ArrayList<String> imageUrls = new ArrayList<>();
            if (image.length() > 0) {
                imageUrls.add(image);
            }
            params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
            params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
            params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, description);
            params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
            runnable = () -> mTencent.shareToQzone(activity, params, qZoneShareListener);
        } else if (scene == ShareScene.QQ) {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            // An http or https image goes in as a remote URL, any other non-blank value as a local
            // file path, and a blank image adds neither key.
            if (URLUtil.isHttpUrl(image) || URLUtil.isHttpsUrl(image)) {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, image);
            } else if (image.length() > 0) {
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, image);
            }
            params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
            runnable = () -> mTencent.shareToQQ(activity, params, qqShareListener);
        } else {
            // Any scene other than QQ or Qzone is rejected before a callback is stored.
            callbackContext.error(Constants.QQ_PARAM_ERROR);
            return true;
        }
        // Stored before the share starts so the listeners can answer this call; a newer share
        // overwrites it, and the earlier call then gets no reply.
        currentCallbackContext = callbackContext;
        // Lets the plugin route the activity result back to onActivityResult; without a plugin the
        // result must be forwarded by the other caller.
        if (plugin != null) {
            plugin.setActivityResultCallback();
        }
        // The SDK share call runs on the UI thread; exceptions and linkage errors are caught and
        // only logged, so the call still returns true.
        activity.runOnUiThread(() -> {
            try {
                runnable.run();
            } catch (RuntimeException | LinkageError e) {
                // 旧版SDK在 Android 9 以上分享后做统计上报时线程池初始化失败，分享本身已发出，结果仍经回调返回
                e.printStackTrace();
            }
        });
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The request code picks the listener, so Qzone and QQ results report their own cancel
        // message; other request codes are ignored.
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, qZoneShareListener);
        } else if (requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, qqShareListener);
        }
    }

    public void onDestroy() {
        // Once cleared, every listener callback becomes a no-op.
        currentCallbackContext = null;
    }

    /**
     * Listener for QQ friend shares; cancel is reported with the QQ cancel message.
     */
    private final IUiListener qqShareListener = new ShareListener(Constants.QQ_CANCEL_BY_USER);

    /**
     * Listener for Qzone shares; cancel is reported with the Qzone cancel message.
     */
    private final IUiListener qZoneShareListener = new ShareListener(Constants.QZONE_SHARE_CANCEL);

    /**
     * 分享结果回调，只通过当前的 CallbackContext 返回
     */
    private class ShareListener implements IUiListener {
        /**
         * The error text sent when the user cancels, set per share target.
         */
        private final String cancelMsg;

        ShareListener(String cancelMsg) {
            this.cancelMsg = cancelMsg;
        }

        @Override
        public void onComplete(Object response) {
            if (currentCallbackContext != null) {
                currentCallbackContext.success();
            }
        }

        @Override
        public void onError(UiError e) {
            if (currentCallbackContext != null) {
                // The SDK's own error message is passed straight to the page.
                currentCallbackContext.error(e.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            if (currentCallbackContext != null) {
                currentCallbackContext.error(cancelMsg);
            }
        }
    }
}
