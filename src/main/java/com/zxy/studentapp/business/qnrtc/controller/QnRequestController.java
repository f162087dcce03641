/*
 * Wraps the live-room HTTP endpoints on top of HttpUtils. Each method builds a parameter map,
 * sends a GET, POST or PUT, and on success reads the response body once as a string and passes it
 * to the given QnRequestCallBack. getDetail and getJoinInfo report network failures to the
 * JavaScript side through sendMessageToJS as code "0" with a localized message. The other methods
 * give no callback when the request fails. basePlugin is only set by the two-argument constructor.
 * With the one-argument constructor, messages meant for JavaScript are dropped. quitRoom depends
 * on SocketController already holding a JoinInfoBean.
 */
package com.zxy.studentapp.business.qnrtc.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.veldetra.utils.BasePlugin;
import com.alritec.commonlib.utils.GsonInstance;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.qnrtc.bean.ErrorCodeBean;
import com.zxy.studentapp.business.qnrtc.bean.ErrorCodeMap;
import com.zxy.studentapp.business.qnrtc.bean.InitBean;
import com.zxy.studentapp.business.qnrtc.bean.LiveDetailBean;
import com.zxy.studentapp.business.qnrtc.imlp.QnRequestCallBack;
import com.zxy.studentapp.common.constants.UrlConstants;
import com.zxy.studentapp.common.http.HttpUtils;
import com.zxy.studentapp.common.view.AlertPopWindow;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求的相关接口
 */
public class QnRequestController {

    private Context context;

    /**
     * Built lazily on the first error-code check, then reused for every later response.
     */
    private ErrorCodeMap errorCodeMap;

    private Long uid;

    private BasePlugin basePlugin;

    /**
     * Use this constructor when failures must reach the JavaScript bridge.
     */
    public QnRequestController(Context context,BasePlugin basePlugin) {
        this.context = context;
        this.basePlugin = basePlugin;
    }


    /**
     * Without a plugin, sendMessageToJS drops every message, so only toasts and callbacks remain
     * visible.
     */
    public QnRequestController(Context context) {
        this.context = context;
    }


