/*
 * Turns ACTION_CLOSE_SYSTEM_DIALOGS broadcasts into listener callbacks according to their reason
 * extra; other actions, a null listener and other reasons are ignored.
 */
package com.baidu.yeying.kit.eventwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听home键和最近任务键（ACTION_CLOSE_SYSTEM_DIALOGS）
 */
public class YeYingRecevier extends BroadcastReceiver {

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	private OnHomePressedListener mListener;

	public YeYingRecevier(OnHomePressedListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || mListener == null) {
			return;
		}
		String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
		// The homekey reason maps to onHomePressed and recentapps to onHomeLongPressed; a missing
		// reason matches neither, since equals is called on the constant.
		if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
			mListener.onHomePressed();
		} else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
			mListener.onHomeLongPressed();
		}
	}
}
