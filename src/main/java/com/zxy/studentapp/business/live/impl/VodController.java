/*
 * Plays a Gensee on-demand recording into PcPlayerView and keeps the view's control bar in step.
 * initVod releases any earlier player, binds this controller to the view and asks VodSite for the
 * vod object. onVodObject then creates the VODPlayer and starts playback, and onInit records the
 * duration and resets the bar. Player callbacks update the bar on the UI thread, while
 * pauseOrResume and progressChanged drive the player from the bar. onPause and onResume share the
 * view's vodPauseByScreen flag, so only playback paused by going to the background is resumed.
 */
package com.zxy.studentapp.business.live.impl;

import android.app.Activity;
import android.widget.SeekBar;

import com.gensee.entity.InitParam;
import com.gensee.media.OnOLPlayListener;
import com.gensee.media.VODPlayer;
import com.gensee.pdu.PduDoc;
import com.gensee.vod.VodSite;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.bean.GenseeDetailBean;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.business.live.bean.InitParamsProvider;
import com.zxy.studentapp.business.live.controller.PcLiveMessageHandler;
import com.zxy.studentapp.business.live.view.PcPlayerView;

import java.util.List;

/**
 * 点播：取点播对象，播放、暂停、拖动，进度显示在PcPlayerView的点播控制条上
 */
public class VodController implements VodSeekListener, VodSite.OnVodListener, OnOLPlayListener {
    private Activity mActivity;
    private PcPlayerView mPcPlayerView;
    private VodSite mVodSite;
    private VODPlayer mVodPlayer;
    /**点播总时长 毫秒*/
    private int duration;

    public VodController(Activity activity, PcPlayerView pcPlayerView) {
        mActivity = activity;
        mPcPlayerView = pcPlayerView;
    }

    /**
     * 开始点播
     *
     * @param vodPwd 点播口令
     * @param liveId 点播id
     */
    public void initVod(GenseeDetailBean genseeDetailBean, GenssInitBean genssInitBean, String vodPwd, String liveId) {
        // Stops and frees the player from an earlier vod before a new one is requested.
        releasePlayer();
        InitParam initParam = new InitParamsProvider().initVodeParams(genseeDetailBean, genssInitBean.getUid(),
                genssInitBean.getName(), vodPwd, liveId);
        // PcPlayerView释放点播时会解绑，每次点播重新绑定
        mPcPlayerView.setVodController(this);
        mPcPlayerView.initVodControllerView(this);
        mVodSite = new VodSite(mActivity);
        mVodSite.setVodListener(this);
        mVodSite.getVodObject(initParam);
    }

    @Override
    public void onVodObject(String vodId) {
        // Created only after VodSite resolves the vod id. Until then mVodPlayer is null, and
        // pauseOrResume, progressChanged and the pause/resume hooks do nothing.
        mVodPlayer = new VODPlayer();
        mVodPlayer.setGSVideoView(mPcPlayerView.getVideoView());
        mVodPlayer.setGSDocViewGx(mPcPlayerView.getDocView());
        mVodPlayer.play(vodId, this, "", false);
    }

    @Override
    public void onVodErr(int errCode) {
        vodError();
    }

    @Override
    public void onError(int errCode) {
        vodError();
    }

    /**没有点播资源时提示*/
    private void vodError() {
        PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_TIP,
                mActivity.getResources().getString(R.string.no_resource));
    }

    @Override
    public void onInit(int result, boolean haveVideo, int duration, List<PduDoc> docs) {
        // Stored for progressChanged, which scales bar positions by it.
        this.duration = duration;
        // Doc display is turned on only when the recording has at least one document; a null list
        // counts as none.
        mPcPlayerView.isVodDocDisplay(docs != null && !docs.isEmpty());
        mActivity.runOnUiThread(() -> {
            mPcPlayerView.vodSeekTo(0);
            mPcPlayerView.vodPlaying();
        });
    }

    @Override
    public void onPlayPause() {
        mActivity.runOnUiThread(() -> mPcPlayerView.vodPause());
    }

    @Override
    public void onPlayResume() {
        mActivity.runOnUiThread(() -> mPcPlayerView.vodPlaying());
    }

    @Override
    public void onPlayStop() {
        mActivity.runOnUiThread(() -> mPcPlayerView.vodPause());
    }

    @Override
    public void onPosition(int position) {
        seekView(position);
    }

    @Override
    public void onSeek(int position) {
        seekView(position);
    }

    private void seekView(int position) {
        mActivity.runOnUiThread(() -> {
            // Position updates that arrive after the player is released are ignored.
            if (mVodPlayer != null) {
                mPcPlayerView.vodSeekTo(position);
            }
        });
    }

    /**播放按钮：播放中则暂停，否则继续*/
    public void pauseOrResume(boolean isPlaying) {
        if (mVodPlayer == null) {
            return;
        }
        if (isPlaying) {
            mVodPlayer.pause();
        } else {
            mVodPlayer.resume();
        }
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void progressChanged(SeekBar seekBar) {
        if (mVodPlayer != null) {
            // Progress is treated as a percentage of the duration in milliseconds. For example,
            // progress 25 with duration 200000 seeks to 50000.
            mVodPlayer.seekTo((int) (seekBar.getProgress() / 100f * duration));
        }
    }

    public void releaseVod(PcPlayerView pcPlayerView) {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mVodPlayer != null) {
            mVodPlayer.stop();
            mVodPlayer.release();
            mVodPlayer = null;
        }
    }

    public void onDestroy() {
        releasePlayer();
    }

    /**切到后台时暂停，回来后继续*/
    public void onPause(boolean multitasking) {
        // The flag marks a pause made here, so onResume does not restart a vod the user paused on
        // purpose.
        if (mVodPlayer != null && mPcPlayerView.vodIsPlaying) {
            mVodPlayer.pause();
            mPcPlayerView.vodPauseByScreen = true;
        }
    }

    public void onResume(boolean multitasking) {
        if (mVodPlayer != null && mPcPlayerView.vodPauseByScreen) {
            mPcPlayerView.vodPauseByScreen = false;
            mVodPlayer.resume();
        }
    }
}