    /**
     * 获取直播详情
     *
     * @param bean
     * @param callBack
     */
    protected void getDetail(InitBean bean, QnRequestCallBack callBack) {
        // The live id from the InitBean is appended straight to the detail endpoint path.
        HttpUtils.getInsatance(context).getRequest(UrlConstants.RTC_DETAIL + bean.getGenseeId(), new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                String string = response.body().string();
                // callBack only runs when judgeErrorCode returns false, meaning the body did not
                // yield a numeric errorCode field.
                if (judgeErrorCode(string)){
                    //如果判断错误则不回调了
                    return;
                }
                callBack.callBack(string);
            }

            @Override
            public void failedCallback(String msg) {
                sendMessageToJS("0", context.getResources().getString(R.string.net_is_weak));
            }
        });
    }

    /**
     * 获取推流地址Token
     *
     * @param initBean 内容
     * @param callBack 回调
     */
    protected void getJoinInfo(InitBean initBean, LiveDetailBean liveDetailBean, QnRequestCallBack callBack) {
        // Every value is sent as a string. The numeric uid and the join type 2 are concatenated
        // with "" before being put in the map.
        HashMap map = new HashMap();
        map.put("id", liveDetailBean.getAttId());
        map.put("userId", liveDetailBean.getUid() + "");
        map.put("nickname", initBean.getNickName());
        map.put("portraitUri", "null");
        map.put("joinType",2+"");
        String joinId;
        // Lecturers join under their paId and everyone else under their attId. The chosen id
        // becomes the last path segment of the join URL.
        if (liveDetailBean.isLecturer()) {
            //如果是讲师
            joinId = liveDetailBean.getPaId();
        } else {
            //如果是用户
            joinId = liveDetailBean.getAttId();
        }


        // With no join id, the user sees a toast and no request is sent, so callBack is never
        // invoked.
        if (joinId == null) {
            ToastUtils.showInMainThread(context.getResources().getString(R.string.empty_joinid), context);
            return;
        }
        HttpUtils.getInsatance(context).simplePostRequest(UrlConstants.RTC_JOIN + joinId, map, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                // Only 5xx status codes are treated as a failed join. Any lower status, 4xx
                // included, still passes its body to callBack.
                if (response.code()>=500){
                    //exception
                    sendMessageToJS("0", context.getResources().getString(R.string.join_failed));
                    return;
                }
                String string = response.body().string();
                callBack.callBack(string);
            }

            @Override
            public void failedCallback(String msg) {
                sendMessageToJS("0", context.getResources().getString(R.string.net_is_weak));
            }
        });
    }

    /**
     * Fetches the list of joined users for a live id. The raw body is handed on unparsed.
     */
    public void getJoinUserList(String liveId, QnRequestCallBack qnRequestCallBack){
        HttpUtils.getInsatance(context).getRequest(UrlConstants.RTC_USER_LIST + liveId, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                String string = response.body().string();
                qnRequestCallBack.callBack(string);
            }

            @Override
            public void failedCallback(String msg) {

            }
        });
    }

    /**
     * 获取外网推流地址
     *
     * @param genseeId
     * @param qnRequestCallBack
     */
    public void geOutterUrl(String genseeId, QnRequestCallBack qnRequestCallBack) {
        // genseeId travels as a query parameter, not as part of the path as in getDetail.
        HttpUtils.getInsatance(context).getRequest(UrlConstants.GENSEE_OUTTER_URL + "?genseeId=" + genseeId, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                String string = response.body().string();
                qnRequestCallBack.callBack(string);
            }

            @Override
            public void failedCallback(String msg) {

            }
        });
    }

    /**
     * 更新推流时长
     *
     * @param pushFlowDuration
     * @param liveId
     * @param qnRequestCallBack
     */
    public void updatePushFlowDuration(String pushFlowDuration, String liveId, QnRequestCallBack qnRequestCallBack) {
        // The duration is forwarded exactly as the caller formatted it; no unit conversion happens
        // here.
        HashMap<String, String> map = new HashMap<>();
        map.put("pushFlowDuration", pushFlowDuration);
        map.put("liveId", liveId);
        HttpUtils.getInsatance(context).putRequest(UrlConstants.GENSEE_DURATION_URL, map, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                String string = response.body().string();

                qnRequestCallBack.callBack(string);
            }

            @Override
            public void failedCallback(String msg) {

            }
        });
    }

    /**
     * 提交用户推流状态
     *
     * @param status
     * @param liveId
     */
    public void startUpStatus(int status, String liveId) {
        // The status is sent as the playTerminal field. The reply is only logged, never returned
        // to a caller.
        HashMap map = new HashMap();
        map.put("playTerminal", status + "");
        HttpUtils.getInsatance(context).putRequest(UrlConstants.RTC_PUT_MOBILE + liveId, map, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                String string = response.body().string();
                Log.e("startUpStatus", string);
            }

            @Override
            public void failedCallback(String msg) {

            }
        });
    }

    /**
     * 退出房间
     *
     * @param liveDetailBean
     * @param qnRequestCallBack
     */
    public void quitRoom(LiveDetailBean liveDetailBean, QnRequestCallBack qnRequestCallBack) {
        // Quitting needs both the detail bean and the socket's join info. If either is null,
        // nothing is sent and no callback fires.
        if (liveDetailBean == null || SocketController.getInstance().getJoinInfoBean() == null) {
            return;
        }
        //如果是讲师和用户一样请求这个接口
        HashMap map = new HashMap();
        // The live id from the socket singleton serves as both the body's id and the URL suffix.
        map.put("id", SocketController.getInstance().getJoinInfoBean().getLiveId());
        map.put("userId", liveDetailBean.getUid() + "");
        String liveId = SocketController.getInstance().getJoinInfoBean().getLiveId();
        HttpUtils.getInsatance(context).putRequest(UrlConstants.RTC_QUIT + liveId, map, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                String string = response.body().string();
                qnRequestCallBack.callBack(string);
            }

            @Override
            public void failedCallback(String msg) {

            }
        });
    }

    /**
     * 对用户进行禁言
     *
     * @param id
     * @param type
     * @param adminId
     * @param targetId
     * @param qnRequestCallBack
     */
    public void banMember(String id, String type, String adminId, String targetId, QnRequestCallBack qnRequestCallBack) {
        // targetId is sent under the userId key; adminId names the member applying the ban.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        map.put("adminId", adminId);
        map.put("userId", targetId);
        HttpUtils.getInsatance(context).putRequest(UrlConstants.RTC_BAN, map, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                String string = response.body().string();
                qnRequestCallBack.callBack(string);
            }

            @Override
            public void failedCallback(String msg) {

            }
        });
    }

    /**
     * 全体禁言
     *
     * @param id
     * @param type
     * @param adminId
     * @param qnRequestCallBack
     */
    public void totalBan(String id, String type, String adminId, QnRequestCallBack qnRequestCallBack) {
        // Same request as banMember but without a target user, so it applies to the whole room.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        map.put("adminId", adminId);
        HttpUtils.getInsatance(context).putRequest(UrlConstants.RTC_TOTAL_BAN, map, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                String string = response.body().string();
                qnRequestCallBack.callBack(string);
            }

            @Override
            public void failedCallback(String msg) {

            }
        });
    }

    /**
     * Always reports a fixed 720 wide by 1280 tall size with join type 5. Non-2xx replies show a
     * toast instead of calling back.
     */
    public void setPublishSize(QnRequestCallBack qnRequestCallBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("height", "1280");
        map.put("width", "720");
        map.put("joinType", "5");
        HttpUtils.getInsatance(context).putRequest(UrlConstants.RTC_SIZE, map, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                String string = response.body().string();
                if(response.isSuccessful()) {
                    qnRequestCallBack.callBack(string);
                } else {
                    ToastUtils.showInMainThread(context.getResources().getString(R.string.qnrtc_size_failed), context);
                }
            }

            @Override
            public void failedCallback(String msg) {

            }
        });
    }

    /**
     * 切换成主播
     *
     * @param pushFlowDuration
     * @param liveId
     * @param userId
     * @param targetUserId
     */
    public void transIdentity(String pushFlowDuration, String liveId, String userId, String targetUserId, QnRequestCallBack qnRequestCallBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", liveId);
        map.put("fromUserId", userId);
        map.put("toUserId", targetUserId);
        map.put("pushFlowDuration", pushFlowDuration);
        HttpUtils.getInsatance(context).putRequest(UrlConstants.RTC_TRANS, map, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {

                String string = response.body().string();
                // Cases for the parsed errorCode: 0 falls through to the callback. 100031 shows an
                // alert that the target user is offline and returns without calling back. Any
                // other code also reaches the callback.
                ErrorCodeBean errorCodeBean = GsonInstance.getIntance().fromJson(string, ErrorCodeBean.class);
                if (errorCodeBean.getErrorCode() == 0) {
                    //请求成功
                } else if (errorCodeBean.getErrorCode() == 100031) {
                    //提示用户不在线
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(() -> {
                            AlertPopWindow alertPopWindow = new AlertPopWindow(context, ((Activity) context).getWindow().getDecorView(), context.getResources().getString(R.string.qn_user_offline), () -> {
                            });
                            // The left button is hidden, so the alert offers a single acknowledge
                            // action.
                            alertPopWindow.getScoreleftbtn().setVisibility(View.GONE);
                        });
                    }
                    return;
                }

                qnRequestCallBack.callBack(string);
            }

            @Override
            public void failedCallback(String msg) {

            }
        });
    }

    /**
     * 直播状态改变
     *
     * @param liveId
     * @param status
     * @param qnRequestCallBack
     */
    public void changeLiveStatus(String liveId, String status, QnRequestCallBack qnRequestCallBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", liveId);
        map.put("status", status);
        // playTerminal is fixed at "1" for status changes, whatever terminal value startUpStatus
        // reported.
        map.put("playTerminal", "1");
        HttpUtils.getInsatance(context).putRequest(UrlConstants.RTC_LIVE_STATUS, map, new HttpUtils.HttpCallback() {
            @Override
            public void sucCallback(Response response) throws IOException {
                String string = response.body().string();
                qnRequestCallBack.callBack(string);
            }

            @Override
            public void failedCallback(String msg) {

            }
        });
    }

    /**
     * Returns true whenever the body parses as a JSON object with a numeric errorCode, and shows
     * the mapped text to JavaScript when the map has one. Returns false if parsing fails or the
     * key is missing, since getLong then throws JSONException.
     */
    private boolean judgeErrorCode(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            long errorCode = jsonObject.getLong("errorCode");
            if (errorCodeMap == null) {
                errorCodeMap = new ErrorCodeMap(context);
            }
            String errorContent = errorCodeMap.getErrorContent(errorCode);
            if (errorContent != null) {
                sendMessageToJS("0", errorContent);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Sends a JSON object of the form {"code":..., "data":...}. The class-wide lock keeps messages
     * from concurrent HTTP callbacks from interleaving on the plugin.
     */
    protected void sendMessageToJS(String code, Object data) {
        synchronized (QnRequestController.class) {
            HashMap hashMap = new HashMap();
            hashMap.put("code", code);
            hashMap.put("data", data);
            if (basePlugin != null) {
                basePlugin.sendMessageToJS(GsonInstance.getIntance().toJson(hashMap));
            }
        }
    }

}
