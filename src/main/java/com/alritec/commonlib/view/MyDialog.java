/*
 * Loading dialog built from a fixed style and layout; touches outside it do not cancel it, though
 * the back key still can.
 */
package com.alritec.commonlib.view;

import android.app.Dialog;
import android.content.Context;

import com.alritec.commonlib.R;

/**
 * 加载对话框：转圈和提示文字（R.id.message）
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.load_dialog_layout);
        setCanceledOnTouchOutside(false);
    }
}
