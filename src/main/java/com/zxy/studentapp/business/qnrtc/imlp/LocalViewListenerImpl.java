/*
 * A pass-through local video callback for the RTC SDK: surface events are ignored and each frame's
 * texture id is returned unchanged, so the preview gets no extra processing.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

import com.qiniu.droid.rtc.QNLocalVideoCallback;

/**
 * 本地预览回调，不做美颜等处理，原样返回纹理
 */
public class LocalViewListenerImpl implements QNLocalVideoCallback {
    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onSurfaceDestroyed() {
    }

    @Override
    public int onRenderingFrame(int textureId, int width, int height, long timestampNs) {
        return textureId;
    }
}
