/*
 * Rate-limits clicks: a click within one second of the last accepted click goes to onFastClick and
 * does not move the timer.
 */
package com.alritec.commonlib.view;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止快速重复点击：间隔内的再次点击交给onFastClick
 */
public abstract class CustomClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Example: accepted at 5000 ms, a click at 5600 is fast, a click at 6100 is accepted; 0
        // marks that no click has happened yet.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            onFastClick(v);
        } else {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);

    protected abstract void onFastClick(View v);
}
