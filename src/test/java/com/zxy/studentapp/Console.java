package com.zxy.studentapp;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: boots MainActivity under Robolectric and plays the web page's part.
 * Reads lines "Service action [json array of args]" from standard input, calls the plugin as Cordova's
 * bridge does, and prints each result sent back to the page and each javascript: url the web view is given.
 * A line "video {VideoInitBean json}" plays the video module's missing caller (AppHarness.video); "exit" ends.
 */
@RunWith(RobolectricTestRunner.class)
public class Console {

    /**
     * Running through JUnit lets the Robolectric runner set up Android first. The exit code is 0
     * only if run() passed.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Console.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppHarness app = new AppHarness();
        app.network(ConnectivityManager.TYPE_WIFI);// this machine's connection, not mobile data
        System.out.println("started: " + app.lastUrl());
        System.out.println("type: Service action [args], e.g. ShareUtils getIntent []");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String shownUrl = app.lastUrl();
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("exit")) {
            // The limit of three parts keeps the JSON args whole even when they contain spaces.
            String[] parts = line.trim().split("\\s+", 3);
            // A line with fewer than two words is skipped, so a single word other than "exit" does
            // nothing.
            if (parts.length < 2) {
                continue;
            }
            try {
                List<PluginResult> results = new ArrayList<>();
                if (parts[0].equals("video")) {
                    // substring(5) drops "video" and passes on the JSON after it, including the
                    // leading space.
                    app.video(line.trim().substring(5));
                } else {
                    results = app.exec(parts[0], parts[1], parts.length > 2 ? parts[2] : "[]").results;
                }
                int shown = 0;
                // Each command gets 30 steps of 100 ms, about 3 s. Results arriving later for that
                // command are never printed.
                for (int step = 0; step < 30; step++) {
                    // the main looper's clock runs as the time passes
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    // Real time passes as well, so work on background threads such as HTTP calls
                    // can finish.
                    Thread.sleep(100);
                    for (; shown < results.size(); shown++) {
                        PluginResult result = results.get(shown);
                        System.out.println("result " + PluginResult.StatusMessages[result.getStatus()] + ": " + AppHarness.Callback.text(result));
                    }
                    String url = app.lastUrl();
                    if (url != null && !url.equals(shownUrl)) {
                        System.out.println("page: " + url);
                        shownUrl = url;
                    }
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
        // Once input ends, the activity is taken down through its lifecycle.
        app.controller.pause().stop().destroy();
    }
}
