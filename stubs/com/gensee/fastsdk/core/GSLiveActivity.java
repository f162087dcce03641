// Stand-in for the Gensee fast SDK's publish and watch screens: a plain screen (no camera, no player) that GSLive
// opens with the room and the role in its extras.
package com.gensee.fastsdk.core;

import android.app.Activity;

public class GSLiveActivity extends Activity {
    public static final String PUBLISH = "publish";
    public static final String LIVE_ID = "liveId";
    public static final String JOIN_PWD = "joinPwd";
}
