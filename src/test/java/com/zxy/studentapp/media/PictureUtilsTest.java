/*
 * Exercises the photoSingal, photoMultiple and permission actions of PictureUtils through the
 * harness. Each call opens either a permission request or the picture selector, and the test
 * answers it with files or grant results. It then reads the page callback and the MockWebServer to
 * see what was uploaded. The choose helper covers the already-granted path. The permission tests
 * start ungranted so the request comes first, and the last test shows that a zero limit stops
 * before any selector opens.
 */
package com.zxy.studentapp.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.zxy.studentapp.AppHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class PictureUtilsTest {
    private final MockWebServer server = new MockWebServer();
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = new AppHarness();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The page arguments are the upload url and the picture limit. args(0) is used below to reach
     * the limit check.
     */
    private String args(int max) {
        return AppHarness.Callback.args(server.url("/pic").toString(), max).toString();
    }

    /** Runs an action, answers the selector with the files and returns the page's callback. */
    private AppHarness.Callback choose(String action, String args, int mode, String... names) throws Exception {
        // Granting before exec skips the permission request, so the next started activity is the
        // selector itself.
        MediaKit.grantCameraAndStorage();
        AppHarness.Callback callback = app.exec("PictureUtils", action, args);
        ShadowActivity.IntentForResult selector = MediaKit.started(app.activity);
        // In these tests photoSingal sends SelectMode 2 and photoMultiple sends 1, while MediaType
        // is 1 for both actions.
        assertEquals(mode, selector.intent.getIntExtra("SelectMode", 0));
        assertEquals(1, selector.intent.getIntExtra("MediaType", 0));
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each name doubles as the file's content.
            paths[i] = MediaKit.file(app.activity, names[i], names[i]);
        }
        shadowOf(app.activity).receiveResult(selector.intent, Activity.RESULT_OK, MediaKit.chosen(paths));
        return callback;
    }

    @Test
    public void photoSingalUploadsTheChosenPicture() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"url\":\"a\"}"));
        AppHarness.Callback callback = choose("photoSingal", args(1), 2, "a.png");
        assertEquals("1", callback.message(1));
        assertEquals("[{\"url\":\"a\"}]", callback.message(2));
        assertEquals("/pic", server.takeRequest().getPath());
    }

    @Test
    public void photoMultipleUploadsEachPictureInTurn() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"url\":\"a\"}"));
        server.enqueue(new MockResponse().setBody("{\"url\":\"b\"}"));
        AppHarness.Callback callback = choose("photoMultiple", args(3), 1, "a.png", "b.png");
        assertEquals("1", callback.message(1));
        assertEquals("[{\"url\":\"a\"}, {\"url\":\"b\"}]", callback.message(2));
    }

    @Test
    public void aFailedUploadAnswersZero() throws Exception {
        String args = args(3);
        // The url is taken before shutdown, so every upload fails to connect. The callback still
        // sends "1", then "0" in place of the response array.
        server.shutdown();
        AppHarness.Callback callback = choose("photoMultiple", args, 1, "a.png", "b.png");
        assertEquals("1", callback.message(1));
        assertEquals("0", callback.message(2));
    }

    @Test
    public void permissionsAreAskedThroughCordovaAndTheGrantGoesOn() throws Exception {
        app.exec("PictureUtils", "photoSingal", args(1));
        // Without a grant, the action asks for CAMERA and WRITE_EXTERNAL_STORAGE together, in that
        // order.
        ShadowActivity.PermissionsRequest request = shadowOf(app.activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // The permission request also appears as a started activity carrying
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, MediaKit.started(app.activity).intent.getAction());

        MediaKit.grantCameraAndStorage();
        // Answering 0 (granted) for both lets photoSingal go on to its selector, which then shows
        // SelectMode 2.
        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        assertEquals(2, MediaKit.started(app.activity).intent.getIntExtra("SelectMode", 0));

        shadowOf(app.activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // With CAMERA denied, the permission action makes a new request with CAMERA first.
        // Granting it starts no selector, because this action only asks for permissions.
        app.exec("PictureUtils", "permission", "[]");
        ShadowActivity.PermissionsRequest asked = shadowOf(app.activity).getLastRequestedPermission();
        assertNotSame(request, asked);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        MediaKit.started(app.activity);
        app.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertNull(shadowOf(app.activity).peekNextStartedActivityForResult());
    }

    @Test
    public void aDeniedCameraOpensNoSelector() throws Exception {
        app.exec("PictureUtils", "photoMultiple", args(3));
        ShadowActivity.PermissionsRequest request = shadowOf(app.activity).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, MediaKit.started(app.activity).intent.getAction());
        // -1 denies CAMERA, and even with storage granted, no selector is started.
        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, 0});
        assertNull(shadowOf(app.activity).peekNextStartedActivityForResult());
    }

    @Test
    public void maxZeroIsTooManyAndOpensNothing() throws Exception {
        MediaKit.grantCameraAndStorage();
        // A limit of 0 counts as already full, so a toast is shown and nothing opens. The toast
        // arrives asynchronously, which is why the test waits up to 2000 ms.
        app.exec("PictureUtils", "photoSingal", args(0));
        AppHarness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 2000);
        assertEquals("图片数量已达上限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app.activity).peekNextStartedActivityForResult());
    }
}
