/*
 * Draws watermark text over a VideoView in two forms: a floating TextView that a looping animator
 * slides from the right edge to past the left edge at a new random height each pass, and a bottom
 * TextView scrolled by the built-in marquee. Each view is created on first display and reused
 * while shown; turning display off or passing empty text removes it, along with the animator for
 * the floating one, and stop removes both.
 */
package com.zxy.video.danmuku;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zxy.video.views.VideoView;

import java.util.Random;

/**
 * 水印文字的弹幕(从右向左飘过, 每次高度随机)与跑马灯(底部滚动)
 */
public class DanmuView {
    /**
     * Length of one pass across the screen, in milliseconds.
     */
    private static final long DANMU_DURATION = 8000;

    private VideoView root;
    private Context mContext;
    private TextView danmuText;
    private ObjectAnimator danmuAnimator;
    private TextView marqueeText;
    private Random random = new Random();

    public DanmuView(VideoView root, Context mContext) {
        this.root = root;
        this.mContext = mContext;
    }

    /**
     * 弹幕显示与否
     */
    public void displayDanmuOrNot(String text, boolean display) {
        if (!display || TextUtils.isEmpty(text)) {
            stopDanmu();
            return;
        }
        if (danmuText == null) {
            danmuText = createText();
            root.addView(danmuText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        danmuText.setText(text);
        if (danmuAnimator == null) {
            // Created with placeholder values; placeDanmu sets the real range before each start
            // and on every repeat.
            danmuAnimator = ObjectAnimator.ofFloat(danmuText, "translationX", 0f, 0f);
            danmuAnimator.setDuration(DANMU_DURATION);
            danmuAnimator.setInterpolator(new LinearInterpolator());
            danmuAnimator.setRepeatCount(ValueAnimator.INFINITE);
            danmuAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(android.animation.Animator animation) {
                    // Recomputing on repeat picks a new height and uses the current view size and
                    // text width for the next pass.
                    placeDanmu();
                }
            });
        }
        placeDanmu();
        // Calling start on an animator that is already running restarts it from the right edge.
        danmuAnimator.start();
    }

    /**
     * 每一轮从右边外侧飘到左边外侧, 高度随机
     */
    private void placeDanmu() {
        // Before layout the root width is 0, so the screen width is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
        int height = root.getHeight();
        float textWidth = danmuText.getPaint().measureText(danmuText.getText().toString());
        // Runs from the right edge to minus the text width so the text fully enters and fully
        // leaves: a 1080 px view and 300 px text go from 1080 to -300.
        danmuAnimator.setFloatValues(width, -textWidth);
        // The top offset is random in 0 up to height minus two text sizes: height 600 and text
        // size 40 give 0..519; a shorter view keeps the text at the top.
        danmuText.setTranslationY(height > danmuText.getTextSize() * 2 ? random.nextInt((int) (height - danmuText.getTextSize() * 2)) : 0);
    }

    /**
     * 跑马灯显示与否
     */
    public void displayMarOrNot(String text, boolean display) {
        if (!display || TextUtils.isEmpty(text)) {
            stopMarquee();
            return;
        }
        if (marqueeText == null) {
            marqueeText = createText();
            marqueeText.setSingleLine(true);
            marqueeText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 repeats the marquee forever; single line and MARQUEE ellipsizing are needed for
            // the text to scroll.
            marqueeText.setMarqueeRepeatLimit(-1);
            root.addView(marqueeText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        marqueeText.setText(text);
        // The marquee only scrolls while the view is selected.
        marqueeText.setSelected(true);
    }

    private TextView createText() {
        TextView textView = new TextView(mContext);
        // White text at alpha 0x99, about 60 percent opaque.
        textView.setTextColor(Color.argb(0x99, 0xff, 0xff, 0xff));
        return textView;
    }

    private void stopDanmu() {
        if (danmuAnimator != null) {
            danmuAnimator.cancel();
            // Both animator and view are nulled so the next display rebuilds them from scratch.
            danmuAnimator = null;
        }
        if (danmuText != null) {
            root.removeView(danmuText);
            danmuText = null;
        }
    }

    private void stopMarquee() {
        if (marqueeText != null) {
            root.removeView(marqueeText);
            marqueeText = null;
        }
    }

    public void stop() {
        stopDanmu();
        stopMarquee();
    }
}
