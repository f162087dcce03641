/*
 * A horizontal zoom slider made of a thin grey track and a square thumb. Dragging moves the thumb
 * and reports a 0–100 percentage to the listener. inputProgress positions the thumb from a
 * percentage without notifying. All positions are in pixels of the measured width, so they only
 * work after layout.
 */
package com.zbar.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sgitg.tsyxy.R;
import com.alritec.commonlib.utils.DisplayUtils;

public class ZoomProgressBar extends RelativeLayout {
    private TextView progressView;
    private TextView thumbView;
    private RelativeLayout thumbWrapper;
    private ZoomProgressListener zoomProgressListener;

    public ZoomProgressBar(Context context) {
        super(context);
        initView(context);
    }

    public ZoomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ZoomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        progressView = new TextView(context);
        // The track fills the width and is 3dp tall, centred in the view.
        LayoutParams progreseLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(context, 3));
        progreseLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressView.setBackgroundColor(context.getResources().getColor(R.color.grey));
        addView(progressView, progreseLayoutParams);

        thumbView = new TextView(context);
        LayoutParams thumbParams = new LayoutParams((int) context.getResources().getDimension(R.dimen.capture_thumb_width)
                , (int) context.getResources().getDimension(R.dimen.capture_thumb_width));
        // The thumb is only centred vertically; its horizontal position comes from leftMargin in
        // reProgeress.
        thumbParams.addRule(RelativeLayout.CENTER_VERTICAL);
        thumbView.setBackground(context.getResources().getDrawable(R.drawable.capture_zoom_btn_gb));
        addView(thumbView, thumbParams);

        // Without this, super.onTouchEvent would not consume ACTION_DOWN, and no ACTION_MOVE
        // events would arrive.
        setClickable(true);
    }

    public void setProgressListener(ZoomProgressListener zoomProgressListener) {
        this.zoomProgressListener = zoomProgressListener;
    }

    public void inputProgress(float progress) {
        // Converts a percentage to pixels, e.g. 50 on a 400px-wide view gives 200.
        float x = progress / 100 * getMeasuredWidth();
        reProgeress(x);
    }

    private void outputProgress(float progress) {
        reProgeress(progress);
        // The touch x is clamped to the width, then turned into a percentage, e.g. x=500 on width
        // 400 gives 100.
        float percent = Math.max(0, Math.min(progress, getMeasuredWidth())) / getMeasuredWidth() * 100;
        if (zoomProgressListener != null) {
            zoomProgressListener.onProgress(percent);
        }
    }

    private void reProgeress(float x) {
        if (x < 0) {
            x = 0;
        }
        if (x > getMeasuredWidth()) {
            x = getMeasuredWidth();
        }
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) thumbView.getLayoutParams();
        // Scales x so the margin runs from 0 to width minus thumb width, keeping the thumb inside
        // the view; e.g. width 400, thumb 40, x=200 gives 360/400*200 = 180.
        layoutParams.leftMargin = (int) ((getMeasuredWidth() - thumbView.getMeasuredWidth()
        ) / (float) (getMeasuredWidth()) * x);
        thumbView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // Only drag moves report progress; touching down or lifting alone does not move the thumb.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                outputProgress(x);
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * onProgress receives the percentage, clamped to 0–100, computed in outputProgress.
     */
    interface ZoomProgressListener {
        void onProgress(float progress);
    }
}
