// Stand-in for Qiniu RTC 1.x (com.qiniu.droid.rtc): the callbacks of the local camera view.
package com.qiniu.droid.rtc;

public interface QNLocalVideoCallback {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();

    int onRenderingFrame(int textureId, int width, int height, long timestampNs);
}
