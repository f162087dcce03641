/*
 * Drives FaceDetectPlugin.detectFace the way the page does, through AppHarness. takePhoto grants
 * the camera, runs the action and waits for the camera intent; each test then feeds a result back
 * with receiveResult and reads what the plugin answered on the page's callback. One test skips the
 * grant to check that the plugin asks for the permission instead.
 */
package com.zxy.studentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * android.media.FaceDetector is native: under Robolectric its detector calls do nothing and findFaces always
 * gives 0, so a photo with a face cannot be tested here; the tests follow the rest of the path.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectPluginTest {

    /** Grants the camera, calls detectFace as the page does and returns the camera intent the plugin starts. */
    private static ShadowActivity.IntentForResult takePhoto(AppHarness app, AppHarness.Callback[] callback) throws Exception {
        // The grant comes before exec so the plugin goes straight to the camera; the permission
        // test leaves it ungranted.
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The callback goes out through the array because the return value is the intent.
        callback[0] = app.exec("FaceDetectPlugin", "detectFace", "[]");
        ShadowActivity activity = shadowOf(app.activity);
        // The camera may be started after exec returns, so this polls for up to 5 s; peek leaves
        // the intent queued and get then takes it, so a second takePhoto call sees only its own
        // intent.
        AppHarness.waitFor(() -> activity.peekNextStartedActivityForResult() != null, 5000);
        return activity.getNextStartedActivityForResult();
    }

    @Test
    public void photoWithoutFaceGetsNoFaceError() throws Exception {
        AppHarness app = new AppHarness();
        AppHarness.Callback[] callback = new AppHarness.Callback[1];
        ShadowActivity.IntentForResult started = takePhoto(app, callback);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());

        // a photo of odd width goes to the detector too
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(161, 120, Bitmap.Config.ARGB_8888));
        // receiveResult passes the photo to the activity's result handling, which reaches the
        // plugin.
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        // await(1) blocks until the first result reaches the callback.
        PluginResult result = callback[0].await(1);
        // findFaces gives 0 here, so the answer is an ERROR with "no face".
        assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
        assertEquals("no face", AppHarness.Callback.text(result));
    }

    @Test
    public void cancelledOrEmptyPhotoGetsNoPhotoError() throws Exception {
        AppHarness app = new AppHarness();
        AppHarness.Callback[] callback = new AppHarness.Callback[1];

        ShadowActivity.IntentForResult started = takePhoto(app, callback);
        // A cancelled capture with null data.
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback[0].await(1).getStatus());
        assertEquals("no photo", callback[0].message(1));

        // A second round on the same activity; callback[0] is replaced by the new call's callback.
        started = takePhoto(app, callback);
        // RESULT_OK with an intent that has no "data" bitmap gives the same "no photo" error as a
        // cancel.
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals("no photo", callback[0].message(1));
    }

    @Test
    public void withoutCameraPermissionAsksForItAndOpensNoCamera() throws Exception {
        AppHarness app = new AppHarness();
        app.exec("FaceDetectPlugin", "detectFace", "[]");
        ShadowActivity activity = shadowOf(app.activity);
        // The permission request may come after exec returns, so this waits for it.
        AppHarness.waitFor(() -> activity.getLastRequestedPermission() != null, 5000);
        assertEquals(Manifest.permission.CAMERA, activity.getLastRequestedPermission().requestedPermissions[0]);
        ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
        // Passes if nothing was started or if what was started is not the camera.
        assertTrue(started == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()));
    }
}
