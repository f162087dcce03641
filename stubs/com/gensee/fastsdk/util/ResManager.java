// Stand-in for the Gensee fast SDK's com.gensee.fastsdk.util.ResManager: keeps the context its screens look
// their resources up in.
package com.gensee.fastsdk.util;

import android.content.Context;

public class ResManager {
    private static final ResManager ins = new ResManager();
    private Context context;

    public static ResManager getIns() {
        return ins;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
