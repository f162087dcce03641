/*
 * Enables the chat send button only while the input holds non-blank text.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

/**
 * 聊天输入框内容变化：有内容时发送按钮可用
 */
public class ChatChangeImpl implements TextWatcher {
    private ImageView sendBtn;

    public ChatChangeImpl(ImageView sendBtn) {
        this.sendBtn = sendBtn;
        // Disabled at construction, before any text change has been reported.
        sendBtn.setEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed first, so input of only spaces, such as "   ", keeps the button
        // disabled.
        sendBtn.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
