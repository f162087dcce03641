/*
 * Exercises the share popup against a MockWebServer that serves the collect and score endpoints.
 * openPopup stores share, collect and score settings through Constants.packageShareInfo, builds
 * the popup and returns the content view that Robolectric recorded as the latest popup window.
 * toastAfter clicks and then waits for a toast. The collect test clicks the same icon three times
 * in sequence, so each enqueued response is consumed by the matching request. The collect state
 * kept in Constants between clicks decides whether the next click posts or deletes.
 */
package com.zxy.studentapp.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zxy.studentapp.AppHarness;
import com.zxy.studentapp.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SharePopupWindowTest {

    private MockWebServer server;
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        app = new AppHarness();
        ShareTestSupport.freshProcess(app.activity);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private View openPopup(JSONObject collect) throws Exception {
        // One page object serves all three share targets; its nested message/media has the same
        // shape the WeChat share uses in WXEntryActivityTest.
        JSONObject page = new JSONObject("{\"title\":\"t\",\"description\":\"d\",\"url\":\"http://localhost/c\","
                + "\"message\":{\"title\":\"t\",\"description\":\"d\",\"media\":{\"type\":7,\"webpageUrl\":\"http://localhost/c\"}}}");
        // getScoreUrl and postScoreUrl both point at /score; id k1 is appended to form the path
        // checked in scoreIconOpensScorePopwindow.
        JSONObject score = new JSONObject().put("getScoreUrl", server.url("/score").toString())
                .put("postScoreUrl", server.url("/score").toString()).put("id", "k1").put("type", 0);
        Constants.packageShareInfo(page, page, page, collect, score);
        new SharePopupWindow(app.activity, app.appView.getView());
        return shadowOf(app.activity.getApplication()).getLatestPopupWindow().getContentView();
    }

    private String toastAfter(Runnable click) {
        // Reset first so that a toast from an earlier click cannot satisfy the wait below.
        ShadowToast.reset();
        click.run();
        // The wait allows up to 10 seconds because the toast may only follow a network reply
        // handled on another thread.
        AppHarness.waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachShareIconAsksInstalledAndWarnsWhenTheAppIsMissing() throws Exception {
        View popup = openPopup(new JSONObject());
        // No share app is installed, so each icon ends in its platform's install prompt; both
        // WeChat icons use the same text.
        assertEquals(app.activity.getString(R.string.please_install_weixin_client),
                toastAfter(() -> popup.findViewById(R.id.icon_wechat).performClick()));
        assertEquals(app.activity.getString(R.string.please_install_weixin_client),
                toastAfter(() -> popup.findViewById(R.id.icon_wechat_trends).performClick()));
        assertEquals(app.activity.getString(R.string.please_install_qq_client),
                toastAfter(() -> popup.findViewById(R.id.icon_qq_zone).performClick()));
        assertEquals(app.activity.getString(R.string.please_install_weibo_client),
                toastAfter(() -> popup.findViewById(R.id.icon_webo).performClick()));
    }

    @Test
    public void collectPostsThenDeletesAndSwapsTheIcon() throws Exception {
        String collectUrl = server.url("/collect").toString();
        View popup = openPopup(new JSONObject().put("collectUrl", collectUrl).put("businessId", "b1")
                .put("businessType", "2").put("collectName", "课程").put("collectionMemberCount", 3));
        ImageView icon = popup.findViewById(R.id.icon_collect);

        // First click: there is no collectId yet, so the popup POSTs the form and reads the new id
        // c9 from the reply.
        server.enqueue(new MockResponse().setBody("{\"id\":\"c9\"}"));
        assertEquals(app.activity.getString(R.string.collect_suc), toastAfter(icon::performClick));
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertEquals("/collect", post.getPath());
        String form = post.getBody().readUtf8();
        assertEquals(true, form.contains("businessId=b1") && form.contains("collectionMemberCount=3"));
        // A waitFor with a false condition simply lets 100 ms pass, so the icon swap posted after
        // the reply can run.
        AppHarness.waitFor(() -> false, 100);
        assertEquals(R.drawable.icon_is_collected, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The returned id is stored in Constants.collectArgs, and the next click uses it to build
        // the DELETE path /collect/c9.
        assertEquals("c9", Constants.collectArgs.optJSONObject(0).optString("collectId"));

        server.enqueue(new MockResponse());
        assertEquals(app.activity.getString(R.string.cancel_collect_suc), toastAfter(icon::performClick));
        RecordedRequest delete = server.takeRequest();
        assertEquals("DELETE", delete.getMethod());
        assertEquals("/collect/c9", delete.getPath());
        AppHarness.waitFor(() -> false, 100);
        assertEquals(R.drawable.icon_collect, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // After the delete the item is uncollected again, so this click POSTs; the 500 reply
        // toasts failure and leaves the icon unchanged.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals(app.activity.getString(R.string.collect_failed), toastAfter(icon::performClick));
        AppHarness.waitFor(() -> false, 100);
        assertEquals(R.drawable.icon_collect, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void scoreIconOpensScorePopwindow() throws Exception {
        View popup = openPopup(null);
        PopupWindow share = shadowOf(app.activity.getApplication()).getLatestPopupWindow();
        // The body "null" gives the score fetch an empty answer, and the score popup still opens.
        server.enqueue(new MockResponse().setBody("null"));
        popup.findViewById(R.id.icon_score).performClick();
        PopupWindow score = shadowOf(app.activity.getApplication()).getLatestPopupWindow();
        assertNotSame(share, score);
        assertEquals(true, score.getContentView().findViewById(R.id.ratingbar) != null);
        assertEquals("/score/k1", server.takeRequest().getPath());
    }

    @Test
    public void pageWithoutOptionsOnlyToasts() {
        // With every option null the popup has nothing to show and only toasts no_option.
        Constants.packageShareInfo(null, null, null, null, null);
        assertEquals(app.activity.getString(R.string.no_option),
                toastAfter(() -> new SharePopupWindow(app.activity, app.appView.getView())));
    }
}
