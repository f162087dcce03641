/*
 * Keeps the screen awake during a live session by holding one full wake lock in a lazily created
 * singleton. provideLigtht acquires the lock only when none is held, and releaseLight drops it, so
 * calls should be paired.
 */
package com.zxy.studentapp.business.live.controller;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

public class LigthProvider {
    PowerManager.WakeLock liveLOCK = null;//直播防休眠
    PowerManager powerManager;

    private LigthProvider() {
    }

    private static class Hoder {
        private static LigthProvider ligthProvider = new LigthProvider();
    }

    public static LigthProvider getInstance() {
        return Hoder.ligthProvider;
    }

    public void provideLigtht(Activity activity) {
        if (liveLOCK != null) {
            return;
        }
        powerManager = (PowerManager) activity.getApplication().getSystemService(Context.POWER_SERVICE);
        liveLOCK = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "zxy:liveLOCK");
        liveLOCK.acquire();
    }

    public void releaseLight() {
        // Clearing both fields lets a later provideLigtht call create and acquire a fresh lock.
        if (liveLOCK != null) {
            liveLOCK.release();
            liveLOCK = null;
            powerManager=null;
        }
    }

}
