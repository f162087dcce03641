package com.zxy.studentapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    /** Records, answers "save to local?" with the button, and returns the recorded file (written as a camera would). */
    private File record(int button) throws Exception {
        MediaKit.grantCameraAndStorage();
        Activity recorder = Robolectric.buildActivity(Recorder.class,
                Recorder.newIntent(RuntimeEnvironment.getApplication(), "", false)).setup().get();
        recorder.findViewById(R.id.record_btn).performClick();
        recorder.findViewById(R.id.record_btn).performClick();
        assertEquals("是否保存到本地？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        String path = ((RecorderResult) shadowOf(recorder).getResultIntent().getSerializableExtra("arg_result")).getFilepath();
        assertEquals(path, DeleteBusiness.getIntance().peek());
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
        assertTrue(AppHarness.waitFor(() -> !dropped.exists(), 5000));
        assertTrue(kept.exists());
    }
}
