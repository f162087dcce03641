/*
 * Holds the string keys, status and error texts, and integer scene and type codes used by the
 * sharing code, plus static mutable state for the current page. packageShareInfo fills that state:
 * it takes the per-platform share objects a page supplies, stores them in the public static
 * fields, and sets needShare to show whether the page offers sharing. Because the fields are
 * static, they are shared across the process, and each call overwrites what the previous page
 * stored. needShare starts true before any call.
 */
package com.zxy.studentapp.business.share;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享相关常量
 */
public class Constants {

    public static final String TAG = "ShareLogic";

    public static final String WEBIO_APP_ID = "weibo_app_id";

    public static final String QQ_APP_ID = "qq_app_id";

    public static final String WXAPPID_PROPERTY_KEY = "wechatappid";


    public static final String WEBIO_REDIRECT_URL = "redirecturi";

    public static final String DEFAULT_URL = "https://api.weibo.com/oauth2/default.html";

    /**
     * 微博授权的 Scope 权限，多个权限用逗号分隔。
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write";

    /**
     * QQ_CANCEL_BY_USER ("cancelled by user") differs from CANCEL_BY_USER ("cancel by user"), so a
     * match must use the constant for the right platform.
     */
    public static final String ONLY_GET_CODE = "only get code";
    public static final String CANCEL_BY_USER = "cancel by user";
    public static final String QQ_CANCEL_BY_USER = "cancelled by user";
    public static final String WEIBO_CLIENT_NOT_INSTALLED = "weibo client is not installed";
    public static final String WEIBO_EXCEPTION = "weibo exception";
    public static final String QQFAVORITES_CANCEL = "QQ Favorites is cancelled";
    public static final String QZONE_SHARE_CANCEL = "QZone share is cancelled";
    public static final String QQ_Client_NOT_INSYALLED_ERROR = "QQ client is not installed";
    public static final String QQ_PARAM_ERROR = "param incorrect";
    public static final String QQ_RESPONSE_ERROR = "QQ response is error";
    public static final String PARAM_ERROR = "param error";
    public static final int WECHAT_CODE = 17;
    public static final int WECHAT_FRIENDS_CODE = 18;
    public static final int QQ_ZONE_CODE = 19;
    public static final int WEIBO_CODE = 20;
    public static final String SHARE_FAIL = "sharefail";

    public static final String KEY_ARG_SCENE = "scene";
    public static final String KEY_ARG_MESSAGE = "message";
    public static final String KEY_ARG_MESSAGE_TITLE = "title";
    public static final String KEY_ARG_MESSAGE_DESCRIPTION = "description";
    public static final String KEY_ARG_MESSAGE_THUMB = "thumb";
    public static final String KEY_ARG_MESSAGE_MEDIA = "media";
    public static final String KEY_ARG_MESSAGE_MEDIA_TYPE = "type";
    public static final String KEY_ARG_MESSAGE_MEDIA_EXTINFO = "extInfo";
    public static final String KEY_ARG_MESSAGE_MEDIA_MUSICURL = "musicUrl";
    public static final String KEY_ARG_MESSAGE_MEDIA_MUSICDATAURL = "musicDataUrl";
    public static final String KEY_ARG_MESSAGE_MEDIA_VIDEOURL = "videoUrl";
    public static final String KEY_ARG_MESSAGE_MEDIA_WEBPAGEURL = "webpageUrl";
    public static final String KEY_ARG_MESSAGE_MEDIA_URL = "url";
    public static final String KEY_ARG_MESSAGE_MEDIA_FILE = "file";
    public static final String KEY_ARG_MESSAGE_MEDIA_IMAGE = "image";
    public static final String KEY_ARG_MESSAGE_MEDIA_EMOTION = "emotion";
    public static final String KEY_ARG_MESSAGE_MEDIA_TEXT = "text";
    // 外部存储图片路径前缀
    public static final String EXTERNAL_STORAGE_IMAGE_PREFIX = "external://";

