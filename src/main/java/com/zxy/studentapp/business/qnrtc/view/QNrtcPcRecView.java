/*
 * Plays the teacher's stream in a PLVideoView that is created in code and added to the host
 * activity. An inflated control overlay (play/pause, fullscreen, status tip) sits inside the video
 * view. start makes the view visible and hands the play URL and token from the shared
 * SocketController join info to a QNrtcRecController, which calls back through QNrecConImpl.
 * Socket events arrive through onStatusChange and onCameraOption, which show either the video
 * surface or a tip image and text; these view changes are posted to the video view's UI queue.
 * Orientation changes swap between a fixed-height portrait layout and a full-screen landscape one,
 * and callers forward lifecycle to onResume, onPause, onConfigurationChanged and release.
 */
package com.zxy.studentapp.business.qnrtc.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoView;
import com.alritec.commonlib.utils.GsonInstance;
import com.alritec.commonlib.utils.PhoneUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.qnrtc.bean.CameraOptionBean;
import com.zxy.studentapp.business.qnrtc.bean.LiveDetailBean;
import com.zxy.studentapp.business.qnrtc.bean.StatusChangeBean;
import com.zxy.studentapp.business.qnrtc.controller.QNrtcRecController;
import com.zxy.studentapp.business.qnrtc.controller.SocketController;
import com.zxy.studentapp.business.qnrtc.imlp.QNrecConImpl;

/**
 * 拉老师流视图view
 */

public class QNrtcPcRecView implements View.OnClickListener, QNrecConImpl {

    private final PLVideoView plVideoView;
    private final QNrtcRecController qNrtcRecController;
    private final ImageView fullscreen;
    private final ImageView playbtn;
    private final TextView timetv;
    private final View inflate;
    /**
     * Portrait layout, computed once in the constructor; landLayoutParams is its full-screen
     * counterpart.
     */
    private final FrameLayout.LayoutParams normalLayoutParams;
    private final ImageView mutebtn;
    private final FrameLayout.LayoutParams landLayoutParams;
    private Activity rootActivity;
    private ImageView qnrtcstopimg;
    private TextView pcstoptv;

