/*
 * Shows queued tip strings one at a time in a TextView. The first tip starts a Timer that fires at
 * once and then every peroid milliseconds, and each tick shows the oldest queued tip. A tick that
 * finds the queue empty cancels the timer, clears isRun and hides the view, so the next addTip
 * starts a fresh timer. The queue and isRun are shared with the timer thread under the view's
 * monitor, and text changes are posted to the UI thread.
 */
package com.zxy.studentapp.business.qnrtc.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alritec.commonlib.utils.LogUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用来显示tip的view
 * 说明：接收tip，依次轮流显示
 */

public class QnTipView extends TextView {
    private static final String TAG = "QnTipView";

    public QnTipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Hidden until the first timer tick shows a tip.
        setVisibility(View.INVISIBLE);
    }

    private ArrayList<String> tipList = new ArrayList<>();
    private boolean isRun = false;
    /**
     * At 1000 ms, tips A and B added together each show for about one second, and the view hides
     * on the third tick.
     */
    private int peroid = 1000;
    private Timer timer;

    /**
     * 添加tip
     */
    public synchronized void addTip(String tip) {
        tipList.add(tip);
        if (!isRun) {
            isRun = true;
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (QnTipView.this) {
                        if (tipList.size() > 0) {
                            String nextTip = tipList.remove(0);
                            post(() -> {
                                setText(nextTip);
                                setVisibility(View.VISIBLE);
                            });
                        } else {
                            timer.cancel();
                            isRun = false;
                            post(() -> {
                                setText("");
                                setVisibility(View.INVISIBLE);
                            });
                        }
                    }
                    LogUtils.d(TAG, "tip中");
                }
            }, 0, peroid);
        }
    }
}
