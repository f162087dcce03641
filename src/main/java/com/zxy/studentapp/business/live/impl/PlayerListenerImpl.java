/*
 * Turns Gensee player events into calls on the live-option interface. A successful join shows a
 * toast on the UI thread. Failures, leaves and errors become tip messages, and video begin and end
 * switch the camera display.
 */
package com.zxy.studentapp.business.live.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.gensee.player.OnPlayListener;
import com.zxy.gensee.utils.AlertUtil;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.controller.PcLiveOptionInter;

/**
 * Player（观看端）的回调：视频开始结束、文档切换、加入离开和错误提示
 */
public class PlayerListenerImpl implements OnPlayListener {

    private final Activity mActivity;
    private PcLiveOptionInter mPcLiveOptionInter;

    public PlayerListenerImpl(Activity activity, PcLiveOptionInter pcLiveOptionInter) {
        this.mPcLiveOptionInter = pcLiveOptionInter;
        this.mActivity = activity;
    }

    @Override
    public void onJoin(int result) {
        if (result == JOIN_OK) {
            // Only this branch posts to the UI thread; the liveTip and cameraLive calls run on the
            // callback's own thread.
            mActivity.runOnUiThread(() -> AlertUtil.toast(mActivity, mActivity.getResources().getString(R.string.join_suc)));
        } else {
            mPcLiveOptionInter.liveTip(mActivity.getResources().getString(R.string.join_failed));
            // A failed join also switches the camera display off.
            mPcLiveOptionInter.cameraLive(false);
        }
    }

    @Override
    public void onLeave(int reason) {
        // 按离开原因给出提示
        String msg = mActivity.getResources().getString(reason == LEAVE_SELF ? R.string.exit_suc : R.string.already_get_out);
        mPcLiveOptionInter.refreshUI();
        mPcLiveOptionInter.liveTip(msg);
    }

    @Override
    public void onErr(int errCode) {
        // The message is the init_code text, then the numeric code, then the code_explain text.
        // For example, code 5 puts "5" between the two strings.
        mPcLiveOptionInter.liveTip(mActivity.getResources().getString(R.string.init_code) + errCode
                + mActivity.getResources().getString(R.string.code_explain));
    }

    @Override
    public void onVideoBegin() {
        // 视频开始
        mPcLiveOptionInter.cameraLive(true);
    }

    @Override
    public void onVideoEnd() {
        // 视频结束
        mPcLiveOptionInter.cameraLive(false);
    }

    @Override
    public void onDocSwitch(int docId, String docName) {
        // 文档切换，文档名为空表示没有文档
        boolean open = !TextUtils.isEmpty(docName);
        // The open or closed state is reported before the doc view is shown or hidden.
        mPcLiveOptionInter.onDocOpenOrCloes(open);
        if (open) {
            mPcLiveOptionInter.showDoc();
        } else {
            mPcLiveOptionInter.hideDoc();
        }
    }
}
