package com.zxy.studentapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.zxy.video.ZXYVideoPlayer;
import com.zxy.video.bean.VideoInitBean;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The page's part in tests and in the console: starts MainActivity and calls its plugins as Cordova's bridge does.
 */
public class AppHarness {

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final CordovaWebView appView;
    private ZXYVideoPlayer player;

    public AppHarness() {
        this(null);
    }

    public AppHarness(android.content.Intent launchIntent) {
        // A null intent lets Robolectric build MainActivity with its default launch intent.
        controller = Robolectric.buildActivity(MainActivity.class, launchIntent).setup();
        activity = controller.get();
        try {
            // CordovaActivity keeps appView in a non-public field, so it is read by reflection.
            // Failing to read it stops the harness from being built.
            Field field = CordovaActivity.class.getDeclaredField("appView");
            field.setAccessible(true);
            appView = (CordovaWebView) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public PluginManager plugins() {
        return appView.getPluginManager();
    }

    /** The url last given to the web view (page loads and javascript: calls). */
    public String lastUrl() {
        return shadowOf((WebView) appView.getView()).getLastLoadedUrl();
    }

    /** Calls an action as the page would, and returns the callback that records what comes back. */
    public Callback exec(String service, String action, String rawArgs) throws Exception {
        Callback callback = new Callback(appView);
        org.apache.cordova.CordovaPlugin plugin = plugins().getPlugin(service);
        if (plugin == null) {
            throw new IllegalArgumentException("no plugin " + service);
        }
        boolean known = plugin.execute(action, rawArgs, callback);
        // An action the plugin does not know is answered with INVALID_ACTION, so the caller always
        // gets a result.
        if (!known) {
            callback.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
        }
        return callback;
    }

    /**
     * The video module's missing caller (nothing in the app creates it): one player on MainActivity, started with the
     * page's VideoInitBean JSON; the first time, its surface becomes ready as the host's would.
     */
    public ZXYVideoPlayer video(String json) {
        // One player is reused across calls, so its surface is reported ready only once, at
        // 320x180.
        boolean first = player == null;
        if (first) {
            player = new ZXYVideoPlayer(activity);
        }
        player.start(new Gson().fromJson(json, VideoInitBean.class));
        if (first) {
            shadowOf(player.getVideoView().getSurfaceView()).getFakeSurfaceHolder().emitSurfaceChanged(0, 320, 180);
        }
        return player;
    }

    /** The network the app finds connected (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE). */
    public void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // The looper is idled before the first check, so even a wait of 0 runs pending
            // main-thread work and tests the condition once. An interrupt ends the wait as false.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** A CallbackContext that keeps each result the page would get. */
    public static class Callback extends CallbackContext {
        /**
         * Plugins send results from worker threads while the test thread reads them, hence the
         * copy-on-write list.
         */
        public final List<PluginResult> results = new CopyOnWriteArrayList<>();

        Callback(CordovaWebView webView) {
            super("console", webView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            // Results are recorded instead of sent to the web view.
            results.add(pluginResult);
        }

        /**
         * count is 1-based. It waits up to 10 seconds and fails with how many results did arrive.
         */
        public PluginResult await(int count) {
            waitFor(() -> results.size() >= count, 10000);
            if (results.size() < count) {
                throw new AssertionError("no result " + count + ", got " + results.size());
            }
            return results.get(count - 1);
        }

        /** The text the page gets for result number count (a string as it is, other types as JSON). */
        public String message(int count) {
            return text(await(count));
        }

        public static String text(PluginResult result) {
            // Strings are returned as they are, so a string result is not wrapped in JSON quotes.
            return result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? result.getStrMessage() : result.getMessage();
        }

        public static JSONArray args(Object... values) {
            return new JSONArray(java.util.Arrays.asList(values));
        }
    }
}
