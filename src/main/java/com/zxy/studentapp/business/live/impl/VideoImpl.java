/*
 * Adapts the Gensee video callbacks to a GenseeController: only camera opening and closing reach
 * the controller, as cameraLive(true) or cameraLive(false), while every other callback writes an
 * empty debug log entry and drops its arguments.
 */
package com.zxy.studentapp.business.live.impl;

import android.util.Log;

import com.gensee.callback.IVideoCallBack;
import com.gensee.routine.UserInfo;
import com.zxy.studentapp.business.live.controller.GenseeController;

/**
 * 视频回调
 * 
 *
 */
public class VideoImpl implements IVideoCallBack {

	/**
	 * Must be non-null before a camera open or close event arrives, as those callbacks call it
	 * directly.
	 */
	private GenseeController mGenseeController;

	public VideoImpl(GenseeController genseeController) {
		mGenseeController = genseeController;
	}

	@Override
	public void onVideoActived(UserInfo user, boolean isActived) {
		Log.d("", "");
	}

	@Override
	public void onVideoCameraAvailiable(boolean available) {
		Log.d("", "");
	}

	@Override
	public void onVideoCameraClosed() {
		mGenseeController.cameraLive(false);
	}

	@Override
	public void onVideoCameraOpened() {
		mGenseeController.cameraLive(true);
	}

	/**
	 * Frame bytes and their width, height, format and ratio are ignored here, so nothing is
	 * forwarded per frame.
	 */
	@Override
	public void onVideoDataRender(long userId, int width, int height, int format,
			float ratio, byte[] data) {
		Log.d("", "");
	}

	@Override
	public void onVideoDisplay(UserInfo user) {
		Log.d("", "");
	}

	@Override
	public void onVideoJoin(UserInfo user) {
		Log.d("", "");
	}

	@Override
	public void onVideoJoinConfirm(boolean confirmed) {
		Log.d("", "");
	}

	@Override
	public void onVideoLeave(long userId) {
		Log.d("", "");
	}

	@Override
	public void onVideoUndisplay(long userId) {
		Log.d("", "");
	}

}
