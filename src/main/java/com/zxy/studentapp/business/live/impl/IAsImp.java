/*
 * Maps screen-share (As) callbacks to GenseeController.cameraLive. A successful join, a share
 * beginning and each data frame report true, and the end of a share reports false. The Ds events
 * are ignored.
 */
package com.zxy.studentapp.business.live.impl;

import com.gensee.callback.IAsCallBack;
import com.zxy.studentapp.business.live.controller.GenseeController;

public class IAsImp implements IAsCallBack {

	private GenseeController mGenseeController;

	public IAsImp(GenseeController gsLiveController) {
		this.mGenseeController = gsLiveController;
	}

	@Override
	public void onAsJoinConfirm(boolean result) {
		// A failed join leaves the camera state untouched.
		if (result) {
			mGenseeController.cameraLive(true);
		}
	}

	@Override
	public void onAsBegin(long userId) {
		mGenseeController.cameraLive(true);

	}

	@Override
	public void onAsEnd() {
		mGenseeController.cameraLive(false);
	}

	@Override
	public void onAsData(byte[] data, int userId, int dataLen) {
		// Each frame calls cameraLive(true) again, so the state is re-asserted for as long as data
		// keeps arriving.
		mGenseeController.cameraLive(true);

	}

	@Override
	public void onDsBegin(long ddwLiveId) {

	}

	@Override
	public void onDsEnd() {

	}
}
