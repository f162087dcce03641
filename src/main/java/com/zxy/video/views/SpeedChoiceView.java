package com.zxy.video.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxy.videolib.R;

/**
 * 倍速选择面板(全屏时右侧)
 */
public class SpeedChoiceView {
    private static final String DEFAULT_SPEED = "1.0x";
    private static final int CHOSEN_COLOR = Color.parseColor("#42d2ad");

    private VideoView root;
    private Context mContext;
    private LinearLayout speedWrapper;

    public SpeedChoiceView(VideoView root, Context mContext) {
        this.root = root;
        this.mContext = mContext;
    }

    /**
     * 初始化倍速列表, 默认隐藏
     */
    public void init() {
        if (speedWrapper == null) {
            speedWrapper = new LinearLayout(mContext);
            speedWrapper.setOrientation(LinearLayout.VERTICAL);
            speedWrapper.setGravity(Gravity.CENTER);
            speedWrapper.setBackgroundColor(Color.argb(0xcc, 0x00, 0x00, 0x00));
            for (String speed : mContext.getResources().getStringArray(R.array.video_speeds)) {
                TextView item = new TextView(mContext);
                item.setText(speed);
                item.setGravity(Gravity.CENTER);
                item.setPadding(0, 20, 0, 20);
                item.setOnClickListener(v -> {
                    setVisibility(View.GONE);
                    choose(speed);
                    root.onSpeedSet(speed);
                });
                speedWrapper.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            root.addView(speedWrapper, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            resize();
            choose(DEFAULT_SPEED);
        }
        speedWrapper.setVisibility(View.GONE);
    }

    private void choose(String speed) {
        for (int i = 0; i < speedWrapper.getChildCount(); i++) {
            TextView item = (TextView) speedWrapper.getChildAt(i);
            item.setTextColor(speed.equals(item.getText().toString()) ? CHOSEN_COLOR : Color.WHITE);
        }
    }

    /**
     * 释放时恢复默认倍速的选中
     */
    public void release() {
        if (speedWrapper == null) {
            return;
        }
        speedWrapper.setVisibility(View.GONE);
        choose(DEFAULT_SPEED);
    }

    /**
     * 横竖屏切换后按屏幕宽度调整面板宽度
     */
    public void resize() {
        if (speedWrapper == null) {
            return;
        }
        ViewGroup.LayoutParams params = speedWrapper.getLayoutParams();
        params.width = mContext.getResources().getDisplayMetrics().widthPixels / 4;
        speedWrapper.setLayoutParams(params);
    }

    public void setVisibility(int visibility) {
        if (speedWrapper != null) {
            speedWrapper.setVisibility(visibility);
        }
    }
}
