/*
 * Converts dp values to pixels with the screen density and renders a drawable resource into a new
 * bitmap painted in a single colour.
 */
package com.alritec.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * 尺寸转换，图片着色
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3.3 dp at density 1.5 gives
        // 4.95 + 0.5 = 5.45, so 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 把图片资源染成指定颜色
     */
    public static Bitmap transImgColor(Context context, int drawableResId, int color) {
        Drawable drawable = context.getResources().getDrawable(drawableResId).mutate();
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // hence the floor of 1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        drawable.draw(canvas);
        return bitmap;
    }
}
