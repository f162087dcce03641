/*
 * Camera-switch result callback whose success and error handlers both ignore their results.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;

public class SwitchCameraImpl implements QNCameraSwitchResultCallback {

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
    }

    @Override
    public void onCameraSwitchError(String errMsg) {
    }
}
