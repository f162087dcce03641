/*
 * Keeps the application context in a static field the first time initChatResource is called; later
 * calls change nothing.
 */
package com.zxy.gensee;

import android.content.Context;

/**
 * 聊天资源（表情等）初始化，直播界面打开前调用，只需初始化一次
 */
public class ChatResource {
    private static Context sContext;

    public static void initChatResource(Context context) {
        if (sContext == null) {
            // Stores the application context rather than the one passed in, so an Activity given
            // here is not held.
            sContext = context.getApplicationContext();
        }
    }
}
