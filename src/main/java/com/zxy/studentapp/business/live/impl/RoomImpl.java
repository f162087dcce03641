/*
 * Receives room callbacks from its RtSimpleImpl base and turns them into calls on a
 * GenseeController, using a PlayerInter for the Activity and for storing the joined user. The
 * video, desktop-share and on-demand start and stop callbacks each set the matching origin flag on
 * the controller, then switch cameraLive to the same value. Join results and release reasons are
 * mapped to localized messages on the UI thread and shown through liveTip. Several other callbacks
 * only call super or have empty bodies.
 */
package com.zxy.studentapp.business.live.impl;

import android.annotation.SuppressLint;
import android.content.Context;

import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.zxy.gensee.inter.PlayerInter;
import com.zxy.gensee.utils.AlertUtil;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.controller.GenseeController;

/**
 * 该类是schedule页面中需要使用到的，rtsdk回调的实现
 *
 *
 */
public class RoomImpl extends RtSimpleImpl {

	/**
	 * Set once in the constructor; every forwarding callback below calls it directly, with no null
	 * check.
	 */
	private GenseeController mGenseeController;

	/**
	 * Supplies the Activity used for resources, toasts and runOnUiThread, and stores the joined
	 * user through setSelf.
	 */
	private PlayerInter mPlayerInter = null;

	public RoomImpl(PlayerInter playerInter, GenseeController controller) {
		this.mGenseeController = controller;
		mPlayerInter = playerInter;
	}

	@Override
	protected void onVideoStart() {

	}

	@Override
	protected void onVideoEnd() {

	}


	@Override
	public void onRoomLeave(int reason) {
		// The base leave handling runs first, then the controller is asked to refresh its UI.
		super.onRoomLeave(reason);
		// 初始化
		mGenseeController.refreshUI();
	}

	@Override
	public Context onGetContext() {
		// 这是是SDK内部需要的一个上下文
		return mPlayerInter.getContext().getBaseContext();
	}

	@Override
	public void onVideoActived(UserInfo user, boolean actived) {
		super.onVideoActived(user, actived);
		// 显示视频的回调
		mGenseeController.setOriginVideo(actived);
		// Both branches pass the same value as actived to cameraLive. For example, actived=false
		// clears the origin-video flag and then turns cameraLive off.
		if (actived) {
			// 表示视频已打开
			mGenseeController.cameraLive(true);
		} else {
			// 表示视频已关闭
			mGenseeController.cameraLive(false);
		}
	}

	@Override
	public void onRoomJoin(final int result, final UserInfo user, boolean rejoin) {
		super.onRoomJoin(result, user, rejoin);
		// The user is stored on the callback thread before the UI work is posted, and this happens
		// for every result code, failures included.
		mPlayerInter.setSelf(user);
		mPlayerInter.getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
                String msg = null;
                // 按加入结果码给出提示，0 为加入成功
                switch (result) {
                    case JOIN_OK:
                        // Success leaves msg null, so only the success toast appears and the
                        // liveTip/cameraLive block below is skipped.
                        msg = null;
                        AlertUtil.toast(mPlayerInter.getContext(), mPlayerInter.getContext().getResources().getString(R.string.join_suc));
                        break;
                    case JOIN_FAILED:
                        msg = mPlayerInter.getContext().getResources().getString(R.string.join_failed);
                        break;
                    case 2:
                        msg = mPlayerInter.getContext().getResources().getString(R.string.time_lock);
                        break;
                    case 3:
                        msg = mPlayerInter.getContext().getResources().getString(R.string.teacher_join);
                        break;
                    case 4:
                        msg = mPlayerInter.getContext().getResources().getString(R.string.people_enough);
                        break;
                    case 5:
                        msg = mPlayerInter.getContext().getResources().getString(R.string.code_not_match);
                        break;
                    case 6:
                        msg = mPlayerInter.getContext().getResources().getString(R.string.time_over);
                        break;
                    default:
                        // Any unlisted code is placed between two resource strings. For example,
                        // result 9 gives other_code + "9" + call_manager.
                        msg = mPlayerInter.getContext().getResources().getString(R.string.other_code) +
                                result + mPlayerInter.getContext().getResources().getString(R.string.call_manager);
                        break;
                }

				// Every non-success branch reaches here with a message: the tip is shown and
				// cameraLive is switched off.
				if (msg != null) {
					mGenseeController.liveTip(msg);
					mGenseeController.cameraLive(false);
				}
			}
		});
	}

	@Override
	public void onRoomPublish(State publish) {
		super.onRoomPublish(publish);
	}

	@Override
	protected void onRelease(final int reason) {
		// 这里 要切换到主线程中运行，因为这里有可能是在异步线程中运行
		mPlayerInter.getContext().runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				// already_get_out stays as the text for any reason code other than LEAVE_SELF and
				// 1 to 3.
				String reason_ = mPlayerInter.getContext().getResources().getString(R.string.already_get_out);
				// 按离开原因码给出提示
				switch (reason) {
					case LEAVE_SELF:
						reason_ = mPlayerInter.getContext().getResources().getString(R.string.exit_suc);
						break;
					case 1:
						reason_ = mPlayerInter.getContext().getResources().getString(R.string.get_out);
						break;
					case 2:
						reason_ = mPlayerInter.getContext().getResources().getString(R.string.time_useless);
						break;
					case 3:
						reason_ = mPlayerInter.getContext().getResources().getString(R.string.shut_down);
						break;
				}

				// The tip is sent for every reason, including a leave the user started.
				mGenseeController.liveTip(reason_);
			}
		});
	}

	@Override
	public void onJoin(boolean joined) {
		// 这是老的sdk 请加入教室后，不用这个回调
	}

	@Override
	public void onAsBegin(long ownerId) {
		super.onAsBegin(ownerId);
		// 桌面共享开始回调
		mGenseeController.setOriginAs(true);
		// Share start raises the desktop-share origin flag and turns cameraLive on; onAsEnd below
		// lowers both.
		mGenseeController.cameraLive(true);
	}

	@Override
	public void onAsEnd() {
		super.onAsEnd();
		// 桌面共享结束回调
		mGenseeController.setOriginAs(false);
		mGenseeController.cameraLive(false);
	}

	@Override
	public void onLodAdd(LiveodItem item) {
		// 增加点播列表回调

	}

	@Override
	public void onLodFailed(String id) {
		// 点播失败的回调

	}

	@Override
	public void onLodPause(LiveodItem item) {
		// 暂停点播的回调

	}

	@Override
	public void onLodPlaying(LiveodItem item) {
		// 播放点播的回调

	}

	@Override
	public void onLodRemove(String id) {
		// 移除点播列表的回调

	}

	@Override
	public void onLodSkip(LiveodItem item) {
		// 跳转点播的回调

	}

	@Override
	public void onLodStart(LiveodItem item) {
		// 开始点播的回调
		mGenseeController.setOriginLop(true);
		// On-demand start raises the Lop origin flag and turns cameraLive on; onLodStop clears
		// both in the same order.
		mGenseeController.cameraLive(true);
	}

	@Override
	public void onLodStop(LiveodItem item) {
		// 停止点播的回调
		mGenseeController.setOriginLop(false);
		mGenseeController.cameraLive(false);

	}

	@Override
	public void onAudioMicClosed() {
		super.onAudioMicClosed();

		// 音频连麦关闭的回调

	}

	@Override
	public void onAudioMicOpened() {
		// After the base handles the opened mic, the controller's closeMic is called.
		super.onAudioMicOpened();
		// 音频连麦打开的回调
		mGenseeController.closeMic();
	}

}
