/*
 * Single-method callback run when the user confirms an AlertPopWindow.
 */
package com.zxy.studentapp.common.view;

public interface AlertSureCallBack {
    void callback();
}
