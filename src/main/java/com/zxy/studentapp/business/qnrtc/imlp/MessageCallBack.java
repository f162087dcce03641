/*
 * Listener contract that receives a Rong IM Message or an integer online count.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

import io.rong.imlib.model.Message;

public interface MessageCallBack {
    void callBack(Message message);
    void onlineNumberCallback(int number);
}
