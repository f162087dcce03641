/*
 * Centered two-button prompt built on tip_pop_layout. The content array supplies the message at
 * index 0, the left label at 1 and the right label at 2, so it needs at least three elements or
 * initView throws. The right button reports "confirm" and the left "cancel". Both go through
 * option, which closes the popup before passing the result on.
 */
package com.alritec.commonlib.view;

import android.app.Activity;
import android.widget.TextView;

import com.alritec.commonlib.R;

public class BaseCenterTipPop extends BaseCenterPop {
    public interface OnBtnOption {
        void nextAction(String option);
    }

    private final OnBtnOption option;

    public BaseCenterTipPop(Activity activity, String[] content, OnBtnOption option) {
        super(activity, R.layout.tip_pop_layout);
        this.option = option;
        initView(content);
    }

    private void initView(String[] content) {

        TextView contentTv = (TextView) contentView.findViewById(R.id.score_content_tv);
        contentTv.setText(content[0]);

        TextView leftBtn = (TextView) contentView.findViewById(R.id.score_left_btn);
        leftBtn.setText(content[1]);
        TextView rightBtn = (TextView) contentView.findViewById(R.id.score_right_btn);
        rightBtn.setText(content[2]);
        rightBtn.setOnClickListener(v -> option(("confirm")));
        leftBtn.setOnClickListener(v -> option("cancel"));
    }

    /**
     * Dismissing first means the popup is already closed when nextAction runs.
     */
    private void option(String res) {
        dismiss();
        option.nextAction(res);
    }
}
