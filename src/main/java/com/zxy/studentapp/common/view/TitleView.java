/*
 * Title bar container that inflates base_title_layout, sizes it to full width and 50 dp high, and
 * adds it as its only child. Both constructors run init, so the back image, title text, more image
 * and more text are looked up once. They are then exposed through getters for callers to fill in
 * and attach listeners to.
 */
package com.zxy.studentapp.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritec.commonlib.utils.DisplayUtils;
import com.zxy.gensee.utils.InflaterUtils;
import com.zxy.studentapp.R;

public class TitleView extends RelativeLayout {

    View baseView;

    ImageView backView;

    TextView titleTv;

    ImageView moreView;

    TextView moretv;

    public TitleView(Context context) {
        super(context);
        init(context);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        baseView = InflaterUtils.inflater(context, R.layout.base_title_layout);
        // dip2px converts the 50 dp height to pixels for the current screen, so the bar keeps the
        // same physical height across densities.
        baseView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 50)));
        // The child lookups run on the inflated view before it is added. A layout without one of
        // these ids would leave that field null.
        backView = baseView.findViewById(R.id.title_back_img);
        titleTv = baseView.findViewById(R.id.title_tv);
        moreView = baseView.findViewById(R.id.title_more_img);
        moretv = baseView.findViewById(R.id.more_tv);
        addView(baseView);
    }

    public ImageView getBackView() {
        return backView;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public ImageView getMoreView() {
        return moreView;
    }

    public TextView getMoreTv() {
        return moretv;
    }
}
