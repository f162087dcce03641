/*
 * Two-button confirm popup that sets up its own PopupWindow and does not extend BasePopwindow,
 * though it uses the same tip_pop_layout. The constructor does all the work: it inflates the
 * layout, puts msg in the content text, shows the popup full-size and centered over the given
 * view, then wires the buttons. The button labels stay as the layout defines them. The left button
 * only closes the popup. The right button runs the callback and then closes it.
 */
package com.alritec.commonlib.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alritec.commonlib.R;

public class TipPopwindow {

    private TextView scorerightbtn;
    private TextView scoreleftbtn;
    private View line;
    private TextView title;
    private TextView content;

    private Context context;


    public interface TipCallback {
        void callback();
    }

    public TipPopwindow(Context context, View view, String msg, final TipCallback callback) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.tip_pop_layout, null);

        scorerightbtn = (TextView) contentView.findViewById(R.id.score_right_btn);
        scoreleftbtn = (TextView) contentView.findViewById(R.id.score_left_btn);
        line = contentView.findViewById(R.id.line);
        title = (TextView) contentView.findViewById(R.id.title);
        content = (TextView) contentView.findViewById(R.id.score_content_tv);
        content.setText(msg);
        // The popup fills the whole window, so it covers everything behind it while it is shown.
        PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // The left button closes the popup without calling the callback.
        scoreleftbtn.setOnClickListener(v -> {
            popWindow.dismiss();
        });
        // The callback runs while the popup is still showing, and it is dismissed afterwards, the
        // reverse of the order in BaseCenterTipPop.
        scorerightbtn.setOnClickListener(v -> {
            callback.callback();
            popWindow.dismiss();
        });
    }

}
