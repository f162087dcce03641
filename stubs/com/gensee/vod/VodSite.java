// Stand-in for the Gensee SDK's com.gensee.vod.VodSite: finds the recording of a room (named by an InitParam's
// domain and liveId) that the room kept when its last member left, and answers its id (onVodObject) or an error.
package com.gensee.vod;

import android.content.Context;

import com.gensee.entity.InitParam;
import com.gensee.room.LiveRoom;
import com.gensee.taskret.OnTaskRet;

public class VodSite {
    /** the param names no recording site */
    public static final int ERR_PARAM = -100;
    /** the room has no recording */
    public static final int ERR_NO_VOD = -101;

    private static Context appContext;

    public interface OnVodListener {
        void onVodObject(String vodId);

        void onVodErr(int errCode);
    }

    private final Context context;
    private OnVodListener vodListener;

    public VodSite(Context context) {
        this.context = context;
    }

    public static boolean init(Context context, OnTaskRet onTaskRet) {
        appContext = context.getApplicationContext();
        if (onTaskRet != null) {
            onTaskRet.onTaskRet(true, 0, "");
        }
        return true;
    }

    public VodSite setVodListener(OnVodListener listener) {
        vodListener = listener;
        return this;
    }

    public void getVodObject(InitParam param) {
        OnVodListener listener = vodListener;
        if (listener == null) {
            return;
        }
        if (param == null || param.getDomain() == null || param.getLiveId() == null) {
            listener.onVodErr(ERR_PARAM);
            return;
        }
        LiveRoom.Recording recording = LiveRoom.recordingOf(param);
        if (recording == null) {
            listener.onVodErr(ERR_NO_VOD);
        } else {
            listener.onVodObject(recording.id);
        }
    }
}
