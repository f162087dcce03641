/*
 * Drives the share panel's two jobs: toggling a server-side collect record and sharing through
 * WeChat, WeChat Moments, QQ Zone and Weibo. State is shared through static argument arrays in
 * Constants, each holding one JSONObject at index 0. In collectArgs, whether collectId is empty
 * decides if the item counts as collected. A share runs in two steps: a dispatch method called
 * with true asks the platform's SDK logic to check for the client and passes this controller as
 * the ShareCallBack; on an OK result handleIsInstalled calls the same method with false to send
 * the share, and handleShare turns the outcome into a toast. The host must forward activity
 * results and new intents so the QQ and Weibo SDK logic can finish their flows.
 */
package com.zxy.studentapp.business.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.common.http.HttpUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Response;

import org.apache.cordova.CordovaArgs;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareController implements ShareCallBack {

    /**
     * Host activity, used for resource strings, for toasts on its UI thread and as the context for
     * the HTTP and SDK singletons.
     */
    private Activity context;
    /**
     * Receives the collect icon state after each collect request; it must be set before
     * dispatchCollectBusiness runs, because the HTTP callbacks call it directly.
     */
    private UpdateCallback updateCallback = null;


    public ShareController(Activity context) {
        this.context = context;
    }


    /**
     * SharePopupWindow passes itself here right after constructing the controller.
     */
    public void setUpdateCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }


    /**
     * 是否已收藏
     */
    public boolean isCollected() {
        // Reads collectId from collectArgs[0]: a non-empty id such as "42" means collected, and an
        // empty or absent one means not. If the array or its first element is missing, the
        // exception is caught and the result is false.
        boolean isCollected = true;
        try {
            JSONObject object = Constants.collectArgs.optJSONObject(0);
            String id = object.optString("collectId");
            isCollected = TextUtils.isEmpty(id) ? false : true;

        } catch (Exception e) {
            e.printStackTrace();
            isCollected = false;
        }
        return isCollected;
    }

    /**
     * 收藏成功后，更新收藏id
     */
    private void updateCollectStatus(String id) {
        // A null or empty id stores "" so that isCollected reports false afterwards. put changes
        // the element in place and returns it, and the array is then rebuilt holding that same
        // object at index 0.
        JSONObject object = null;
        try {
            if (TextUtils.isEmpty(id)) {
                object = Constants.collectArgs.optJSONObject(0).put("collectId", "");
            } else {
                object = Constants.collectArgs.optJSONObject(0).put("collectId", id);
            }
            Constants.collectArgs = new JSONArray();
            Constants.collectArgs.put(0, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    //------------------------------------收藏------------------------------------
    private void collectBusiness() {
        // Posts the item's fields from collectArgs[0] to its collectUrl to create a collect
        // record. collectionMemberCount is read as an int and sent as text, so a missing value
        // goes out as "0".
        JSONObject object = Constants.collectArgs.optJSONObject(0);
        String collectUrl = object.optString("collectUrl");
        HashMap param = new HashMap<>();
        param.put("businessId", object.optString("businessId"));
        param.put("businessType", object.optString("businessType"));
        param.put("collectName", object.optString("collectName"));
        param.put("uploadMemberId", object.optString("uploadMemberId"));
        param.put("collectionMemberCount", object.optInt("collectionMemberCount") + "");
        param.put("fileType", object.optString("fileType"));
        HttpUtils.getInsatance(context).simplePostRequest(collectUrl, param, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                // The toast and the icon update each move to the UI thread themselves, so this
                // callback does not need to run on it.
                boolean isSuc = response.isSuccessful();
                if (isSuc) {
                    showResult(context.getString(R.string.collect_suc));
                    Gson gson = new Gson();
                    // The response body is parsed as a CollectBean and its id is stored, so the
                    // next tap on the collect icon takes the cancel path.
                    CollectBean collectBean = gson.fromJson(response.body().string(), CollectBean.class);
                    //更新收藏id
                    updateCollectStatus(collectBean.getId());
                } else {
                    showResult(context.getString(R.string.collect_failed));
                }
                // Reports the outcome as the icon state: true shows the item as collected, and
                // false leaves it uncollected.
                updateCallback.updataCollectView(isSuc);
            }

            @Override
            public void failedCallback(String msg) {
                showResult(context.getString(R.string.collect_failed));
                // A request that never gets a response also leaves the icon uncollected.
                updateCallback.updataCollectView(false);
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancelCollectBusiness() {
        // Deletes the record by appending the stored collectId to collectUrl; for example
        // ".../collect" and "42" give ".../collect/42". The parameter map is sent empty.
        JSONObject object = Constants.collectArgs.optJSONObject(0);
        String collectUrl = object.optString("collectUrl");
        String id = object.optString("collectId");
        HashMap param = new HashMap<>();
        HttpUtils.getInsatance(context).delectRequest(collectUrl + "/" + id, param, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                boolean isSuc = response.isSuccessful();
                if (isSuc) {
                    showResult(context.getString(R.string.cancel_collect_suc));
                    updateCollectStatus(null);
                } else {
                    // A non-2xx response reuses the failure toast; the message passed in is not
                    // shown, because that toast uses only the string resource.
                    this.failedCallback(response.message());
                }
                // The icon gets !isSuc: a successful delete shows the item uncollected, and a
                // rejected one keeps the collected icon.
                updateCallback.updataCollectView(!isSuc);
            }

            @Override
            public void failedCallback(String msg) {
                // On a transport failure only the toast appears; the icon and the stored collectId
                // stay unchanged.
                showResult(context.getString(R.string.cancel_collect_failed));
            }
        });
    }


    /**
     * 收藏与取消收藏
     */
    public void dispatchCollectBusiness() {
        // The choice rests only on the collectId stored locally in collectArgs, with no query to
        // the server first.
        if (isCollected()) {
            cancelCollectBusiness();
        } else {
            collectBusiness();
        }
    }








    //---------------------------分享业务-----------------------------------
    /**
     * 是否安装了相应的客户端
     * 如果有，则发起分享判断是否安装了客户端的命令，逻辑页会自动接受回调消息，并进行分享
     */

    public void dispatchShareBusiness(int scene) {
        // Each branch passes true, which starts only the client-installed check; the share itself
        // is sent later from handleIsInstalled. Unknown scene codes are ignored, and exceptions
        // are printed and dropped.
        switch (scene) {
            case Constants.WECHAT_CODE:
                //微信
                try {
                    dispatchWechatShareBusiness(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Constants.WECHAT_FRIENDS_CODE:
                //微信朋友圈
                try {
                    dispatchWechatFriendsShareBusiness(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Constants.QQ_ZONE_CODE:
                //qq空间
                try {
                    dispatchQQzoneShareBusiness(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Constants.WEIBO_CODE:
                //微博
                try {
                    dispatchWeiboShareBusiness(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 获取相应客户端的安装状态结果，并分发。
     * 如果已安装，则进行相应的分享业务。
     */
    @Override
    public void handleIsInstalled(PluginResult result, int scene) {
        // Status is compared by ordinal because getStatus() returns an int. OK passes false to
        // send the share, ERROR shows an install prompt for that platform, and any other status
        // does nothing.
        switch (scene) {
            case Constants.WECHAT_CODE:
                //微信
                if (PluginResult.Status.OK.ordinal() == result.getStatus()) {
                    dispatchWechatShareBusiness(false);
                }
                if (PluginResult.Status.ERROR.ordinal() == result.getStatus()) {
                    showResult(context.getString(R.string.please_install_weixin_client));
                }
                break;
            case Constants.WECHAT_FRIENDS_CODE:
                //微信朋友圈
                if (PluginResult.Status.OK.ordinal() == result.getStatus()) {
                    dispatchWechatFriendsShareBusiness(false);
                }
                if (PluginResult.Status.ERROR.ordinal() == result.getStatus()) {
                    showResult(context.getString(R.string.please_install_weixin_client));
                }
                break;
            case Constants.QQ_ZONE_CODE:
                //qqzone
                if (PluginResult.Status.OK.ordinal() == result.getStatus()) {
                    dispatchQQzoneShareBusiness(false);
                }
                if (PluginResult.Status.ERROR.ordinal() == result.getStatus()) {
                    showResult(context.getString(R.string.please_install_qq_client));
                }
                break;
            case Constants.WEIBO_CODE:
                //微博
                if (PluginResult.Status.OK.ordinal() == result.getStatus()) {
                    dispatchWeiboShareBusiness(false);
                }
                if (PluginResult.Status.ERROR.ordinal() == result.getStatus()) {
                    showResult(context.getString(R.string.please_install_weibo_client));
                }
                break;
            default:
                break;
        }
    }


    /**
     * 分发分享结果
     */

    @Override
    public void handleShare(PluginResult result, int scene) {
        // Only OK and ERROR produce a toast; a failure toast appends a comma and the result's
        // message to the failure text.
        switch (scene) {
            case Constants.WECHAT_CODE:
                //微信
                if (PluginResult.Status.OK.ordinal() == result.getStatus()) {
                    showResult(context.getString(R.string.share_wechat_suc));
                }
                if (PluginResult.Status.ERROR.ordinal() == result.getStatus()) {
                    showResult(context.getString(R.string.share_wechat_failed) + "," + result.getMessage());
                }
                break;
            case Constants.WECHAT_FRIENDS_CODE:
                //微信朋友圈
                if (PluginResult.Status.OK.ordinal() == result.getStatus()) {
                    showResult(context.getString(R.string.share_friend_suc));
                }
                if (PluginResult.Status.ERROR.ordinal() == result.getStatus()) {
                    showResult(context.getString(R.string.share_friend_failed) + "," + result.getMessage());
                }
                break;
            case Constants.QQ_ZONE_CODE:
                //qqzone
                if (PluginResult.Status.OK.ordinal() == result.getStatus()) {
                    showResult(context.getString(R.string.share_zone_suc));
                }
                if (PluginResult.Status.ERROR.ordinal() == result.getStatus()) {
                    showResult(context.getString(R.string.share_zone_failed) + "," + result.getMessage());
                }
                break;
            case Constants.WEIBO_CODE:
                //微博
                if (PluginResult.Status.OK.ordinal() == result.getStatus()) {
                    showResult(context.getString(R.string.share_weibo_suc));
                }
                if (PluginResult.Status.ERROR.ordinal() == result.getStatus()) {
                    showResult(context.getString(R.string.share_weibo_failed) + "," + result.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 分发微信分享业务
     */
    private void dispatchWechatShareBusiness(boolean isInstalled) {
        // true runs the install check with wechatArgs unchanged. false writes SCENE_SESSION into
        // wechatArgs[0] before sharing. The Moments path writes SCENE_TIMELINE into that same
        // object, so the scene has to be written on every share rather than once.
        try {
            if (isInstalled) {
                WechatSDKLogic.getInstance(context).execute("isWXAppInstalled", new CordovaArgs(Constants.wechatArgs), new ShareCallBackContext("", null, this, Constants.WECHAT_CODE, true));
            } else {
                JSONObject object = Constants.wechatArgs.getJSONObject(0);
                object.put("scene", Constants.SCENE_SESSION);
                Constants.wechatArgs = new JSONArray();
                Constants.wechatArgs.put(0, object);
                WechatSDKLogic.getInstance(context).execute("share", new CordovaArgs(Constants.wechatArgs), new ShareCallBackContext("", null, this, Constants.WECHAT_CODE, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 微信朋友圈分享业务
     */
    private void dispatchWechatFriendsShareBusiness(boolean isInstalled) {

        // Same flow as the chat share, except that the scene written is SCENE_TIMELINE and the
        // scene code WECHAT_FRIENDS_CODE routes the results to the Moments messages.
        try {
            if (isInstalled) {
                WechatSDKLogic.getInstance(context).execute("isWXAppInstalled", new CordovaArgs(Constants.wechatArgs), new ShareCallBackContext("", null, this, Constants.WECHAT_FRIENDS_CODE, true));
            } else {
                JSONObject object = Constants.wechatArgs.getJSONObject(0);
                object.put("scene", Constants.SCENE_TIMELINE);
                Constants.wechatArgs = new JSONArray();
                Constants.wechatArgs.put(0, object);
                WechatSDKLogic.getInstance(context).execute("share", new CordovaArgs(Constants.wechatArgs), new ShareCallBackContext("", null, this, Constants.WECHAT_FRIENDS_CODE, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分发微博分享业务
     */
    private void dispatchWeiboShareBusiness(boolean isInstalled) {

        // funcActivity is a static field that is set only for the span of this call and cleared on
        // every exit, including when no Weibo logic instance is available.
        WeiboSDKLogic.funcActivity = context;
        if (WeiboSDKLogic.getInstance(context, null) == null) {
            WeiboSDKLogic.funcActivity = null;
            return;
        }
        try {
            if (isInstalled)
                WeiboSDKLogic.getInstance(context, null).execute("checkClientInstalled", new CordovaArgs(Constants.weiboArgs), new ShareCallBackContext("", null, this, Constants.WEIBO_CODE, true));
            else {
                // The share is sent with weiboArgs as given; unlike the WeChat paths, no field is
                // rewritten first.
                WeiboSDKLogic.getInstance(context, null).execute("shareToWeibo", new CordovaArgs(Constants.weiboArgs), new ShareCallBackContext("", null, this, Constants.WEIBO_CODE, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WeiboSDKLogic.funcActivity = null;
    }


    /**
     * 分发qq空间分享业务
     */
    private void dispatchQQzoneShareBusiness(boolean isInstalled) {
        // Without a QQ logic instance nothing happens and no toast is shown.
        if (QQSDKLogic.getInstance(context, null) == null)
            return;

        try {
            if (isInstalled) {
                QQSDKLogic.getInstance(context, null).execute("checkClientInstalled", new CordovaArgs(Constants.qqzoneArgs), new ShareCallBackContext("", null, this, Constants.QQ_ZONE_CODE, true));
            } else {
                // The share call runs on a new thread, so its JSONException must be caught inside
                // the lambda, because the outer try never sees exceptions thrown there. The
                // install check above stays on the calling thread.
                new Thread(() -> {
                    try {
                        QQSDKLogic.getInstance(context, null).execute("shareNews", new CordovaArgs(Constants.qqzoneArgs), new ShareCallBackContext("", null, this, Constants.QQ_ZONE_CODE, false));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    // -----------------------公共处理方法--------------------
    /**
     * 提示消息框
     */
    public void showResult(String msg) {
        // Toasts are posted to the UI thread so that this can be called from HTTP and SDK
        // callbacks on any thread.
        if (context instanceof Activity) {
            context.runOnUiThread(() -> ToastUtils.show(context, msg));
        }
    }


    /**
     * 处理微博这边的调用回调
     */
    public void handleWeiboCb(Intent intent) {

        // Completes the Weibo logic's current callback context from the errcode extra: success for
        // OK, or an error carrying "cancel by user" or "sharefail". An intent without extras, or
        // with any other code, completes nothing.
        Bundle extras = intent.getExtras();
        if (extras != null)
            // 0: 成功, 1: 用户取消, 2: 失败
            switch (extras.getInt("_weibo_resp_errcode")) {
                case WBConstants.ErrorCode.ERR_OK:
                    WeiboSDKLogic.getInstance(context, null).getCurrentCallbackContext().success();
                    break;
                case WBConstants.ErrorCode.ERR_CANCEL:
                    WeiboSDKLogic.getInstance(context, null).getCurrentCallbackContext().error("cancel by user");
                    break;
                case WBConstants.ErrorCode.ERR_FAIL:
                    WeiboSDKLogic.getInstance(context, null).getCurrentCallbackContext().error("sharefail");
                    break;
            }
    }


    /**
     * The two request-code checks are independent, and a Weibo share result is routed through
     * onNewIntent with the returned intent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // qq空间分享的请求码
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE) {
            // Only the QZone share request code is forwarded to the QQ logic.
            QQSDKLogic.getInstance(context, null).onActivityResult(requestCode, resultCode, data);
        }
        // 微博分享的请求码: 微博 SDK 4.3.6 的分享结果由它的分享页经 onActivityResult 带回
        if (requestCode == WbShareHandler.WB_SHARE_REQUEST) {
            onNewIntent(data);
        }
    }


    /**
     * Forwards the intent to the Weibo logic obtained through getInstance(context, null), as the
     * other Weibo calls in this class do.
     */
    public void onNewIntent(Intent intent) {
        WeiboSDKLogic.getInstance(context, null).onNewIntent(intent);
    }
}
