/*
 * Inflates a layout resource into a new View that has no parent, leaving the caller to attach it.
 */
package com.zxy.gensee.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 加载布局
 */
public class InflaterUtils {

    public static View inflater(Context context, int layoutId) {
        return inflater(LayoutInflater.from(context), layoutId);
    }

    public static View inflater(LayoutInflater inflater, int layoutId) {
        // With a null root, the layout_width and layout_height of the root element are not applied
        // until the view is added with its own LayoutParams.
        return inflater.inflate(layoutId, null);
    }
}
