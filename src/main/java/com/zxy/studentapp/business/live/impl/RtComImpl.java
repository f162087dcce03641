/*
 * Passes both RtComp.Callback events unchanged to the GenseeController given at construction: the
 * initialization result with its parameter string, and failures with their error code.
 */
package com.zxy.studentapp.business.live.impl;

import com.gensee.net.RtComp;
import com.zxy.studentapp.business.live.controller.GenseeController;

/**
 * 配置信息拿回来后会进行的回调
 * 
 * 
 *
 */
public class RtComImpl implements RtComp.Callback {

	/**
	 * Must be non-null, since both callbacks call it directly.
	 */
	private GenseeController mGenseeController;

	public RtComImpl(GenseeController controller) {
		this.mGenseeController = controller;
	}

	@Override
	public void onInited(String param) {
        mGenseeController.onInited(param);
	}

	@Override
	public void onErr(int err) {
		mGenseeController.onErr(err);
	}
}
