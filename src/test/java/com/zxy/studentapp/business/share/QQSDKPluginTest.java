/*
 * Drives the QQSDKPlugin through the harness's exec entry with no QQ client installed, and checks
 * what each call answers the page. A share is answered twice: first with the SDK's immediate
 * error, then again when qqAnswers feeds a QQ result into the activity's onActivityResult. A test
 * must therefore await the first answer before simulating QQ. setUp clears the SDK singletons
 * before each test so no logic object carries over from an earlier one.
 */
package com.zxy.studentapp.business.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zxy.studentapp.AppHarness;

import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QQSDKPluginTest {

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        ShareTestSupport.freshProcess(app.activity);
    }

    private static void assertResult(PluginResult.Status status, String text, PluginResult result) {
        // Ordinals are compared because PluginResult.getStatus returns the status as an int, not
        // the enum.
        assertEquals(status.ordinal(), result.getStatus());
        assertEquals(text, AppHarness.Callback.text(result));
    }

    /** What QQ hands back to the calling activity after a share. */
    private void qqAnswers(String result) {
        Intent data = new Intent();
        data.putExtra("key_action", "action_share");
        data.putExtra("result", result);
        data.putExtra("response", "{\"ret\":0}");
        // The result is delivered under request code 10104 with RESULT_OK, and the test relies on
        // the plugin routing it to the pending share callback; key_action marks it as a share
        // answer.
        shadowOf(app.activity).callOnActivityResult(10104, Activity.RESULT_OK, data);
    }

    @Test
    public void checkClientInstalledAnswersErrorWithoutQQ() throws Exception {
        AppHarness.Callback callback = app.exec("QQSDKPlugin", "checkClientInstalled", "[{}]");
        assertResult(PluginResult.Status.ERROR, Constants.QQ_Client_NOT_INSYALLED_ERROR, callback.await(1));
    }

    @Test
    public void shareNewsToQzoneGetsQQsAnswerThroughOnActivityResult() throws Exception {
        String news = "[{\"scene\":1,\"title\":\"t\",\"description\":\"d\",\"url\":\"http://localhost/c\",\"image\":\"http://localhost/i.png\"}]";
        AppHarness.Callback callback = app.exec("QQSDKPlugin", "shareNews", news);
        // without QQ (and an SD card) the SDK itself answers an error at once
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback.await(1).getStatus());
        qqAnswers("complete");
        // await(2) waits for a second answer on the same callback, which only arrives after
        // qqAnswers; "complete" becomes OK.
        assertEquals(PluginResult.Status.OK.ordinal(), callback.await(2).getStatus());

        AppHarness.Callback cancelled = app.exec("QQSDKPlugin", "shareNews", news);
        cancelled.await(1);
        qqAnswers("cancel");
        // A "cancel" result is reported as an ERROR that carries the Qzone cancel text, not as OK.
        assertResult(PluginResult.Status.ERROR, Constants.QZONE_SHARE_CANCEL, cancelled.await(2));
    }

    @Test
    public void shareNewsWithoutAnObjectOrWithAnUnknownSceneIsAParamError() throws Exception {
        // An empty argument array has no object at index 0, and scene 5 is not an accepted scene;
        // both end in the same parameter error.
        assertResult(PluginResult.Status.ERROR, Constants.QQ_PARAM_ERROR,
                app.exec("QQSDKPlugin", "shareNews", "[]").await(1));
        assertResult(PluginResult.Status.ERROR, Constants.QQ_PARAM_ERROR,
                app.exec("QQSDKPlugin", "shareNews", "[{\"scene\":5}]").await(1));
    }
}
