/*
 * Shows a viewer's playback of the live stream in an overlay that reuses QNPublishConView in its
 * non-push mode. The constructor builds the layout and player, then creates a QNrtcRecController
 * that calls back through QNrecConImpl. start begins playback, onJoinRoom resets the panel clock,
 * and remote publish events are forwarded to the panel. Pulling begins only once the shared join
 * info reports status 3, either at construction or later through onStatusChange, and the init flag
 * makes initController run once. onDestory stops playback, releases the controller and panel, and
 * detaches the layout.
 */
package com.zxy.studentapp.business.qnrtc.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoView;
import com.alritec.commonlib.utils.GsonInstance;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.qnrtc.bean.ChatBean;
import com.zxy.studentapp.business.qnrtc.bean.StatusChangeBean;
import com.zxy.studentapp.business.qnrtc.controller.QNrtcRecController;
import com.zxy.studentapp.business.qnrtc.controller.SocketController;
import com.zxy.studentapp.business.qnrtc.imlp.ControllerViewImpl;
import com.zxy.studentapp.business.qnrtc.imlp.QNrecConImpl;

import java.util.ArrayList;

/**
 * 自己直播拉流页面
 */

public class QNrtcAppRecView implements ControllerViewImpl, QNrecConImpl {

    private final View inflate;
    private Activity mActivity;
    private PLVideoView localplayview;
    private final QNPublishConView qnPublishConView;
    private RelativeLayout conplace;
    private ArrayList<ChatBean> chatBeans = new ArrayList<>();
    private QNrtcRecController qnrecCon;
    /**
     * Guards initController so the constructor and onStatusChange cannot both start the
     * controller.
     */
    private boolean init = false;

    public QNrtcAppRecView(Activity activity) {
        inflate = LayoutInflater.from(activity).inflate(R.layout.qnrtc_app_rec_layout, null);
        this.mActivity = activity;
        conplace = inflate.findViewById(R.id.con_place);
        localplayview = inflate.findViewById(R.id.local_play_view);
        activity.addContentView(inflate, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        qnPublishConView = new QNPublishConView(this, conplace, activity, chatBeans);
        qnPublishConView.setTextInfo();
        // false selects the panel's viewer mode, whereas the push screen passes true.
        qnPublishConView.setVisiWithType(false);
        localplayview.setDisplayAspectRatio(2);
        // Player options are applied before the controller exists, so they are in place before the
        // controller can trigger playback through start().
        initPlayer();
        qnrecCon = new QNrtcRecController(mActivity, this);
        // If the stream is already at status 3 when the screen opens, pulling starts now;
        // otherwise it waits for a status change carrying 3.
        if (SocketController.getInstance().getJoinInfoBean().getStatus() == 3) {
            initController();
        }
    }

    /**
     * 真正的初始化拉流控制器
     */
    public void initController() {
        if (init) {
            return;
        }
        init = true;
        // runOnUiThread lets this be called from any thread. The play URL and token are read from
        // the join info at this moment, not at construction.
        mActivity.runOnUiThread(() ->
                qnrecCon.start(SocketController.getInstance().getJoinInfoBean().getRtmpPlayUrl(), SocketController.getInstance().getJoinInfoBean().getQiniuyunToken())
        );
    }

    /**
     * 初始化播放器
     */
    public void initPlayer() {
        AVOptions options = new AVOptions();
        //硬解码问题
        options.setInteger("mediacodec", 0);
        // A value of 1 tells the player to treat the source as a live stream.
        options.setInteger("live-streaming", 1);
        localplayview.setAVOptions(options);
    }

    public void onDestory() {
        if (localplayview != null) {
            // Playback is stopped before the controller and panel are released, and the layout is
            // detached last.
            localplayview.stopPlayback();
        }
        if (qnrecCon != null) {
            qnrecCon.onDestory();
        }
        if (qnPublishConView != null) {
            qnPublishConView.onDestory();
        }
        if (inflate != null) {
            ViewGroup parent = (ViewGroup) inflate.getParent();
            parent.post(() -> parent.removeView(inflate));
        }
    }

    @Override
    public void onStatusChange(String status) {
        // Status messages arrive as JSON. Only status 3 has an effect here, and a repeated 3 is
        // absorbed by the init flag.
        StatusChangeBean statusChangeBean = GsonInstance.getIntance().fromJson(status, StatusChangeBean.class);
        if (statusChangeBean.getStatus() == 3) {
            initController();
        }
    }

    @Override
    public PLVideoView getPLVideoView() {
        return localplayview;
    }

    @Override
    public void start() {
        // Called by QNrtcRecController through QNrecConImpl to begin playback on the view returned
        // by getPLVideoView.
        localplayview.start();
    }

    @Override
    public void onRemotePublished(String userId, boolean audio, boolean video) {
        // The userId and the audio and video flags are not passed on; the panel only learns that a
        // remote stream appeared.
        qnPublishConView.onRemotePublished();
    }

    @Override
    public void onRemoteUnpublished(String remoteUserId) {
        qnPublishConView.onRemoteUnpublished();
    }

    @Override
    public void onJoinRoom() {
        // Joining the room restarts the panel's clock from zero, unlike the push screen, which
        // seeds it from the server's duration.
        qnPublishConView.initLiveTime(0L);
    }

    public QNPublishConView getConView() {
        return qnPublishConView;
    }
    ////////////////////////////////////不处理的方法///////////////////////////////////////////////////////////

    @Override
    public void remoteAudioOption(boolean enabled) {

    }

    @Override
    public void remoteVideoOption(boolean enabled) {

    }

    @Override
    public void setPublished(boolean isPublish) {

    }

    @Override
    public void changeCamera() {

    }

    @Override
    public void resizeWH() {

    }

    @Override
    public void startPublish() {

    }

    @Override
    public void stopPublish() {

    }

    @Override
    public void rePublish() {

    }

    @Override
    public void onRemoteUserJoined(String remoteUserId, int remoteUserNumber) {

    }

    @Override
    public void onRemoteUserLeaved(String remoteUserId, int remoteUserNumber) {

    }

    @Override
    public void publishSuc() {

    }
    /////////////////////////////////////////////////////////////////////////////////

}
