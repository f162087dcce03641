/*
 * Image view that, when inflated from XML, reads a drawable name from the skinAttrs imgSrc
 * attribute and finds that drawable in the app's package. It then shows the bitmap that
 * DisplayUtils.transImgColor returns for it with GlobalConstants.DEFAULT_IMG_COLOR. Only the
 * attribute-set constructor calls changeColor, so an instance built in code keeps whatever image
 * is set on it later.
 */
package com.zxy.studentapp.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.alritec.commonlib.utils.DisplayUtils;
import com.alritec.commonlib.utils.StringUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.common.constants.GlobalConstants;

public class SkinImageView extends AppCompatImageView {
    public SkinImageView(Context context) {
        super(context);
    }

    public SkinImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        changeColor(context, attrs);
    }

    private void changeColor(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.skinAttrs);
        String drawableName = typedArray.getString(R.styleable.skinAttrs_imgSrc);

        // With no imgSrc name, the view keeps any image from its standard attributes. The
        // TypedArray is recycled on this early return as well as at the end.
        if(StringUtils.isEmpty(drawableName)) {
            typedArray.recycle();
            return;
        }

        // The drawable is found by name at runtime, so imgSrc holds a name such as "ic_home"
        // rather than a resource reference.
        int drawableResId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        Bitmap bitmap = DisplayUtils.transImgColor(context, drawableResId, GlobalConstants.DEFAULT_IMG_COLOR);

        setImageBitmap(bitmap);

        typedArray.recycle();
    }
}
