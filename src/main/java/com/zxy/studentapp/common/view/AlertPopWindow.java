/*
 * Shows a full-screen confirmation popup as soon as it is constructed. The constructor inflates
 * the layout, sets the message text and centers the PopupWindow over the given view. The left
 * button only dismisses the popup. The right button runs the AlertSureCallBack, if one was given,
 * and then dismisses. ConfirmClick lets callers pass a lambda that implements only onConfirm. The
 * getters expose the buttons and the message view so callers can restyle them after the popup is
 * shown.
 */
package com.zxy.studentapp.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zxy.studentapp.R;

public class AlertPopWindow {
    private TextView scorerightbtn;

    private TextView scoreleftbtn;

    private RelativeLayout scorecontent;

    private TextView alertcontent;

    private View line;

    private TextView title;

    // 确认按钮回调（onConfirm），同AlertSureCallBack
    public interface ConfirmClick extends AlertSureCallBack {
        void onConfirm();

        @Override
        default void callback() {
            onConfirm();
        }
    }

    public AlertPopWindow(Context context, View view, String content, AlertSureCallBack alertSureCallBack) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.alert_pop_layout, null);
        scorerightbtn = contentView.findViewById(R.id.score_right_btn);
        scoreleftbtn = contentView.findViewById(R.id.score_left_btn);
        scorecontent = contentView.findViewById(R.id.score_content);
        alertcontent = contentView.findViewById(R.id.alert_content);
        line = contentView.findViewById(R.id.line);
        title = contentView.findViewById(R.id.title);
        alertcontent.setText(content);
        // MATCH_PARENT in both directions makes the popup cover the whole window.
        PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(R.style.PopupAnimation);
        popWindow.setTouchable(true);
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        scoreleftbtn.setOnClickListener((v) -> {
            popWindow.dismiss();
        });

        scorerightbtn.setOnClickListener((v) -> {
            // A null callback is allowed; the right button then acts like the left one.
            if(null != alertSureCallBack) {
                alertSureCallBack.callback();
            }
            // Dismissal comes after the callback, so the popup is still showing while the callback
            // runs.
            popWindow.dismiss();
        });
    }



    public TextView getScoreleftbtn() {
        return scoreleftbtn;
    }

    public TextView getScorerightbtn() {
        return scorerightbtn;
    }

    public TextView getAlertcontent() {
        return alertcontent;
    }
}
