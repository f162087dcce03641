/*
 * Builds the screen a user sees while pushing their own live stream: it overlays an inflated
 * layout on the host activity and wires up a local camera surface, a push controller and a
 * chat/info panel. The push controller calls back into this class through ControllerViewImpl.
 * setPublished records whether pushing started, publishSuc reports the live status to the server
 * and starts the panel's clock, and rePublish uses isJoined to choose between resuming and
 * restarting. Server calls go through QnRequestController, while the room token, live id and push
 * duration come from the shared SocketController singleton. onDestory must be called to stop
 * pushing, release the controller and panel, and detach the layout.
 */
package com.zxy.studentapp.business.qnrtc.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qiniu.droid.rtc.QNLocalSurfaceView;
import com.alritec.commonlib.utils.GsonInstance;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.qnrtc.bean.ChatBean;
import com.zxy.studentapp.business.qnrtc.bean.InitBean;
import com.zxy.studentapp.business.qnrtc.bean.LiveDetailBean;
import com.zxy.studentapp.business.qnrtc.bean.QNrtcStatusBean;
import com.zxy.studentapp.business.qnrtc.controller.QNrtcAppPushController;
import com.zxy.studentapp.business.qnrtc.controller.QnRequestController;
import com.zxy.studentapp.business.qnrtc.controller.SocketController;
import com.zxy.studentapp.business.qnrtc.imlp.ControllerViewImpl;
import com.zxy.studentapp.business.qnrtc.imlp.LocalViewListenerImpl;

import java.util.ArrayList;

/**
 * 自己直播主界面
 */

public class QNrtcAppPublishView implements ControllerViewImpl {

    private final LiveDetailBean liveDetailBean;
    private final InitBean initBean;
    private final View inflate;
    private final QnRequestController qnRequestController;
    private final QNLocalSurfaceView qnLocalSurfaceView;
    private Activity rootActivity;
    private RelativeLayout conplace;
    private final QNrtcAppPushController qNrtcAppPushController;
    private final QNPublishConView qnPublishConView;
    /**
     * This list is passed to the panel's constructor and is not read or written anywhere else in
     * this class.
     */
    private ArrayList<ChatBean> chatBeans = new ArrayList<>();
    private boolean isPublished = false;
    //是否已推流成功过
    private boolean isJoined;
    private boolean directPush;// 是否是直接推流

    public QNrtcAppPublishView(Activity activity, boolean directPush) {
        this.directPush = directPush;
        rootActivity = activity;
        // The launching Intent must carry both extras, because publishSuc, stopPublish, rePublish
        // and startPublish read these beans without null checks.
        initBean = activity.getIntent().getParcelableExtra("initbean");
        liveDetailBean = activity.getIntent().getParcelableExtra("detailbean");
        // Inflated with no parent and then added over the existing content at full size, so it
        // stacks on top of whatever the activity already shows.
        inflate = LayoutInflater.from(activity).inflate(R.layout.qnrtc_app_push_layout, null);
        rootActivity.addContentView(inflate, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        qnLocalSurfaceView = inflate.findViewById(R.id.local_surface_view);
        qnLocalSurfaceView.setLocalVideoCallback(new LocalViewListenerImpl());
        // Passes this as the callback target, so the controller drives setPublished, publishSuc
        // and rePublish below.
        qNrtcAppPushController = new QNrtcAppPushController(activity, qnLocalSurfaceView, this, directPush);
        conplace = inflate.findViewById(R.id.con_place);
        qnPublishConView = new QNPublishConView(this, conplace, activity, chatBeans);
        qnPublishConView.setTextInfo();
        qnPublishConView.setVisiWithType(true);// 设置是推流
        this.qnRequestController = new QnRequestController(activity);
    }


    public void onDestory() {
        // The stop path, including the status "4" report, runs only if setPublished(true) was
        // seen, so a stream that never started sends nothing.
        if (isPublished) {
            stopPublish();
        }
        if (qNrtcAppPushController != null) {
            qNrtcAppPushController.onDestory();
        }
        if (qnPublishConView != null) {
            qnPublishConView.onDestory();
        }
        if (qnLocalSurfaceView != null) {
            qnLocalSurfaceView.setVisibility(View.GONE);
        }
        if (inflate != null) {
            ViewGroup parent = (ViewGroup) inflate.getParent();
            // The removal is posted to the parent's message queue, so it runs on a later UI-thread
            // pass instead of inside the current call.
            parent.post(() -> parent.removeView(inflate));
        }
    }

    /**
     * 切换摄像头
     */
    @Override
    public void changeCamera() {
        if (qNrtcAppPushController != null) {
            qNrtcAppPushController.changeCamera();
        }
    }

    @Override
    public void onStatusChange(String status) {
    }

    /**
     * 推流成功
     */
    @Override
    public void publishSuc() {
        // Reports status code "3" for this webcast. The response's push duration seeds the panel's
        // clock, so "120" starts it at 120. Only after that is startUpStatus sent with the Gensee
        // id. A non-numeric duration makes Long.parseLong throw inside the callback.
        qnRequestController.changeLiveStatus(liveDetailBean.getWebCastId(), "3", response -> {
            QNrtcStatusBean qNrtcStatusBean = GsonInstance.getIntance().fromJson(response, QNrtcStatusBean.class);
            qnPublishConView.initLiveTime(Long.parseLong(qNrtcStatusBean.getPushFlowDuration()));
            qnRequestController.startUpStatus(1, initBean.getGenseeId());
        });
        // Set right away rather than in the callback, so a reconnect before the server answers
        // still takes the resume path.
        isJoined = true;
        qnPublishConView.publicSuc();
    }

    /**
     * 停止推流
     */
    @Override
    public void stopPublish() {
        // The local push stops first. Then status "4" is sent, and only after its response is the
        // accumulated push duration uploaded with the live id. The upload's result is ignored.
        qNrtcAppPushController.stopPublish();
        qnRequestController.changeLiveStatus(liveDetailBean.getWebCastId(), "4", response ->
                qnRequestController.updatePushFlowDuration("" + SocketController.getInstance().getPushDuration(), SocketController.getInstance().getJoinInfoBean().getLiveId(), result -> {

                })
        );
    }

    /**
     * 重连
     */
    @Override
    public void rePublish() {
        if (isJoined) {// 推流过继续推流就行
            qNrtcAppPushController.rePublish();
        } else {// 没推过现重启房间
            // With no successful push yet, the room is started again with the current token and
            // the uid as a string, the same call that startPublish makes.
            qNrtcAppPushController.start(SocketController.getInstance().getJoinInfoBean().getQiniuyunToken(), "" + liveDetailBean.getUid());
        }
    }

    /**
     * 当初始化推流之后 可以设置一下标志表示是否推流
     */
    @Override
    public void setPublished(boolean isPublish) {
        // Kept here so onDestory can decide whether to stop, and mirrored to the panel.
        isPublished = isPublish;
        qnPublishConView.setPublished(isPublish);
    }

    /**
     * 开始推流
     */
    @Override
    public void startPublish() {
        qNrtcAppPushController.start(SocketController.getInstance().getJoinInfoBean().getQiniuyunToken(), "" + liveDetailBean.getUid());
    }

    /**
     * 获取聊天窗口布局
     */
    public QNPublishConView getConView() {
        return qnPublishConView;
    }
    ////////////////////////////////////不处理的方法///////////////////////////////////////////////////////////

    @Override
    public void onRemoteUserJoined(String remoteUserId, int remoteUserNumber) {

    }

    @Override
    public void onRemoteUserLeaved(String remoteUserId, int remoteUserNumber) {

    }
}
