package com.zxy.studentapp;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start: boots MainActivity under Robolectric and plays the web page's part.
 * Reads lines "Service action [json array of args]" from standard input, calls the plugin as Cordova's
 * bridge does, and prints each result sent back to the page and each javascript: url the web view is given.
 */
@RunWith(RobolectricTestRunner.class)
public class Console {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Console.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppHarness app = new AppHarness();
        System.out.println("started: " + app.lastUrl());
        System.out.println("type: Service action [args], e.g. ShareUtils getIntent []");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String shownUrl = app.lastUrl();
        String line;
        while ((line = in.readLine()) != null) {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length < 2) {
                continue;
            }
            try {
                AppHarness.Callback callback = app.exec(parts[0], parts[1], parts.length > 2 ? parts[2] : "[]");
                int shown = 0;
                long end = System.currentTimeMillis() + 3000;
                while (System.currentTimeMillis() < end) {
                    AppHarness.waitFor(() -> false, 100);
                    for (; shown < callback.results.size(); shown++) {
                        PluginResult result = callback.results.get(shown);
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
        app.controller.pause().stop().destroy();
    }
}
