/*
 * Logs each player error code at debug level, with a fixed message for -3 and for the open-failed
 * code and a generic message otherwise.
 */
package com.zxy.studentapp.business.qnrtc.imlp;

import com.pili.pldroid.player.PLOnErrorListener;
import com.alritec.commonlib.utils.LogUtils;

public class QNErrorImpl implements PLOnErrorListener {
    private static final String TAG = "QNErrorImpl";
    @Override
    public boolean onError(int code) {
        switch (code) {
            case -3:
                LogUtils.d(TAG, "网络异常");
                break;
            case ERROR_CODE_OPEN_FAILED:
                LogUtils.d(TAG, "播放器打开失败");
                break;
            default:
                LogUtils.d(TAG, "PlayerError Code: " + code);
                break;
        }

        // Returns false for every code, whichever branch logged it.
        return false;
    }
}
