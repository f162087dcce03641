/*
 * Listens for close-system-dialogs broadcasts by registering, on the given context, a receiver
 * built from the listener. setOnHomePressedListener must run before startWatch, or nothing gets
 * registered.
 */
package com.baidu.yeying.kit.eventwatch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeKeyWatcher {

	private static final String TAG = "HomeKeyWatcher";

	private Context mContext;
	private final IntentFilter mFilter;
	private YeYingRecevier mRecevier;

	public HomeKeyWatcher(Context context) {
		this.mContext = context;
		// Only close-system-dialogs broadcasts reach the receiver, and this filter stays fixed for
		// the watcher's lifetime.
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mRecevier = new YeYingRecevier(listener);
	}

	public void startWatch() {
		if (mRecevier != null) {
			mContext.registerReceiver(mRecevier, mFilter);
		}
		Log.d(TAG, "startWatch");
	}

	public void stopWatch() {
		if (mRecevier != null) {
			mContext.unregisterReceiver(mRecevier);
		}
		Log.d(TAG, "stopWatch");
	}
}
