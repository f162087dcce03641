/*
 * Radio button that, when inflated from XML, builds its top icon and text color from the skinAttrs
 * selectSrc and normalSrc drawable names. The checked icon is the bitmap
 * DisplayUtils.transImgColor returns for selectSrc with DEFAULT_SCANNER_PRE_COLOR. The unchecked
 * icon is the normalSrc drawable as loaded. Text switches between DEFAULT_SCANNER_PRE_COLOR when
 * checked and DEFAULT_SCANNER_NOR_COLOR otherwise.
 */
package com.zxy.studentapp.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.alritec.commonlib.utils.DisplayUtils;
import com.alritec.commonlib.utils.StringUtils;
import com.zxy.gensee.utils.ResourceUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.common.constants.GlobalConstants;

public class SkinRadioButton extends RadioButton {
    public SkinRadioButton(Context context) {
        super(context);
    }

    public SkinRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeColor(context, attrs);
    }

    private void changeColor(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.skinAttrs);
        String checkdrawableName = typedArray.getString(R.styleable.skinAttrs_selectSrc);
        String unCheckdrawableName = typedArray.getString(R.styleable.skinAttrs_normalSrc);

        // Both names are required; if either is missing, nothing is changed and the button keeps
        // its standard look.
        if(StringUtils.isEmpty(checkdrawableName) || StringUtils.isEmpty(unCheckdrawableName)) {
            typedArray.recycle();
            return;
        }

        int checkdrawableResId = context.getResources().getIdentifier(checkdrawableName, "drawable", context.getPackageName());
        int unCheckdrawableResId = context.getResources().getIdentifier(unCheckdrawableName, "drawable", context.getPackageName());

        Bitmap bitmap = DisplayUtils.transImgColor(context, checkdrawableResId, GlobalConstants.DEFAULT_SCANNER_PRE_COLOR);
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_checked}, new BitmapDrawable(bitmap));
        // A StateListDrawable uses the first entry whose states match. The empty state set matches
        // every state, so it must be added after the checked entry or the checked icon would never
        // show.
        sld.addState(new int[]{}, ResourceUtils.getDrawable(context, unCheckdrawableResId));

        // setCompoundDrawables draws each drawable at its current bounds, so without this the icon
        // would have zero size. Passing it in the second slot places it above the text.
        sld.setBounds(0, 0, sld.getIntrinsicWidth(), sld.getIntrinsicHeight());
        setCompoundDrawables(null, sld, null, null);


        // colors[i] pairs with states[i]: checked gives the PRE color and unchecked gives the NOR
        // color.
        int[] colors = {GlobalConstants.DEFAULT_SCANNER_PRE_COLOR, GlobalConstants.DEFAULT_SCANNER_NOR_COLOR};
        int[][] states = {{android.R.attr.state_checked}, {-android.R.attr.state_checked}};// negated state: not checked
        ColorStateList colorList = new ColorStateList(states, colors);
        setTextColor(colorList);

        typedArray.recycle();
    }
}
