/*
 * Builds the speed options once from the video_speeds array resource and highlights 1.0x. A tap
 * hides the panel, recolours the items and passes the option's text to root.onSpeedSet. release
 * only hides the panel and restores the default highlight.
 */
package com.zxy.video.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zxy.videolib.R;

/**
 * 倍速选择面板(全屏时右侧)
 */
public class SpeedChoiceView extends ChoicePanel {
    private static final String DEFAULT_SPEED = "1.0x";

    public SpeedChoiceView(VideoView root, Context mContext) {
        super(root, mContext);
    }

    /**
     * 初始化倍速列表, 默认隐藏
     */
    public void init() {
        if (wrapper == null) {
            createWrapper();
            // Items are added only on the first init, so later calls just hide the panel.
            for (String speed : mContext.getResources().getStringArray(R.array.video_speeds)) {
                addItem(speed, v -> {
                    setVisibility(View.GONE);
                    choose(speed);
                    root.onSpeedSet(speed);
                });
            }
            choose(DEFAULT_SPEED);
        }
        wrapper.setVisibility(View.GONE);
    }

    private void choose(String speed) {
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            TextView item = (TextView) wrapper.getChildAt(i);
            // Matching is by exact text, so if no array item reads exactly 1.0x, nothing is
            // highlighted.
            item.setTextColor(speed.equals(item.getText().toString()) ? CHOSEN_COLOR : Color.WHITE);
        }
    }

    /**
     * 释放时恢复默认倍速的选中
     */
    public void release() {
        if (wrapper == null) {
            return;
        }
        wrapper.setVisibility(View.GONE);
        choose(DEFAULT_SPEED);
    }
}
