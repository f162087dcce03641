/*
 * Adds a padded white-on-translucent TextView centred in the player view as soon as it is
 * constructed. setText changes the hint, and remove detaches the view from the root.
 */
package com.zxy.video.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 手势控制时播放区域中间的文字提示(进度、倍速)
 */
public class StateChangeView {
    private VideoView root;
    private TextView textView;

    public StateChangeView(Context mContext, VideoView root) {
        this.root = root;
        textView = new TextView(mContext);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.argb(0x99, 0x00, 0x00, 0x00));
        // 8 dp converted to pixels: at density 3.0 the padding is 24 px.
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        root.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void remove() {
        // Nothing re-adds the view afterwards, so showing the hint again needs a new
        // StateChangeView.
        root.removeView(textView);
    }
}
