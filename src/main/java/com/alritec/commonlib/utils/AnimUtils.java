/*
 * Sets paired slide animation resources as an Activity's pending transition, one pair for moving
 * forward and the mirrored pair for moving back; other contexts do nothing.
 */
package com.alritec.commonlib.utils;

import android.app.Activity;
import android.content.Context;

import com.alritec.commonlib.R;

/**
 * 页面切换动画
 */
public class AnimUtils {

    public static void inAnim(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public static void outAnim(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
