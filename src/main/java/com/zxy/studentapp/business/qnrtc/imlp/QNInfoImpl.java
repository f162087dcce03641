/*
 * Player info listener that logs stream statistics: video and audio bitrate and frame rate go to
 * the debug log, and every other code is ignored.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

import com.pili.pldroid.player.PLOnInfoListener;
import com.alritec.commonlib.utils.LogUtils;

public class QNInfoImpl implements PLOnInfoListener {

    private static final String TAG = "QNInfoImpl";

    @Override
    public void onInfo(int what, int value) {
        // Only codes 20001 to 20004 log anything; code 3 and any unlisted code pass through with
        // no effect.
        switch (what) {
            case 3:
                break;
            case 20001:
                //回调视频码率信息
                LogUtils.d(TAG, "VideoBitrate: " + value / 1000 + " kb/s");
                break;
            case 20002:
                //回调视频帧率信息
                LogUtils.d(TAG, "VideoFps: " + value);
                break;
            case 20003:
                //回调音频码率信息
                LogUtils.d(TAG, "AudioBitrate: " + value / 1000 + " kb/s");
                break;
            case 20004:
                //回调音频帧率信息
                LogUtils.d(TAG, "AudioFps: " + value);
                break;
        }
    }
}
