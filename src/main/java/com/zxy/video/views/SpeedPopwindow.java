/*
 * A full-screen PopupWindow that shows itself as soon as it is constructed. It displays the speed
 * gesture tip over a translucent black background, centred on the given decor view.
 */
package com.zxy.video.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zxy.videolib.R;

/**
 * 首次使用倍速时的手势提示, 点击关闭
 */
public class SpeedPopwindow extends PopupWindow {

    public SpeedPopwindow(Context mContext, View decorView) {
        super(mContext);
        TextView tipView = new TextView(mContext);
        tipView.setText(R.string.speed_gesture_tip);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        // A tap anywhere on the full-size text view dismisses the window.
        tipView.setOnClickListener(v -> dismiss());
        setContentView(tipView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.argb(0x99, 0x00, 0x00, 0x00)));
        setOutsideTouchable(true);
        // decorView must already be attached to a window, because showAtLocation needs its window
        // token.
        showAtLocation(decorView, Gravity.CENTER, 0, 0);
    }
}
