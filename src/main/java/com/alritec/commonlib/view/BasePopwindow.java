/*
 * Base for the full-size popups here. The constructor inflates the layout, wraps it in a
 * PopupWindow that matches its parent, and shows it right away at the parent with the given
 * gravity. Subclasses bind their views through contentView after super returns, and they close the
 * popup with dismiss.
 */
package com.alritec.commonlib.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopwindow {
    private final PopupWindow popupWindow;
    protected final View contentView;
    protected final Context context;

    public BasePopwindow(Context context, @LayoutRes int layoutRes, View parent, int gravity) {
        this.context = context;
        // No root is passed because the PopupWindow sets the size.
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Showing here means the parent view must already be attached to a window when the
        // constructor runs.
        popupWindow.showAtLocation(parent, gravity, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
