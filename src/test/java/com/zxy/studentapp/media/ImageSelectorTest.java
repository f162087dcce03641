/*
 * Tests the image selector's listing and camera paths under Robolectric. FakeMediaStore,
 * registered under the "media" authority, answers MediaStore queries from two static lists.
 * media() creates empty files whose duration metadata the retriever shadow reports. listed() opens
 * the selector, clicks every grid item after position 0, confirms, and returns the sorted names of
 * the chosen paths. The camera tests check that one capture ends the selector with one path, also
 * when the activity is recreated while the camera is in front.
 */
package com.zxy.studentapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.yongchun.library.R;
import com.yongchun.library.view.ImageSelectorActivity;
import com.zxy.studentapp.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {

    /** The device's media store: images under .../images/..., all media under .../file. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; a test fills these
         * lists before the selector queries.
         */
        static final List<String> images = new ArrayList<>();
        static final List<String> videos = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String> rows = new ArrayList<>(images);
            // An images URI returns only images; any other URI, such as the files table, returns
            // images plus videos.
            if (!uri.getPath().contains("images")) {
                rows.addAll(videos);
            }
            for (String path : rows) {
                Object[] row = new Object[projection.length];
                // Only the DATA column is filled, and every other projected column stays null.
                row[Arrays.asList(projection).indexOf(MediaStore.MediaColumns.DATA)] = path;
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private String media(File dir, String name, String durationMs) throws Exception {
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        // Only videos get a duration; images and the text file have none.
        if (durationMs != null) {
            ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        }
        return file.getAbsolutePath();
    }

    /** Opens the selector for the media type, picks every item listed and returns the chosen file names. */
    private List<String> listed(int mediaType) {
        // Unlike in the camera tests, the last argument is false here, and the selector shows its
        // grid instead of starting the camera.
        Intent intent = ImageSelectorActivity.getInitIntent(RuntimeEnvironment.getApplication(), 9, 1, true, false, true, mediaType, false);
        Activity selector = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        GridView grid = selector.findViewById(R.id.media_grid);
        // Waits for more than one grid entry because position 0 is not counted as a media item;
        // the loop below starts at 1 for the same reason.
        AppHarness.waitFor(() -> grid.getAdapter().getCount() > 1, 5000);
        for (int i = 1; i < grid.getAdapter().getCount(); i++) {
            grid.performItemClick(null, i, i);
        }
        selector.findViewById(R.id.done_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        List<String> names = new ArrayList<>();
        // outputList holds absolute paths; only file names are compared, and sorting makes the
        // result independent of query order.
        for (Object path : (ArrayList<?>) shadowOf(selector).getResultIntent().getSerializableExtra("outputList")) {
            names.add(new File((String) path).getName());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void imagesOnlyForType1AndVideosOf3To10SecondsToo() throws Exception {
        // Registered before the selector starts, so its MediaStore queries reach FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        FakeMediaStore.images.add(media(dir, "a.png", null));
        // b.jpg is only on disk, yet both listings expect it, so the selector also picks up image
        // files beside the stored ones; notes.txt is never expected.
        media(dir, "b.jpg", null);
        media(dir, "notes.txt", null);
        FakeMediaStore.videos.add(media(dir, "short.mp4", "5000"));
        FakeMediaStore.videos.add(media(dir, "long.mp4", "20000"));

        assertEquals(Arrays.asList("a.png", "b.jpg"), listed(1));
        // Type 2 adds videos: short.mp4 at 5000 ms is kept and long.mp4 at 20000 ms is left out,
        // in line with the 3 to 10 second range.
        assertEquals(Arrays.asList("a.png", "b.jpg", "short.mp4"), listed(2));
    }

    @Test
    public void cameraOnlyTakesOnePhoto() {
        // The final true starts the camera at once, so the first activity started for a result is
        // the capture request.
        Intent intent = ImageSelectorActivity.getInitIntent(RuntimeEnvironment.getApplication(), 1, 2, true, false, true, 1, true);
        Activity selector = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo's output URI uses the app's FileProvider authority.
        assertEquals("com.zxy.studentapp.opener.provider", output.getAuthority());

        // An empty result intent is enough: the path comes from the output URI chosen before the
        // capture, and its last segment names the file.
        shadowOf(selector).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertTrue(selector.isFinishing());
        ArrayList<?> paths = (ArrayList<?>) shadowOf(selector).getResultIntent().getSerializableExtra("outputList");
        assertEquals(1, paths.size());
        assertEquals(output.getLastPathSegment(), new File((String) paths.get(0)).getName());
    }

    @Test
    public void cameraPhotoComesBackAfterTheSelectorIsRecreated() {
        // FileProvider keeps the folders of an earlier test statically
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        Intent intent = ImageSelectorActivity.getInitIntent(RuntimeEnvironment.getApplication(), 1, 2, true, false, true, 1, true);
        ActivityController<ImageSelectorActivity> controller = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup();
        Uri output = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // rotated while the camera is in front: no second camera, and the photo still comes back
        Activity selector = controller.recreate().get();
        assertNull(shadowOf(selector).getNextStartedActivityForResult());
        // The camera result goes straight to the recreated instance under REQUEST_CAMERA.
        shadowOf(selector).callOnActivityResult(ImageSelectorActivity.REQUEST_CAMERA, Activity.RESULT_OK, new Intent());
        ArrayList<?> paths = (ArrayList<?>) shadowOf(selector).getResultIntent().getSerializableExtra("outputList");
        assertEquals(output.getLastPathSegment(), new File((String) paths.get(0)).getName());
    }
}
