/*
 * Single-method callback that hands one string of data back to the caller.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

public interface QnRequestCallBack {
    void callBack(String data);
}
