/*
 * Static helpers that read strings, drawables and dimensions from the resources of a Context.
 */
package com.zxy.gensee.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 读取资源
 */
public class ResourceUtils {

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getResources().getDrawable(id);
    }

    /**
     * 尺寸资源的dp值（交给DisplayUtils.dip2px换算）
     */
    public static float getDimens(Context context, int id) {
        // getDimension returns pixels, and dividing by density gives dp back: 48px at density 3.0
        // gives 16.
        return context.getResources().getDimension(id) / context.getResources().getDisplayMetrics().density;
    }
}
