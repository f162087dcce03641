/*
 * Keeps the first child of the activity's content frame sized to the visible window height, so the
 * layout shrinks when a large part of the screen is covered and grows back afterwards, allowing
 * for the status and navigation bars. getInstance caches one object per activity. init must run
 * before the other methods, because it sets the child view and its layout params and registers a
 * global-layout listener that calls possiblyResizeChildOfContent on every layout pass.
 * statusHeightAdjust updates fullFlag, which later resizes read.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.alritec.commonlib.utils.PhoneUtils;

public class ResizeContentViewListener {
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a non-zero visible height always resizes.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    /**
     * When true, no status-bar height is subtracted in the shrink-back branches.
     * statusHeightAdjust adds it instead.
     */
    private boolean fullFlag = true;
    private Activity activity;
    /**
     * A single shared instance, replaced whenever a different activity asks for one.
     */
    private static ResizeContentViewListener instance;

    public ResizeContentViewListener(Activity activity) {
        this.activity = activity;
    }


    public static ResizeContentViewListener getInstance(Activity activity) {
        // Compares activities by identity, so a new activity of the same class still gets a fresh
        // instance.
        if (instance == null || instance.activity != activity) {
            instance = new ResizeContentViewListener(activity);
        }
        return instance;
    }

    public ResizeContentViewListener init() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> possiblyResizeChildOfContent()
        );
        frameLayoutParams = (FrameLayout.LayoutParams)
                mChildOfContent.getLayoutParams();
        return this;
    }

    public void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            // Example: root height 2000 and visible height 1200 give a difference of 800, which
            // exceeds 2000/4 = 500. The keyboard branch then sets the height to 1200 plus the
            // status-bar height. A difference of 400 would take a shrink-back branch instead.
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // 约为1/4
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard -
                        heightDifference + PhoneUtils.getStatusBarHeight(activity);
            } else {
                // keyboard probably just became hidden
                if (PhoneUtils.checkDeviceHasNavigationBar(activity) && (PhoneUtils.getNavigationBarHeight(activity) + PhoneUtils.getStatusBarHeight(activity) == heightDifference)) {
                    //黑色底栏没有被隐藏
                    frameLayoutParams.height = usableHeightSansKeyboard - PhoneUtils.getNavigationBarHeight(activity) - (fullFlag ? 0 : PhoneUtils.getStatusBarHeight(activity));
                } else {
                    //黑色底栏已经被隐藏
                    frameLayoutParams.height = usableHeightSansKeyboard - (fullFlag ? 0 : PhoneUtils.getStatusBarHeight(activity));
                }
            }
            mChildOfContent.requestLayout();
            // Recording the height makes later layout passes with no height change skip the work,
            // which also stops requestLayout from retriggering a resize.
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * 需要状态栏高度和可用高度
     */
    public void statusHeightAdjust(boolean fullFlag) {
        this.fullFlag = fullFlag;
        // The height and status-bar size are captured now but applied 500 ms later, so changes in
        // between are not reflected.
        int useHeight = computeUsableHeight();
        int statusBarHeight = PhoneUtils.getStatusBarHeight(activity);
        mChildOfContent.postDelayed(() -> {
            frameLayoutParams.height = useHeight + (fullFlag ? statusBarHeight : 0);
            mChildOfContent.requestLayout();
        }, 500);
    }

    public void firstResizeForNavigation() {
        // Reads the content frame's measured height, which is 0 before its first measure pass.
        int measuredHeight = activity.findViewById(android.R.id.content).getMeasuredHeight();
        if (frameLayoutParams.height != measuredHeight) {
            frameLayoutParams.height = measuredHeight;
            mChildOfContent.requestLayout();
        }
    }


    /**
     * Visible display-frame height of the decor view, which is smaller than the root view's height
     * when part of the window is covered.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

}
