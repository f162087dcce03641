/*
 * Robolectric tests that start the app through AppHarness and check what reaches the web page: the
 * launch URL and the registered plugins, a lifeCycle result when the activity stops, the id and
 * type query parameters of a view intent at launch and on a new intent, and JavaScript calls made
 * from native broadcasts. Each test builds its own harness, so no state carries from one test to
 * the next.
 */
package com.zxy.studentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import com.alritec.commonlib.utils.BroadcastReciverManager;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsWithConfigAndLaunchUrl() {
        AppHarness app = new AppHarness();
        assertEquals("file:///android_asset/www/index.html", app.lastUrl());
        assertNotNull(app.plugins().getPlugin("LifePlugin"));
        assertNotNull(app.plugins().getPlugin("ShareUtils"));
    }

    @Test
    public void lifeCycleGetsZeroOnStop() throws Exception {
        AppHarness app = new AppHarness();
        // The callback is registered before the pause and stop, so the stop has a listener.
        // await(1) takes the first result, which must be "0" with keep-callback set so the
        // callback stays open for later results.
        AppHarness.Callback callback = app.exec("LifePlugin", "lifeCycle", "[]");
        app.controller.pause().stop();
        PluginResult result = callback.await(1);
        assertEquals("0", AppHarness.Callback.text(result));
        assertEquals(true, result.getKeepCallback());
    }

    @Test
    public void shareIntentIdAndTypeFromLaunchAndNewIntent() throws Exception {
        AppHarness app = new AppHarness(new Intent(Intent.ACTION_VIEW, Uri.parse("zxystudent://open?id=7&type=video")));
        // One callback serves both intents: message(1) is the result for the launch intent and
        // message(2) the result after newIntent, so later intents are expected to reach the same
        // page callback.
        AppHarness.Callback callback = app.exec("ShareUtils", "getIntent", "[]");
        assertEquals("{\"id\":\"7\",\"type\":\"video\"}", callback.message(1));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("zxystudent://open?id=42&type=course"));
        app.controller.newIntent(intent);
        assertEquals("{\"id\":\"42\",\"type\":\"course\"}", callback.message(2));
    }

    @Test
    public void http401BroadcastReachesPage() {
        AppHarness app = new AppHarness();
        // The broadcast is expected to end in the web view loading a javascript: URL that calls
        // the named function with the value as one quoted string, so the test polls for up to 5000
        // ms until such a URL appears.
        BroadcastReciverManager.getInstance().sendJsBroadcase(app.activity, "nativeHttpFaildCallBack", "401");
        AppHarness.waitFor(() -> app.lastUrl().startsWith("javascript:"), 5000);
        assertEquals("javascript:nativeHttpFaildCallBack(\"401\")", app.lastUrl());

        // an apostrophe and a line break stay inside the one string the page handler gets
        BroadcastReciverManager.getInstance().sendJsBroadcase(app.activity, "tipCallBack", "it's\nok");
        // The prefix is "javascript:tip" so that the earlier 401 call, which is also a javascript:
        // URL, cannot end the wait.
        AppHarness.waitFor(() -> app.lastUrl().startsWith("javascript:tip"), 5000);
        assertEquals("javascript:tipCallBack(\"it's\\nok\")", app.lastUrl());
    }
}
