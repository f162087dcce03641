package com.zxy.video.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxy.video.bean.VideoInitBean;
import com.zxy.video.bean.VideoRatioData;
import com.zxy.videolib.R;

/**
 * 清晰度选择面板(全屏时右侧)
 */
public class RatioView {
    private static final int CHOSEN_COLOR = Color.parseColor("#42d2ad");

    private VideoView root;
    private Context mContext;
    private LinearLayout ratioWrapper;

    public RatioView(VideoView root, Context mContext) {
        this.root = root;
        this.mContext = mContext;
    }

    /**
     * 按视频源列表生成清晰度选项, 默认隐藏
     */
    public void init() {
        if (ratioWrapper == null) {
            ratioWrapper = new LinearLayout(mContext);
            ratioWrapper.setOrientation(LinearLayout.VERTICAL);
            ratioWrapper.setGravity(Gravity.CENTER);
            ratioWrapper.setBackgroundColor(Color.argb(0xcc, 0x00, 0x00, 0x00));
            root.addView(ratioWrapper, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            resize();
        }
        ratioWrapper.removeAllViews();
        ratioWrapper.setVisibility(View.GONE);
        root.setRatioText(mContext.getString(R.string.ratio_init));

        VideoInitBean videoInitBean = root.getVideoInitBean();
        if (videoInitBean == null || videoInitBean.getSourceList() == null) {
            return;
        }
        for (VideoRatioData data : videoInitBean.getSourceList()) {
            TextView item = new TextView(mContext);
            item.setText(data.getName());
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 20, 0, 20);
            item.setTextColor(Color.WHITE);
            item.setOnClickListener(v -> {
                setVisibility(View.GONE);
                choose(item, data.getName());
                root.onRatioSet(data);
            });
            ratioWrapper.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (!TextUtils.isEmpty(data.getPath()) && data.getPath().equals(videoInitBean.getVideoCurrentUrl())) {
                choose(item, data.getName());
            }
        }
    }

    private void choose(TextView chosen, String name) {
        for (int i = 0; i < ratioWrapper.getChildCount(); i++) {
            ((TextView) ratioWrapper.getChildAt(i)).setTextColor(Color.WHITE);
        }
        chosen.setTextColor(CHOSEN_COLOR);
        root.setRatioText(name);
    }

    /**
     * 横竖屏切换后按屏幕宽度调整面板宽度
     */
    public void resize() {
        if (ratioWrapper == null) {
            return;
        }
        ViewGroup.LayoutParams params = ratioWrapper.getLayoutParams();
        params.width = mContext.getResources().getDisplayMetrics().widthPixels / 4;
        ratioWrapper.setLayoutParams(params);
    }

    public void setVisibility(int visibility) {
        if (ratioWrapper != null) {
            ratioWrapper.setVisibility(visibility);
        }
    }
}
