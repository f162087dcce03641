// Stand-in for the Gensee fast SDK's com.gensee.fastsdk.core.GSLive: opens the fast SDK's own live screen
// (GSLiveActivity) to publish or to watch the room the InitParam names.
package com.gensee.fastsdk.core;

import android.content.Context;
import android.content.Intent;

import com.gensee.entity.InitParam;
import com.gensee.room.LiveRoom;
import com.gensee.utils.GenseeLog;

public class GSLive {
    private static final GSLive ins = new GSLive();

    public static GSLive getIns() {
        return ins;
    }

    public void startLive(Context context, GSFastConfig config, InitParam param) {
        if (!LiveRoom.valid(param)) {
            GenseeLog.d("GSLive", "no room to start");
            return;
        }
        Intent intent = new Intent(context, GSLiveActivity.class);
        intent.putExtra(GSLiveActivity.PUBLISH, config.isPublish());
        intent.putExtra(GSLiveActivity.LIVE_ID, param.getLiveId());
        intent.putExtra(GSLiveActivity.JOIN_PWD, param.getJoinPwd());
        context.startActivity(intent);
    }
}
