/*
 * RelativeLayout that sets its background to the global default color when it is inflated from
 * XML.
 */
package com.zxy.studentapp.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zxy.studentapp.common.constants.GlobalConstants;

public class SkinRelativelayout extends RelativeLayout {
    /**
     * This code-only constructor skips changeColor, so layouts built this way keep their usual
     * background.
     */
    public SkinRelativelayout(Context context) {
        super(context);
    }

    public SkinRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeColor();
    }

    private void changeColor() {
       setBackgroundColor(GlobalConstants.DEFAULT_BG_COLOR);
    }
}
