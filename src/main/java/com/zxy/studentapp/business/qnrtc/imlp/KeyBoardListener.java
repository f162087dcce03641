/*
 * Watches layout changes of a root view to tell when the soft keyboard opens or closes, moving the
 * publish view's input box above the keyboard on open and hiding it on close; keyBoardShow makes
 * the hide step run once per opening.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zxy.studentapp.business.qnrtc.view.QNPublishConView;

/**
 * 监听软键盘：弹出时把输入框移到键盘上方，收起时隐藏输入框
 */
public class KeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private QNPublishConView conView;
    private View rootView;
    private boolean keyBoardShow = false;

    public KeyBoardListener(QNPublishConView conView, View rootView) {
        this.conView = conView;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getHeight();
        // This is the part of the root view hidden below the visible frame: with a 2000 px root
        // and a visible bottom of 1200 it is 800, above 500, so the keyboard counts as shown.
        int heightDifference = screenHeight - r.bottom;
        // 约为1/4 认为键盘弹出
        if (heightDifference > screenHeight / 4) {
            keyBoardShow = true;
            conView.relocationInputLayout(r.bottom);
        } else if (keyBoardShow) {
            keyBoardShow = false;
            conView.hideInputLayout();
        }
    }
}
