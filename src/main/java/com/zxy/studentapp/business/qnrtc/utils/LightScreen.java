/*
 * Keeps the device screen on by acquiring a full wake lock from the application's power service
 * when constructed, holding it until release() is called.
 */
package com.zxy.studentapp.business.qnrtc.utils;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

/**
 * 保持屏幕常亮
 */
public class LightScreen {

    private final PowerManager.WakeLock liveLOCK;

    public LightScreen(Activity activity) {
        PowerManager pm = (PowerManager) activity.getApplication().getSystemService(Context.POWER_SERVICE);
        liveLOCK = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "zxy:QnliveLOCK");
        // Acquired without a timeout, so the lock stays held until release().
        liveLOCK.acquire();
    }

    public void release(){
        liveLOCK.release();
    }

}
