/*
 * Sends a Weibo share through WeiboSDKLogic, then feeds three Weibo result intents through
 * ShareController and checks that each reaches the same share callback. Error codes 0, 1 and 2
 * become OK, a user-cancel error and a share-fail error, in the order they are delivered.
 * onNewIntent reaches the callback just as handleWeiboCb does.
 */
package com.zxy.studentapp.business.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sina.weibo.sdk.share.WbShareTransActivity;
import com.zxy.studentapp.AppHarness;

import org.apache.cordova.CordovaArgs;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeiboResultTest {

    private static Intent weiboAnswers(int errCode) {
        // Only the error code extra is set, and it is all the controller's result handling is
        // tested against here.
        return new Intent().putExtra("_weibo_resp_errcode", errCode);
    }

    @Test
    public void weibosAnswerReachesTheShareCallbackBothWays() throws Exception {
        AppHarness app = new AppHarness();
        ShareTestSupport.freshProcess(app.activity);
        ShareController controller = new ShareController(app.activity);
        JSONArray args = new JSONArray().put(new JSONObject().put("title", "t").put("description", "d").put("url", "http://localhost/c"));

        ShareTestSupport.Answers answers = new ShareTestSupport.Answers();
        // Set before the share so the SDK has the harness activity to start its share screen from;
        // the started intent is then read from that activity's shadow.
        WeiboSDKLogic.funcActivity = app.activity;
        WeiboSDKLogic.getInstance(app.activity, null).execute("shareToWeibo", new CordovaArgs(args), answers);
        // the SDK hands the message to its share screen (which goes on to the Weibo app or its web page)
        Intent started = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(WbShareTransActivity.class.getName(), started.getComponent().getClassName());

        controller.handleWeiboCb(weiboAnswers(0));
        controller.handleWeiboCb(weiboAnswers(1));
        controller.onNewIntent(weiboAnswers(2));
        // All three answers land on one Answers object, so the share callback stays in place
        // across the deliveries.
        assertEquals(3, answers.results.size());
        assertEquals(PluginResult.Status.OK.ordinal(), answers.results.get(0).getStatus());
        assertEquals(Constants.CANCEL_BY_USER, answers.results.get(1).getStrMessage());
        assertEquals(Constants.SHARE_FAIL, answers.results.get(2).getStrMessage());
    }
}
