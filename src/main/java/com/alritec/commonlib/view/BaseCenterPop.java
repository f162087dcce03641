/*
 * Shows a BasePopwindow centered over the activity's decor view, so it covers the whole window as
 * soon as it is built.
 */
package com.alritec.commonlib.view;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.Gravity;

public class BaseCenterPop extends BasePopwindow {
    public BaseCenterPop(Activity activity, @LayoutRes int layoutRes) {
        super(activity, layoutRes, activity.getWindow().getDecorView(), Gravity.CENTER);
    }
}
