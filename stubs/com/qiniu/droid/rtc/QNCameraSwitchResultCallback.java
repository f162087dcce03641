// Stand-in for Qiniu RTC 1.x (com.qiniu.droid.rtc): the result of a camera switch.
package com.qiniu.droid.rtc;

public interface QNCameraSwitchResultCallback {
    void onCameraSwitchDone(boolean isFrontCamera);

    void onCameraSwitchError(String errorMessage);
}
