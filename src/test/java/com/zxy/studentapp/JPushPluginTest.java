/*
 * Checks that JPushPlugin hands the page the JPush registration id and forwards pushed
 * notifications to the page's callback as JSON holding title, alert and extras. The callback is
 * kept, so every later notification reaches it, and a notification that arrives before the page
 * registers is held and delivered once it does.
 */
package com.zxy.studentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class JPushPluginTest {

    @Test
    public void registrationIdReachesPage() throws Exception {
        AppHarness app = new AppHarness();
        String id = app.exec("JPushPlugin", "getRegistrationID", "[]").message(1);
        // The id is 20 lowercase hex characters and equals what JPushInterface reports directly.
        assertTrue(id.matches("[0-9a-f]{20}"));
        assertEquals(JPushInterface.getRegistrationID(app.activity), id);
    }

    @Test
    public void pushedNotificationReachesPageCallback() throws Exception {
        AppHarness app = new AppHarness();
        String id = JPushInterface.getRegistrationID(app.activity);
        AppHarness.Callback callback = app.exec("JPushPlugin", "receiveNotification", "[]");

        // Extras given as JSON text come to the page as a nested object.
        assertTrue(JPushInterface.pushNotification(app.activity, id, "开课提醒", "课程即将开始", "{\"courseId\":\"42\"}"));
        PluginResult result = callback.await(1);
        JSONObject detail = new JSONObject(AppHarness.Callback.text(result));
        assertEquals("开课提醒", detail.getString("title"));
        assertEquals("课程即将开始", detail.getString("alert"));
        assertEquals("42", detail.getJSONObject("extras").getString("courseId"));
        // keepCallback lets the next notification reuse the same page callback, read below as
        // message(2).
        assertTrue(result.getKeepCallback());

        JPushInterface.pushNotification(app.activity, id, "作业", "请交作业", "plain");
        // Extras that are not JSON come through as a plain string.
        assertEquals("plain", new JSONObject(callback.message(2)).getString("extras"));
    }

    @Test
    public void notificationBeforePageRegistersIsKeptForIt() throws Exception {
        AppHarness app = new AppHarness();
        JPushInterface.pushNotification(app.activity, JPushInterface.getRegistrationID(app.activity), "t", "早到的通知", null);
        // Idling the main looper delivers the notification while no page callback exists yet.
        shadowOf(Looper.getMainLooper()).idle();

        AppHarness.Callback callback = app.exec("JPushPlugin", "receiveNotification", "[]");
        // The notification held earlier is the first result the new callback gets.
        assertEquals("早到的通知", new JSONObject(callback.message(1)).getString("alert"));
    }
}