    public QNrtcPcRecView(Activity activity) {
        rootActivity = activity;
        plVideoView = new PLVideoView(rootActivity);
        // Alpha 0 makes the background fully transparent.
        plVideoView.setBackgroundColor(Color.argb(0, 255, 255, 255));
        plVideoView.setId(R.id.qn_pc_rec_view);
        float density = rootActivity.getResources().getDisplayMetrics().density;
        // Height is three fifths of the screen width, with the integer division done first. A 1080
        // px width gives 1080 / 5 = 216, then 216 * 3 = 648 px.
        normalLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, PhoneUtils.getScreenWidth(activity) / 5 * 3);
        // 64 dp converted to pixels with rounding. At density 3.0 this is 64 * 3 + 0.5 = 192.5,
        // truncated to 192 px.
        normalLayoutParams.topMargin = (int) (64 * density + 0.5f);
        landLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootActivity.addContentView(plVideoView, normalLayoutParams);
        inflate = LayoutInflater.from(activity).inflate(R.layout.qnrtc_pc_rec_con_view, null);
        qnrtcstopimg = inflate.findViewById(R.id.qnrtc_stop_img);
        pcstoptv = inflate.findViewById(R.id.pc_stop_tv);
        mutebtn = inflate.findViewById(R.id.mute_btn);
        fullscreen = inflate.findViewById(R.id.full_screen);
        timetv = inflate.findViewById(R.id.time_tv);
        playbtn = inflate.findViewById(R.id.play_btn);
        mutebtn.setOnClickListener(this);
        fullscreen.setOnClickListener(this);
        inflate.setOnClickListener(this);
        playbtn.setOnClickListener(this);
        // The overlay is a child of the video view, so showing or hiding the video view also shows
        // or hides the controls.
        plVideoView.addView(inflate);
        // Stays hidden until start(LiveDetailBean) is called.
        plVideoView.setVisibility(View.GONE);
        qNrtcRecController = new QNrtcRecController(rootActivity, this);
        plVideoView.setDisplayAspectRatio(2);
        AVOptions options = new AVOptions();
        //硬解码问题
        options.setInteger("mediacodec", 0);
        options.setInteger("live-streaming", 1);
        plVideoView.setAVOptions(options);
    }

    public void start(LiveDetailBean liveDetailBean) {
        if (plVideoView == null) {
            return;
        }
        plVideoView.setVisibility(View.VISIBLE);
        qNrtcRecController.start(SocketController.getInstance().getJoinInfoBean().getRtmpPlayUrl(), SocketController.getInstance().getJoinInfoBean().getQiniuyunToken());
        // With status 4 at start, the stop tip is shown. Any other status builds a
        // CameraOptionBean from the join info's camera flag and sends it through onCameraOption as
        // JSON, so the first state takes the same path as a socket camera message.
        if (SocketController.getInstance().getJoinInfoBean().getStatus() == 4) {
            stopStatusView();
        } else {
            CameraOptionBean cameraOptionBean = new CameraOptionBean();
            cameraOptionBean.setIsOpenCamera(SocketController.getInstance().getJoinInfoBean().getIsOpenCamera());
            onCameraOption(GsonInstance.getIntance().toJson(cameraOptionBean));
        }
    }


    /**
     * 暂停
     */
    public void pause() {
        if (plVideoView == null) {
            return;
        }
        playbtn.setImageResource(R.drawable.qnrtc_bofang);
        plVideoView.pause();
    }

    /**
     * 播放
     */
    public void play() {
        if (plVideoView == null) {
            return;
        }
        playbtn.setImageResource(R.drawable.qnrtc_stop);
        plVideoView.start();
    }

    public void hideView() {
        if (plVideoView != null) {
            plVideoView.stopPlayback();
            plVideoView.setVisibility(View.GONE);
        }
    }

    public void release() {
        // Playback is stopped and the view hidden before the controller is released.
        hideView();
        if (qNrtcRecController != null) {
            qNrtcRecController.release();
        }
    }

    protected void onResume() {
        if (qNrtcRecController != null) {
            qNrtcRecController.onResume();
        }
    }

    protected void onPause() {
        if (qNrtcRecController != null) {
            qNrtcRecController.onPause();
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (plVideoView == null) {
            return;
        }
        // Landscape uses the full-screen params, which carry no top margin. Portrait restores the
        // fixed height with its 64 dp margin and sets the status bar to dark mode on white.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            plVideoView.setLayoutParams(landLayoutParams);
            fullscreen.setImageResource(R.drawable.qnrtc_cancel_full_screen);
        } else {
            plVideoView.setLayoutParams(normalLayoutParams);
            fullscreen.setImageResource(R.drawable.qnrtc_quanping);
            PhoneUtils.setMiuiStatusBarDarkMode(rootActivity, true,"#ffffff");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.full_screen:
                // This only requests the opposite orientation; the resize itself happens when the
                // resulting configuration change reaches onConfigurationChanged.
                int orientation = rootActivity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    rootActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    rootActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.play_btn:
                // The toggle follows the player's actual state at click time, and pause and play
                // each set the matching button icon.
                if (plVideoView.isPlaying()) {
                    pause();
                } else {
                    play();
                }
                break;
            case R.id.mute_btn:
                break;
        }
    }

    @Override
    public PLVideoView getPLVideoView() {
        return plVideoView;
    }

    @Override
    public void start() {
        play();
    }

    public void display(boolean isHide) {
        // INVISIBLE keeps the view's layout space, unlike hideView, which uses GONE. Going through
        // runOnUiThread lets callers use any thread.
        rootActivity.runOnUiThread(() -> plVideoView.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE));
    }

    /**
     * 状态改变
     */
    public void onStatusChange(String status) {
        StatusChangeBean statusChangeBean = GsonInstance.getIntance().fromJson(status, StatusChangeBean.class);
        // Status 4 shows the stop tip, 3 restores the video subject to the camera flag, and 5
        // shows the finish tip; any other value changes nothing.
        if (statusChangeBean.getStatus() == 4) {
            // 显示停止视图
            stopStatusView();
        } else if (statusChangeBean.getStatus() == 3) {// 开播了需要先判断镜头状态，老师关闭则提示，老师打开恢复正常
            // 恢复正常视图
            startStatusView();
        } else if (statusChangeBean.getStatus() == 5) {// 结束直播
            finishStatusView();
        }
    }

    private void finishStatusView() {
        // The same overlay as stopStatusView but with the finish text. Only the surface is hidden,
        // not the whole view, so the overlay stays visible.
        plVideoView.post(() -> {
            plVideoView.getSurfaceView().setVisibility(View.INVISIBLE);
            pcstoptv.setVisibility(View.VISIBLE);
            qnrtcstopimg.setVisibility(View.VISIBLE);
            pcstoptv.setText(rootActivity.getResources().getString(R.string.qnrtc_finish_tv));
        });
    }

    /**
     * 开播视图
     */
    private void startStatusView() {
        // The camera flag is read from the join info, not from the status message. A value of 1 is
        // routed through onCameraOption, which re-checks the join info status and acts only when
        // it is 3 or 4.
        if (SocketController.getInstance().getJoinInfoBean().getIsOpenCamera() == 1) {
            // 关闭的情况
            CameraOptionBean cameraOptionBean = new CameraOptionBean();
            cameraOptionBean.setIsOpenCamera(1);
            onCameraOption(GsonInstance.getIntance().toJson(cameraOptionBean));
        } else {// 正常情况
            plVideoView.post(() -> {
                plVideoView.getSurfaceView().setVisibility(View.VISIBLE);
                plVideoView.start();
                pcstoptv.setVisibility(View.INVISIBLE);
                qnrtcstopimg.setVisibility(View.INVISIBLE);
            });
        }
    }

    /**
     * 停止直播
     */
    private void stopStatusView() {
        // Posted to the video view so the changes run on the UI thread, whatever thread delivered
        // the status.
        plVideoView.post(() -> {
            plVideoView.getSurfaceView().setVisibility(View.INVISIBLE);
            pcstoptv.setVisibility(View.VISIBLE);
            qnrtcstopimg.setVisibility(View.VISIBLE);
            pcstoptv.setText(rootActivity.getResources().getString(R.string.pc_stop_tip));
        });
    }

    /**
     * 镜头状态
     */
    public void onCameraOption(String optionJson) {
        // The join info status, not the JSON, picks the branch. With status 4 the camera value is
        // ignored and the stop tip shown, and with any status other than 3 or 4 nothing changes.
        CameraOptionBean cameraOptionBean = GsonInstance.getIntance().fromJson(optionJson, CameraOptionBean.class);
        if (SocketController.getInstance().getJoinInfoBean().getStatus() == 4) {
            stopStatusView();
        } else if (SocketController.getInstance().getJoinInfoBean().getStatus() == 3) {
            // 说明正常,这时需要判断镜头状态
            if (cameraOptionBean.getIsOpenCamera() == 1) {
                plVideoView.post(() -> {
                    plVideoView.getSurfaceView().setVisibility(View.INVISIBLE);
                    pcstoptv.setVisibility(View.VISIBLE);
                    qnrtcstopimg.setVisibility(View.VISIBLE);
                    pcstoptv.setText(rootActivity.getResources().getString(R.string.pc_camera_close_tip));
                });
            } else {
                plVideoView.post(() -> {
                    plVideoView.getSurfaceView().setVisibility(View.VISIBLE);
                    plVideoView.start();
                    pcstoptv.setVisibility(View.INVISIBLE);
                    qnrtcstopimg.setVisibility(View.INVISIBLE);
                });
            }
        }
    }

    //    ////////////////////////////////////不处理的方法///////////////////////////////////////////////////////////
    @Override
    public void remoteAudioOption(boolean enabled) {

    }

    @Override
    public void remoteVideoOption(boolean enabled) {

    }


    @Override
    public void onRemotePublished(String userId, boolean audio, boolean video) {

    }

    @Override
    public void onRemoteUnpublished(String remoteUserId) {

    }

    @Override
    public void onRemoteUserJoined(String remoteUserId, int remoteUserNumber) {

    }

    @Override
    public void onRemoteUserLeaved(String remoteUserId, int remoteUserNumber) {

    }

    @Override
    public void onJoinRoom() {
    }

    @Override
    public void resizeWH() {

    }


    /////////////////////////////////////////////////////////////////////////////////

}