    /**
     * KEY_ARG_TEXT and KEY_ARG_MESSAGE_MEDIA_TEXT both hold "text", so the two names select the
     * same key.
     */
    public static final String KEY_ARG_TEXT = "text";
    public static final int MAX_THUMBNAIL_SIZE = 320;

    public static final int SCENE_SESSION = 0;
    public static final int SCENE_TIMELINE = 1;
    public static final int SCENE_FAVORITE = 2;

    /**
     * The sharing types start at 1, while the scene values run from 0 to 2, so a type of 0 matches
     * none of these.
     */
    public static final int TYPE_WECHAT_SHARING_APP = 1;
    public static final int TYPE_WECHAT_SHARING_EMOTION = 2;
    public static final int TYPE_WECHAT_SHARING_FILE = 3;
    public static final int TYPE_WECHAT_SHARING_IMAGE = 4;
    public static final int TYPE_WECHAT_SHARING_MUSIC = 5;
    public static final int TYPE_WECHAT_SHARING_VIDEO = 6;
    public static final int TYPE_WECHAT_SHARING_WEBPAGE = 7;
    public static final int TYPE_WECHAT_SHARING_TEXT = 8;

    /**
     * User-facing Chinese error texts, split into request errors and WeChat response errors.
     */
    public static final String ERROR_SEND_REQUEST_FAILED = "发送请求失败";
    public static final String ERROR_INVALID_PARAMETERS = "参数格式错误";

    public static final String ERROR_WECHAT_RESPONSE_UNKNOWN = "未知错误";
    public static final String ERROR_WECHAT_RESPONSE_COMMON = "普通错误";
    public static final String ERROR_WECHAT_RESPONSE_UNSUPPORT = "微信不支持";
    public static final String ERROR_WECHAT_RESPONSE_USER_CANCEL = "用户点击取消并返回";
    public static final String ERROR_WECHAT_RESPONSE_SENT_FAILED = "发送失败";
    public static final String ERROR_WECHAT_RESPONSE_AUTH_DENIED = "授权失败";
    public static final String ERROR_WECHAT_NOT_INSTALLED = "未安装微信";

    /**
     * 页面传入的分享参数
     */
    public static JSONArray wechatArgs;
    /**
     * Like wechatArgs, each of these arrays is created by packageShareInfo with the page's object
     * at index 0, and it stays null until that method first runs.
     */
    public static JSONArray qqzoneArgs;
    public static JSONArray weiboArgs;
    public static JSONArray collectArgs;
    /**
     * Unlike the arrays above, the score arguments are stored as the object itself.
     */
    public static JSONObject scoreArgs;
    //标志页面是否存在分享功能
    public static boolean needShare = true;

    /**
     * Replaces all five stored argument sets from one page at once, so on a normal return none of
     * an earlier page's values remain.
     */
    public static void packageShareInfo(JSONObject wechat, JSONObject qqzone, JSONObject weibo, JSONObject collect, JSONObject score) {
        try {
            JSONArray wechatArray = new JSONArray();
            // Each platform object is placed as element 0 of a fresh array built on every call,
            // rather than changing the previous array.
            wechatArray.put(0, wechat);
            wechatArgs = wechatArray;

            JSONArray qqzoneArray = new JSONArray();
            qqzoneArray.put(0, qqzone);
            qqzoneArgs = qqzoneArray;

            JSONArray weiboArray = new JSONArray();
            weiboArray.put(0, weibo);
            weiboArgs = weiboArray;

            JSONArray collectArray = new JSONArray();
            collectArray.put(0, collect);
            collectArgs = collectArray;

            scoreArgs = score;

            // Sharing is turned off only when all five inputs are null; any one non-null object,
            // even just score, keeps needShare true.
            if (wechat == null && weibo == null && qqzone == null && collect == null && score == null) {
                needShare = false;
            } else {
                needShare = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            needShare = false;
        }
    }


}
