// Stand-in for the Gensee SDK's com.gensee.net.RtComp: checks an InitParam and answers with the join parameter
// (onInited) that RtSimpleImpl.joinWithParam takes, or with an error code (onErr) when the param names no room.
package com.gensee.net;

import android.content.Context;

import com.gensee.entity.InitParam;
import com.gensee.room.RtSdk;

public class RtComp {
    /** the param is missing its domain, live id or nick name */
    public static final int ERR_PARAM = -100;

    public interface Callback {
        void onInited(String param);

        void onErr(int err);
    }

    private final Context context;
    private Callback callback;

    public RtComp(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void initWithGensee(InitParam param) {
        Callback cb = callback;
        if (cb == null) {
            return;
        }
        String joinParam = RtSdk.initParam(param);
        if (joinParam == null) {
            cb.onErr(ERR_PARAM);
        } else {
            cb.onInited(joinParam);
        }
    }
}
