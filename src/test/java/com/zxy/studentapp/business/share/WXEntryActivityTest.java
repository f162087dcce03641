/*
 * Checks how WeChat's answers reach the app. deliver builds WXEntryActivity from an intent made
 * the way WeChat sends it, and the activity hands the response to the callback that WechatSDKLogic
 * holds as current. share() issues a share through WechatSDKLogic so that such a callback exists,
 * which means it must run before deliver for the answer to be captured. Tests that need the SDK to
 * accept a request first install a WeChat package with its signature. One test covers the case
 * with no pending callback, where the entry activity starts MainActivity instead.
 */
package com.zxy.studentapp.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.base.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.zxy.studentapp.AppHarness;
import com.zxy.studentapp.MainActivity;
import com.zxy.studentapp.R;

import org.apache.cordova.CordovaArgs;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        ShareTestSupport.freshProcess(app.activity);
    }

    private Activity deliver(BaseResp resp, int command) {
        // setup() runs the activity through create, start and resume, so it has handled the intent
        // before the test inspects it.
        return Robolectric.buildActivity(WXEntryActivity.class,
                ShareTestSupport.wechatAnswers(app.activity, resp, command)).setup().get();
    }

    private ShareTestSupport.Answers share() throws Exception {
        ShareTestSupport.Answers answers = new ShareTestSupport.Answers();
        // The page is passed as the single argument of a "share" execute; the Answers object
        // becomes the current callback that the entry activity will answer.
        JSONObject page = new JSONObject("{\"scene\":0,\"message\":{\"title\":\"t\",\"description\":\"d\","
                + "\"media\":{\"type\":7,\"webpageUrl\":\"http://localhost/c\"}}}");
        WechatSDKLogic.getInstance(app.activity).execute("share", new CordovaArgs(new JSONArray().put(page)), answers);
        return answers;
    }

    @Test
    public void wechatIconSharesAndWeChatsAnswerIsToasted() throws Exception {
        ShareTestSupport.installWeChat(app.activity);
        JSONObject page = new JSONObject("{\"message\":{\"title\":\"t\",\"description\":\"d\","
                + "\"media\":{\"type\":7,\"webpageUrl\":\"http://localhost/c\"}}}");
        Constants.packageShareInfo(page, null, null, null, null);
        new SharePopupWindow(app.activity, app.appView.getView());
        View popup = shadowOf(app.activity.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.icon_wechat).performClick();
        // the request goes to WeChat's own screen
        AppHarness.waitFor(() -> WechatSDKLogic.getInstance(app.activity).getCurrentCallbackContext() != null, 5000);
        AppHarness.waitFor(() -> false, 300);
        Intent toWeChat = shadowOf(app.activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());

        // Command type 2 marks a share answer; a fresh Resp carries errCode 0, which the app shows
        // as the WeChat share success toast.
        Activity entry = deliver(new SendMessageToWX.Resp(), 2);
        AppHarness.waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals(app.activity.getString(R.string.share_wechat_suc), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void eachErrorCodeReachesTheCurrentCallbackWithItsText() throws Exception {
        ShareTestSupport.installWeChat(app.activity);
        // -99 matches no known code and checks the fallback text; codes and texts are paired by
        // index.
        int[] codes = {BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_SENT_FAILED,
                BaseResp.ErrCode.ERR_UNSUPPORT, BaseResp.ErrCode.ERR_USER_CANCEL, -99};
        String[] texts = {"授权失败", "普通错误", "发送失败", "微信不支持", "用户点击取消并返回", "未知错误"};
        for (int i = 0; i < codes.length; i++) {
            // Each code gets a new share and so a fresh current callback, which is why each
            // Answers list must hold exactly one result.
            ShareTestSupport.Answers answers = share();
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            assertTrue(deliver(resp, 2).isFinishing());
            assertEquals(1, answers.results.size());
            assertEquals(PluginResult.Status.ERROR.ordinal(), answers.results.get(0).getStatus());
            assertEquals(texts[i], answers.results.get(0).getStrMessage());
        }
    }

    @Test
    public void authAnswerCarriesCodeStateCountryAndLang() throws Exception {
        ShareTestSupport.installWeChat(app.activity);
        ShareTestSupport.Answers answers = share();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c1";
        resp.state = "s1";
        resp.country = "CN";
        resp.lang = "zh_CN";
        // Command type 1 marks an auth answer; its four fields come back OK as a JSON object in
        // the message.
        deliver(resp, 1);
        PluginResult result = answers.results.get(0);
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        JSONObject json = new JSONObject(result.getMessage());
        assertEquals("c1", json.getString("code"));
        assertEquals("s1", json.getString("state"));
        assertEquals("CN", json.getString("country"));
        assertEquals("zh_CN", json.getString("lang"));
    }

    @Test
    public void withoutACallbackItStartsTheAppAndCloses() {
        // freshProcess cleared the singleton, so no callback is pending here.
        assertNull(WechatSDKLogic.getInstance(app.activity).getCurrentCallbackContext());
        // Earlier starts are cleared so that the intent read below is the one the entry activity
        // made.
        shadowOf(app.activity.getApplication()).clearNextStartedActivities();
        Activity entry = deliver(new SendMessageToWX.Resp(), 2);
        assertTrue(entry.isFinishing());
        Intent started = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWideThumbnailKeepsItsShape() throws Exception {
        ShareTestSupport.installWeChat(app.activity);
        File banner = new File(app.activity.getCacheDir(), "banner.png");
        try (FileOutputStream out = new FileOutputStream(banner)) {
            // A 640x160 banner, four times as wide as it is high.
            Bitmap.createBitmap(640, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONObject page = new JSONObject("{\"message\":{\"title\":\"t\",\"media\":{\"type\":7,\"webpageUrl\":\"http://localhost/c\"}}}");
        page.getJSONObject("message").put("thumb", banner.getPath());
        WechatSDKLogic.getInstance(app.activity).execute("share", new CordovaArgs(new JSONArray().put(page)), new ShareTestSupport.Answers());
        Intent[] toWeChat = new Intent[1];
        // The array holds the intent because a lambda can only capture effectively final
        // variables; polling continues until the SDK has started WeChat's screen.
        assertTrue(AppHarness.waitFor(() -> (toWeChat[0] = shadowOf(app.activity.getApplication()).getNextStartedActivity()) != null, 5000));
        byte[] thumb = toWeChat[0].getByteArrayExtra("_wxobject_thumbdata");
        Bitmap sent = BitmapFactory.decodeByteArray(thumb, 0, thumb.length);
        // The thumbnail arrives at 320x80, halved on both sides, so the 4:1 ratio of the banner is
        // kept.
        assertEquals(320, sent.getWidth());
        assertEquals(80, sent.getHeight());
    }
}
