/*
 * Checks that storage saved through NativeCachePlugin's setStorage is written back into the page
 * on a later app start, but only once that start's web view reports its page finished.
 */
package com.zxy.studentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeCachePluginTest {

    private static final String INDEX = "file:///android_asset/www/index.html";

    /** The web view reports the page loaded, as Cordova's system web view client does. */
    private static void pageLoaded(AppHarness app) {
        // Invokes the client's hooks directly through the Robolectric shadow, in the
        // started-then-finished order a real page load produces.
        WebView webView = (WebView) app.appView.getView();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, INDEX, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, INDEX);
    }

    @Test
    public void savedStorageIsRestoredOnFirstPageFinishedOfNextStart() throws Exception {
        AppHarness first = new AppHarness();
        pageLoaded(first);
        // With nothing saved yet, the finished page triggers no script, so the last URL loaded is
        // still the index page.
        assertEquals("nothing saved: nothing loaded", INDEX, first.lastUrl());

        JSONObject storage = new JSONObject().put("guided", "1").put("downloadInfo", "[]");
        AppHarness.Callback callback = first.exec("NativeCachePlugin", "setStorage",
                AppHarness.Callback.args(storage.toString()).toString());
        // Waits for one callback result and requires status OK, so the storage is acknowledged
        // before the second harness is built.
        assertEquals(PluginResult.Status.OK.ordinal(), callback.await(1).getStatus());

        AppHarness next = new AppHarness();
        // A fresh start first loads only the index page; the restore waits for its page-finished
        // event.
        assertEquals(INDEX, next.lastUrl());
        pageLoaded(next);
        String js = next.lastUrl();
        assertTrue(js, js.startsWith("javascript:"));
        // The script must embed the saved JSON verbatim as origin and set the marker item in
        // localStorage.
        assertTrue(js, js.contains("var origin = " + storage + ";"));
        assertTrue(js, js.contains("localStorage.setItem('NativeCachePlugin','NativeCachePlugin01')"));
    }
}
