/*
 * Builds the quality options from the root's VideoInitBean source list each time init runs, and
 * marks the entry whose path equals the current URL. A tap hides the panel, recolours the items,
 * sets the root's quality label and passes the chosen VideoRatioData to root.onRatioSet.
 */
package com.zxy.video.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zxy.video.bean.VideoInitBean;
import com.zxy.video.bean.VideoRatioData;
import com.zxy.videolib.R;

/**
 * 清晰度选择面板(全屏时右侧)
 */
public class RatioView extends ChoicePanel {

    public RatioView(VideoView root, Context mContext) {
        super(root, mContext);
    }

    /**
     * 按视频源列表生成清晰度选项, 默认隐藏
     */
    public void init() {
        if (wrapper == null) {
            createWrapper();
        }
        // Old items are removed first, so a repeated init does not list the options twice.
        wrapper.removeAllViews();
        wrapper.setVisibility(View.GONE);
        root.setRatioText(mContext.getString(R.string.ratio_init));

        VideoInitBean videoInitBean = root.getVideoInitBean();
        if (videoInitBean == null || videoInitBean.getSourceList() == null) {
            return;
        }
        for (VideoRatioData data : videoInitBean.getSourceList()) {
            TextView item = addItem(data.getName(), v -> {
                setVisibility(View.GONE);
                choose((TextView) v, data.getName());
                root.onRatioSet(data);
            });
            // An empty or null path never matches. If no path equals the current URL, the label
            // keeps the ratio_init text.
            if (!TextUtils.isEmpty(data.getPath()) && data.getPath().equals(videoInitBean.getVideoCurrentUrl())) {
                choose(item, data.getName());
            }
        }
    }

    private void choose(TextView chosen, String name) {
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            ((TextView) wrapper.getChildAt(i)).setTextColor(Color.WHITE);
        }
        chosen.setTextColor(CHOSEN_COLOR);
        root.setRatioText(name);
    }
}
