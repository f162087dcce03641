/*
 * Checks SVPlugin's two page actions. initRecorder starts the recorder and answers the page with
 * the recorded file path. maskOption adds a clickable strip to the activity's content view once,
 * then hides and shows that same view.
 */
package com.zxy.studentapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvolio.recorder.Recorder;
import com.cyvolio.recorder.RecorderResult;
import com.zxy.studentapp.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SVPluginTest {

    @Test
    public void initRecorderOpensTheRecorderAndAnswersTheRecordedFile() throws Exception {
        AppHarness app = new AppHarness();
        MediaKit.grantCameraAndStorage();
        AppHarness.Callback callback = app.exec("SVPlugin", "initRecorder", "[]");
        ShadowActivity.IntentForResult started = MediaKit.started(app.activity);
        assertEquals(Recorder.class.getName(), started.intent.getComponent().getClassName());
        // 0x12 is 18, the same request code that openShortVideo uses in MediaPluginTest.
        assertEquals(0x12, started.requestCode);

        Intent result = MediaKit.record(started);
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(((RecorderResult) result.getSerializableExtra("arg_result")).getFilepath(), callback.message(1));
    }

    @Test
    public void maskOptionAddsAndHidesTheStrip() throws Exception {
        AppHarness app = new AppHarness();
        ViewGroup content = app.activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        app.exec("SVPlugin", "maskOption", "[true]");
        // The strip is added asynchronously, so the test waits for the child count to grow and
        // takes the new child at the old count's index.
        AppHarness.waitFor(() -> content.getChildCount() > before, 5000);
        View mask = content.getChildAt(before);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // The strip is 50 dp tall. At a density of 1.5, for example, that is Math.round(75.0), or
        // 75 pixels.
        assertEquals(Math.round(50 * app.activity.getResources().getDisplayMetrics().density), mask.getLayoutParams().height);
        assertTrue(mask.hasOnClickListeners());

        app.exec("SVPlugin", "maskOption", "[false]");
        AppHarness.waitFor(() -> mask.getVisibility() == View.GONE, 5000);
        assertEquals(View.GONE, mask.getVisibility());
        // Showing the strip again reuses the first view, so the content view has exactly one more
        // child than before.
        app.exec("SVPlugin", "maskOption", "[true]");
        AppHarness.waitFor(() -> mask.getVisibility() == View.VISIBLE, 5000);
        assertEquals(before + 1, content.getChildCount());
    }
}
