/*
 * Drives the MediaPlugin actions through the test harness under Robolectric. Each test answers the
 * popup, the selector or the recorder with prepared files, then checks the callback messages sent
 * back to the page and the multipart requests that reach a MockWebServer. Responses are queued
 * before exec because uploads take them in order. setUp starts the server and grants camera and
 * storage before the harness and its activity are built. Native graphics mode lets real bitmaps be
 * encoded and decoded, which the photo size check needs.
 */
package com.zxy.studentapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvolio.recorder.RecorderResult;
import com.zxy.studentapp.AppHarness;
import com.zxy.studentapp.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPluginTest {
    /**
     * A new server is made for each test instance. Its url() values go into the JSON arguments as
     * upload targets, and takeRequest() hands back what was posted, in arrival order.
     */
    private final MockWebServer server = new MockWebServer();
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        server.start();
        MediaKit.grantCameraAndStorage();
        app = new AppHarness();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds one upload entry as a JSON object string with the keys type, num, url and byCamera.
     * The tests wrap one or two of these in [] as the initUi argument.
     */
    private String entry(String type, int num, String url, boolean byCamera) throws Exception {
        return new JSONObject().put("type", type).put("num", num).put("url", url).put("byCamera", byCamera).toString();
    }

    /**
     * Polls for up to 5000 ms because the plugin shows its popup asynchronously. The one-element
     * array lets the lambda keep the window it found, and the method returns whatever the last
     * poll stored there.
     */
    private PopupWindow popup() {
        PopupWindow[] latest = new PopupWindow[1];
        AppHarness.waitFor(() -> (latest[0] = shadowOf(app.activity.getApplication()).getLatestPopupWindow()) != null, 5000);
        return latest[0];
    }

    @Test
    public void initUiChoosesPicturesAndUploadsThem() throws Exception {
        // Two bodies are queued for the two chosen pictures, and the callback later reports both
        // in this same order.
        server.enqueue(new MockResponse().setBody("{\"id\":1}"));
        server.enqueue(new MockResponse().setBody("{\"id\":2}"));
        AppHarness.Callback callback = app.exec("MediaPlugin", "initUi", "[" + entry("photo", 3, server.url("/img").toString(), false)
                + "," + entry("video", 1, server.url("/video").toString(), false) + "]");

        // With a video entry present, the album button starts the selector for request code 19
        // with SelectMode 1 and MediaType 2. These values differ from the photo-only case further
        // down.
        popup().getContentView().findViewById(R.id.choose_pic_video).performClick();
        ShadowActivity.IntentForResult selector = MediaKit.started(app.activity);
        assertEquals(19, selector.requestCode);
        assertEquals(1, selector.intent.getIntExtra("SelectMode", 0));
        assertEquals(2, selector.intent.getIntExtra("MediaType", 0));

        // The second argument becomes the file's content, and it is this text that the upload
        // bodies are later searched for.
        String a = MediaKit.file(app.activity, "a.png", "png-a");
        String b = MediaKit.file(app.activity, "b.png", "png-b");
        shadowOf(app.activity).receiveResult(selector.intent, Activity.RESULT_OK, MediaKit.chosen(a, b));
        // Message 1 is "1", sent before the upload result. Message 2 is the server bodies joined
        // as a JSON-like array with ", " between them.
        assertEquals("1", callback.message(1));
        assertEquals("[{\"id\":1}, {\"id\":2}]", callback.message(2));

        RecordedRequest first = server.takeRequest();
        assertEquals("/img", first.getPath());
        String body = first.getBody().readUtf8();
        // The body is also the assert message, so a failure prints exactly what was posted,
        // including whether the 300,300 value was there.
        assertTrue(body, body.contains("filename=\"a.png\"") && body.contains("Content-Type: image/png")
                && body.contains("png-a") && body.contains("300,300"));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("png-b"));
    }

    @Test
    public void cameraPhotoIsCompressedTurnedUprightAndUploaded() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"id\":3}"));
        AppHarness.Callback callback = app.exec("MediaPlugin", "initUi", "[" + entry("photo", 1, server.url("/img").toString(), true)
                + "," + entry("video", 1, server.url("/video").toString(), false) + "]");
        popup().getContentView().findViewById(R.id.take_pic).performClick();
        ShadowActivity.IntentForResult camera = MediaKit.started(app.activity);
        // The camera route uses request code 20 with CameraOnly set, while the album route uses
        // 19.
        assertEquals(20, camera.requestCode);
        assertTrue(camera.intent.getBooleanExtra("CameraOnly", false));

        // the camera's photo: 2000x1000, taken with the phone turned (EXIF: rotate 90)
        File photo = new File(app.activity.getCacheDir(), "photo.jpg");
        // The file written here is the one that is later decoded again. Expecting 500 wide by 1000
        // high from a 2000x1000 source means each side was halved to 1000x500 and the two were
        // then swapped for the 90 degree turn.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        shadowOf(app.activity).receiveResult(camera.intent, Activity.RESULT_OK, MediaKit.chosen(photo.getAbsolutePath()));
        // The camera route sends "-1" before the usual "1" and the body, so it has one more
        // message than the album route.
        assertEquals("-1", callback.message(1));
        assertEquals("1", callback.message(2));
        assertEquals("[{\"id\":3}]", callback.message(3));
        // inJustDecodeBounds reads only the size from the header. The photo was therefore
        // rewritten in place at the same path.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(photo)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals(500, bounds.outWidth);
        assertEquals(1000, bounds.outHeight);
        assertTrue(server.takeRequest().getBody().readUtf8().contains("filename=\"photo.jpg\""));
    }

    @Test
    public void emptyVideoUrlHidesTheVideoChoices() throws Exception {
        // Only a photo entry is sent. With byCamera true, both the short-video button and the
        // album button end up hidden.
        app.exec("MediaPlugin", "initUi", "[" + entry("photo", 1, "img", true) + "]");
        View camOnly = popup().getContentView();
        assertEquals(View.GONE, camOnly.findViewById(R.id.take_short_video).getVisibility());
        assertEquals(View.GONE, camOnly.findViewById(R.id.choose_pic_video).getVisibility());

        // The first window is remembered so the wait can tell the second initUi's popup from it.
        // Otherwise popup() would return the old window at once.
        PopupWindow shown = popup();
        app.exec("MediaPlugin", "initUi", "[" + entry("photo", 1, "img", false) + "]");
        AppHarness.waitFor(() -> shadowOf(app.activity.getApplication()).getLatestPopupWindow() != shown, 5000);
        View view = popup().getContentView();
        assertEquals(View.GONE, view.findViewById(R.id.take_short_video).getVisibility());
        TextView choose = view.findViewById(R.id.choose_pic_video);
        // With byCamera false the album button stays visible and carries the photo-only label
        // checked here.
        assertEquals("相册", choose.getText().toString());
        choose.performClick();
        Intent selector = MediaKit.started(app.activity).intent;
        // A single photo with no video gives SelectMode 2 and MediaType 1, the reverse of the
        // two-entry case above.
        assertEquals(2, selector.getIntExtra("SelectMode", 0));
        assertEquals(1, selector.getIntExtra("MediaType", 0));
    }

    @Test
    public void openShortVideoRecordsTranscodesAndUploadsVideoThenCover() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"video\":1}"));
        server.enqueue(new MockResponse().setBody("{\"cover\":1}"));
        // The video is posted to vUrl and the cover to picUrl. The two responses are queued in
        // that order.
        String sv = new JSONObject().put("picUrl", server.url("/cover").toString())
                .put("vUrl", server.url("/video").toString()).put("videoNum", 0).put("isLongVideo", true).toString();
        AppHarness.Callback callback = app.exec("MediaPlugin", "openShortVideo", AppHarness.Callback.args(sv).toString());

        ShadowActivity.IntentForResult started = MediaKit.started(app.activity);
        // Request code 18 is the same as SVPlugin's 0x12 for starting the recorder.
        assertEquals(18, started.requestCode);
        // MediaKit.record builds the recorder's result intent. Its RecorderResult gives the path
        // the plugin reads the video from.
        Intent result = MediaKit.record(started);
        String path = ((RecorderResult) result.getSerializableExtra("arg_result")).getFilepath();
        // the camera's part: a real video at that path, and its first frame for the retriever
        MediaKit.mp4(path);
        // The 64x64 frame is registered at time 1. The cover upload later has to contain the PNG
        // signature, so the cover is built from this frame.
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));

        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        // Each upload reports "1" and then its body: first the video, then the cover, giving four
        // messages in all.
        assertEquals("1", callback.message(1));
        assertEquals("[{\"video\":1}]", callback.message(2));
        assertEquals("1", callback.message(3));
        assertEquals("[{\"cover\":1}]", callback.message(4));

        RecordedRequest video = server.takeRequest();
        assertEquals("/video", video.getPath());
        String videoBody = video.getBody().readUtf8();
        // ftyp is the box near the start of an MP4 file, so the posted body is the real video and
        // not empty or placeholder bytes.
        assertTrue(videoBody.contains("Content-Type: video/mp4") && videoBody.contains("ftyp"));
        assertTrue(new File(path).length() > 0);
        // No file with the new_VID_ prefix is left beside the recording once the uploads finish.
        assertTrue(!new File(path.replace("VID_", "new_VID_")).exists());
        RecordedRequest cover = server.takeRequest();
        assertEquals("/cover", cover.getPath());
        assertTrue(cover.getBody().readUtf8().contains("PNG"));
    }

    @Test
    public void aRecordingFFmpegCannotReadIsUploadedAsItIs() throws Exception {
        // Only the video response is queued, and only the video upload is checked here.
        server.enqueue(new MockResponse().setBody("{\"video\":1}"));
        String sv = new JSONObject().put("picUrl", server.url("/cover").toString())
                .put("vUrl", server.url("/video").toString()).put("videoNum", 0).toString();
        AppHarness.Callback callback = app.exec("MediaPlugin", "openShortVideo", AppHarness.Callback.args(sv).toString());
        ShadowActivity.IntentForResult started = MediaKit.started(app.activity);
        Intent result = MediaKit.record(started);
        String path = ((RecorderResult) result.getSerializableExtra("arg_result")).getFilepath();
        // Plain text stands where a video should be, so reading it as video fails. The upload must
        // still carry these exact bytes.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write("recorded".getBytes("UTF-8"));
        }

        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        // The callback still delivers the server's body as message 2, so the failed read does not
        // stop the upload.
        assertEquals("[{\"video\":1}]", callback.message(2));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("recorded"));
    }
}
