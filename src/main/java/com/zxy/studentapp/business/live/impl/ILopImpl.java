/*
 * Receives Gensee ILodCallBack events and hands only the start and stop events to the shared
 * GenseeController, passing true to cameraLive when an item starts and false when it stops. The
 * other callbacks only write a debug log.
 */
package com.zxy.studentapp.business.live.impl;

import android.util.Log;

import com.gensee.callback.ILodCallBack;
import com.gensee.routine.LiveodItem;
import com.zxy.studentapp.business.live.controller.GenseeController;

public class ILopImpl implements ILodCallBack {

	/**
	 * Set once in the constructor. It must not be null, because onLodStart and onLodStop call it
	 * directly.
	 */
	private GenseeController mGenseeController;

	public ILopImpl(GenseeController gsLiveController) {
		this.mGenseeController = gsLiveController;
	}

	@Override
	public void onLodFailed(String message) {
		Log.d("ILopImpl", "onLodFailed");
	}

	@Override
	public void onLodStart(LiveodItem liveodItem) {
		Log.d("ILopImpl", "onLodStart");
		 // This call is paired with cameraLive(false) in onLodStop.
		 mGenseeController.cameraLive(true);
	}

	@Override
	public void onLodSkip(LiveodItem liveodItem) {
		// Skip, pause and playing events are logged but never reach the controller.
		Log.d("ILopImpl", "onLodSkip");

	}

	@Override
	public void onLodPause(LiveodItem liveodItem) {
		Log.d("ILopImpl", "onLodPause");

	}

	@Override
	public void onLodStop(LiveodItem liveodItem) {
		Log.d("ILopImpl", "onLodStop");
		 mGenseeController.cameraLive(false);
	}

	@Override
	public void onLodPlaying(LiveodItem liveodItem) {
		Log.d("ILopImpl", "onLodPlaying");

	}
	@Override
	public void onLodAdd(LiveodItem item) {
		Log.d("ILopImpl", "onLodAdd");
	}
	@Override
	public void onLodRemove(String id) {
		Log.d("ILopImpl", "onLodRemove");
	}
}
