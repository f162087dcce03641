package com.zxy.studentapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.cyvolio.recorder.Recorder;

import com.zxy.studentapp.AppHarness;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** What the media tests share: permissions, the screens the app starts, files on the device. */
final class MediaKit {
    private MediaKit() {
    }

    static void grantCameraAndStorage() {
        // Granted up front, before the app is built, so the plugins go straight to their screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The next screen the activity started for a result (the plugins may start it from their worker thread). */
    static ShadowActivity.IntentForResult started(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Waits up to 5 s. It peeks first so the entry is still there for
        // getNextStartedActivityForResult.
        AppHarness.waitFor(() -> shadow.peekNextStartedActivityForResult() != null, 5000);
        return shadow.getNextStartedActivityForResult();
    }

    /** The user records and saves with the Recorder that was started; returns its answer. */
    static Intent record(ShadowActivity.IntentForResult started) {
        Recorder recorder = Robolectric.buildActivity(Recorder.class, started.intent).setup().get();
        // The first click starts recording and the second stops it, which brings up the save
        // dialog.
        recorder.findViewById(com.cyvolio.recorder.R.id.record_btn).performClick();
        recorder.findViewById(com.cyvolio.recorder.R.id.record_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what was posted to the main thread, such as the result and finish, before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        return shadowOf(recorder).getResultIntent();
    }

    /** A selector's answer: RESULT_OK with "outputList". */
    static Intent chosen(String... paths) {
        // An ArrayList is Serializable, and the plugins read "outputList" with
        // getSerializableExtra.
        return new Intent().putExtra("outputList", new ArrayList<>(Arrays.asList(paths)));
    }

    static String file(Activity activity, String name, String content) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file.getAbsolutePath();
    }

    /** A short real mp4, made by ffmpeg. */
    static void mp4(String path) throws Exception {
        // A 1 s, 64x64, 5 fps test pattern, overwriting any file already at the path. ffmpeg must
        // be on the PATH; a nonzero exit throws.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=duration=1:size=64x64:rate=5", "-pix_fmt", "yuv420p", path)
                .redirectErrorStream(true).start();
        if (process.waitFor() != 0) {
            throw new IOException("ffmpeg failed for " + path);
        }
    }
}
