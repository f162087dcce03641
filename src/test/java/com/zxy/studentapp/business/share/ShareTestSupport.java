package com.zxy.studentapp.business.share;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Test helpers of the share tests: a fresh app process has no SDK singletons yet.
 */
public class ShareTestSupport {

    public static void freshProcess(Context context) throws Exception {
        for (Class<?> logic : new Class<?>[]{WechatSDKLogic.class, QQSDKLogic.class, WeiboSDKLogic.class}) {
            Field field = logic.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // the Weibo SDK fetches an "aid" from its server unless one is cached: keep the tests off the network
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "weibo_sdk_aid1"))) {
            out.write("{\"aid\":\"test\",\"sub\":\"test\"}".getBytes("UTF-8"));
        }
    }
}
