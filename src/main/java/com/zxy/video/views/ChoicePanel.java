/*
 * Base for the right-hand choice panels. A subclass calls createWrapper to add a vertical,
 * translucent black LinearLayout to the player view, then fills it through addItem, which adds one
 * clickable white TextView per option. addItem needs createWrapper to have run first. resize and
 * setVisibility do nothing while the wrapper is null.
 */
package com.zxy.video.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 全屏时右侧的选择面板(倍速、清晰度): 竖排的文字选项, 宽为屏幕的四分之一
 */
abstract class ChoicePanel {
    /**
     * Text colour of the selected option; both subclasses paint every other item white.
     */
    protected static final int CHOSEN_COLOR = Color.parseColor("#42d2ad");

    protected VideoView root;
    protected Context mContext;
    protected LinearLayout wrapper;

    ChoicePanel(VideoView root, Context mContext) {
        this.root = root;
        this.mContext = mContext;
    }

    /**
     * 建面板并加到播放视图右侧
     */
    protected void createWrapper() {
        wrapper = new LinearLayout(mContext);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.setGravity(Gravity.CENTER);
        wrapper.setBackgroundColor(Color.argb(0xcc, 0x00, 0x00, 0x00));
        // WRAP_CONTENT is only a starting width: resize, called right after, replaces it with a
        // quarter of the screen width. Gravity.END keeps the panel at the trailing edge, which is
        // the right edge in left-to-right layouts.
        root.addView(wrapper, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        resize();
    }

    /**
     * 加一个选项
     */
    protected TextView addItem(String text, View.OnClickListener listener) {
        TextView item = new TextView(mContext);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, 20, 0, 20);
        item.setTextColor(Color.WHITE);
        item.setOnClickListener(listener);
        wrapper.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    /**
     * 横竖屏切换后按屏幕宽度调整面板宽度
     */
    public void resize() {
        if (wrapper == null) {
            return;
        }
        ViewGroup.LayoutParams params = wrapper.getLayoutParams();
        // Example: a display 1920 pixels wide gives a 480-pixel panel, and integer division drops
        // any remainder. The params are not null here because createWrapper added the wrapper with
        // its own params.
        params.width = mContext.getResources().getDisplayMetrics().widthPixels / 4;
        wrapper.setLayoutParams(params);
    }

    public void setVisibility(int visibility) {
        if (wrapper != null) {
            wrapper.setVisibility(visibility);
        }
    }
}
