/*
 * Runs the recorder activity directly under Robolectric, where two clicks on the record button
 * start and then stop a recording. The record() helper goes through the save prompt and the
 * deletion queue, then checks the result and what happens to the file afterwards. The shadow class
 * makes stop throw so that the failure path can be checked as well.
 */
package com.zxy.studentapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Looper;
import android.widget.TextView;

import com.cyvolio.recorder.R;
import com.cyvolio.recorder.Recorder;
import com.cyvolio.recorder.RecorderResult;
import com.cyvolio.recorder.Utils.DeleteBusiness;
import com.zxy.studentapp.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    /** Records, answers "save to local?" with the button, and returns the recorded file (written as a camera would). */
    private File record(int button) throws Exception {
        MediaKit.grantCameraAndStorage();
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are clicked.
        Activity recorder = Robolectric.buildActivity(Recorder.class,
                Recorder.newIntent(RuntimeEnvironment.getApplication(), "", false)).setup().get();
        // The first click starts recording and the second stops it, and stopping brings up the
        // prompt checked next.
        recorder.findViewById(R.id.record_btn).performClick();
        recorder.findViewById(R.id.record_btn).performClick();
        assertEquals("是否保存到本地？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper lets the button's handling finish, so the activity has set its
        // result and begun finishing.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        String path = ((RecorderResult) shadowOf(recorder).getResultIntent().getSerializableExtra("arg_result")).getFilepath();
        // The recorder has already queued this path with DeleteBusiness before it returns.
        assertEquals(path, DeleteBusiness.getIntance().peek());
        // One byte is written so the file exists on disk, which makes its later deletion or
        // survival visible.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(1);
        }
        // the upload is done
        DeleteBusiness.getIntance().startDelete();
        return new File(path);
    }

    @Test
    public void keepLeavesTheVideoAndDeleteRemovesItAfterTheUpload() throws Exception {
        File kept = record(DialogInterface.BUTTON_POSITIVE);
        Thread.sleep(10);
        File dropped = record(DialogInterface.BUTTON_NEGATIVE);
        // Deletion runs in the background, so the test polls for up to 5000 ms. The kept file must
        // survive the same startDelete calls.
        assertTrue(AppHarness.waitFor(() -> !dropped.exists(), 5000));
        assertTrue(kept.exists());
    }

    /** A recorder whose stop fails, as it does when stop comes too soon after start. */
    @Implements(MediaRecorder.class)
    public static class ShadowTooShortRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // Throwing here makes stop fail. The recorder must then show no prompt, stay open with
            // RESULT_CANCELED, and reset the button to its start text.
            throw new IllegalStateException("stop failed");
        }
    }

    @Test
    @Config(shadows = ShadowTooShortRecorder.class)
    public void aFailedStopReturnsNothingAndLetsTheUserRecordAgain() {
        MediaKit.grantCameraAndStorage();
        Activity recorder = Robolectric.buildActivity(Recorder.class,
                Recorder.newIntent(RuntimeEnvironment.getApplication(), "", false)).setup().get();
        TextView button = recorder.findViewById(R.id.record_btn);
        button.performClick();
        button.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(recorder.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
        assertEquals(recorder.getString(R.string.recorder_start), button.getText().toString());
    }
}
