/*
 * Counts elapsed seconds from a base value and shows them as HH:MM:SS, advancing once a second
 * while running. Callers set the base with init, then start and stop the count; getTotalTime
 * returns the seconds counted so far, base included.
 */
package com.zxy.studentapp.business.qnrtc.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTv extends TextView {
    private boolean isRunning;
    private long timeBase;
    /**
     * A single shared Runnable, so the removeCallbacks call in stop cancels exactly the instance
     * that runningBusiness re-posts.
     */
    private Runnable runnable;

    public TimerTv(Context context) {
        super(context);
        runnable=()->runningBusiness();
    }

    public TimerTv(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        runnable=()->runningBusiness();
    }

    public TimerTv init(long timeBase) {
        this.timeBase = timeBase;
        return this;
    }

    public void start() {
        // Without this guard, a second start would launch a parallel posting chain and double the
        // tick rate.
        if (isRunning) {
            return;
        }
        isRunning=true;
        runningBusiness();
    }

    public void stop() {
        if (!isRunning) {
            return;
        }
        isRunning = false;
        this.removeCallbacks(runnable);
    }

    private void runningBusiness() {
        if (isRunning) {
            // The count rises before it is displayed, so start shows base plus one at once.
            timeBase++;
            transTime();
            this.postDelayed(runnable, 1000);
        }
    }

    private void transTime() {
        StringBuilder finaltime = new StringBuilder();
        // For 3725 seconds: hour 1, min 2, sec 5, giving 01:02:05; hours above 99 show three
        // digits.
        long hour = timeBase / 3600;
        long min = (timeBase % 3600) / 60;
        long sec = (timeBase % 3600) % 60;
        if (hour < 10) {
            finaltime.append("0");
        }
        finaltime.append(hour);
        finaltime.append(":");
        if (min < 10) {
            finaltime.append("0");
        }
        finaltime.append(min);
        finaltime.append(":");
        if (sec < 10) {
            finaltime.append("0");
        }
        finaltime.append(sec);
        this.post(()->setText(finaltime.toString()));
    }

    public long getTotalTime() {
        return timeBase;
    }

}
