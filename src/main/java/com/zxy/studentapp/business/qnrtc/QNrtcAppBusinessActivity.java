/*
 * Hosts an app-side live room and chooses its view from the user's role in SocketController's join
 * info: an administrator (1) gets the publish view, anyone else the receive view. initView creates
 * exactly one of publishView and recView. getConView returns the control view of whichever one
 * exists. Socket callbacks, back presses, new intents and activity results are forwarded to that
 * control view; socket ones go through runOnUiThread first. When a role change arrives, the user
 * list is fetched again, the user's own role is updated, and the view is rebuilt if it no longer
 * matches.
 */
package com.zxy.studentapp.business.qnrtc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.alritec.commonlib.utils.GsonInstance;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.zxy.studentapp.business.qnrtc.bean.LiveDetailBean;
import com.zxy.studentapp.business.qnrtc.bean.UserListBean;
import com.zxy.studentapp.business.qnrtc.controller.QnRequestController;
import com.zxy.studentapp.business.qnrtc.controller.SocketController;
import com.zxy.studentapp.business.qnrtc.imlp.SocketCallBack;
import com.zxy.studentapp.business.qnrtc.view.QNPublishConView;
import com.zxy.studentapp.business.qnrtc.view.QNrtcAppPublishView;
import com.zxy.studentapp.business.qnrtc.view.QNrtcAppRecView;

import java.util.List;

/**
 * app端直播页面：管理员推流(QNrtcAppPublishView)，其他人观看(QNrtcAppRecView)
 * 打开期间接收socket回调，退出时把结果返回给QNrtcController
 */
public class QNrtcAppBusinessActivity extends Activity implements SocketCallBack {

    private QNrtcAppPublishView publishView;
    private QNrtcAppRecView recView;
    private LiveDetailBean liveDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        liveDetailBean = getIntent().getParcelableExtra("detailbean");
        initView();
        // Registered after initView, so callbacks always find a view to forward to.
        SocketController.getInstance().setCallBack(this);
    }

    /**
     * 按身份显示推流或者观看
     */
    private void initView() {
        if (SocketController.getInstance().getJoinInfoBean().getUserAdministrator() == 1) {
            publishView = new QNrtcAppPublishView(this, false);
        } else {
            recView = new QNrtcAppRecView(this);
        }
    }

    private void destoryView() {
        if (publishView != null) {
            publishView.onDestory();
            publishView = null;
        }
        if (recView != null) {
            recView.onDestory();
            recView = null;
        }
    }

    public QNPublishConView getConView() {
        // Callers depend on initView having set one of the two views.
        return publishView != null ? publishView.getConView() : recView.getConView();
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the control view, which handles leaving; the default finish is not
        // called.
        getConView().exitBusiness();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getConView().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) { //用户列表返回，刷新人数
            getConView().getUserList();
        }
        if (requestCode == WbShareHandler.WB_SHARE_REQUEST) { //微博分享结果: 微博 SDK 4.3.6 经 onActivityResult 带回
            getConView().onNewIntent(data);
        }
    }

    @Override
    protected void onDestroy() {
        destoryView();
        super.onDestroy();
    }

    @Override
    public void onJoin(String userId) {
        // Socket callbacks are moved onto the UI thread before they touch the view.
        runOnUiThread(() -> getConView().onJoin());
    }

    @Override
    public void onLeave(String userId) {
        runOnUiThread(() -> getConView().onLeave());
    }

    @Override
    public void onWhiteRoom(String status) {
    }

    @Override
    public void onAllBan(String status) {
        runOnUiThread(() -> getConView().optionBan(true, status));
    }

    @Override
    public void onSingleBan(String unBan) {
        runOnUiThread(() -> getConView().optionBan(false, unBan));
    }

    @Override
    public void onCameraOption(String flag) {
    }

    /**
     * 管理员变更：按用户列表里自己的身份切换推流/观看
     */
    @Override
    public void onChangeId(String id) {
        // Fetches the room's user list again to learn this user's current role.
        new QnRequestController(this).getJoinUserList(liveDetailBean.getWebCastId(), data -> {
            try {
                List<UserListBean> userListBeans = GsonInstance.getIntance().fromJson(data, new TypeToken<List<UserListBean>>() {}.getType());
                // Entries are matched by user id; if none matches, the stored role stays as it
                // was.
                for (UserListBean userListBean : userListBeans) {
                    if (userListBean.getUserId().equals(SocketController.getInstance().getJoinInfoBean().getUserId())) {
                        SocketController.getInstance().getJoinInfoBean().setUserAdministrator(userListBean.getUserAdministrator());
                    }
                }
            } catch (Exception e) {
            }
            // Runs even when parsing failed, using whatever role is already stored.
            runOnUiThread(() -> {
                // The response can arrive while the activity is finishing; in that case no view is
                // rebuilt.
                if (isFinishing()) {
                    return;
                }
                boolean isAdmin = SocketController.getInstance().getJoinInfoBean().getUserAdministrator() == 1;
                // Rebuilds only when role and view disagree. For example, admin true with
                // publishView null switches from watching to publishing.
                if (isAdmin != (publishView != null)) {
                    destoryView();
                    initView();
                }
            });
        });
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onStatusChange(String status) {
        runOnUiThread(() -> getConView().onStatusChange(status));
    }

    @Override
    public long getPushDuration() {
        // The total push time comes from the control view of the current role.
        return getConView().getTotalTime();
    }
}
