/*
 * Robolectric tests drive ZXYVideoPlayer from a JSON config through AppHarness and check playback,
 * the on-screen controls, touch gestures and reloading a failed source. Each test writes small
 * local mp4 files and starts the player with start(). It then waits in prepared() until a duration
 * is known and moves time forward with run(), which idles the main looper in 100 ms steps, so
 * positions advance by predictable amounts. The player is kept in a field so that release() can
 * put it in the release state after each test. Touch input is built by hand in drag() and pinch(),
 * and controls are found by id or by their shown text.
 */
package com.zxy.studentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zxy.video.ZXYVideoPlayer;
import com.zxy.video.views.VideoView;
import com.zxy.videolib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The video player (com.zxy.video) as the module makes it: ZXYVideoPlayer puts a VideoView on MainActivity and
 * plays through AliVideoModule and the Aliyun player stand-in, whose clock runs on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Set by start(), so it stays null in a test that fails before the player is created.
     */
    private ZXYVideoPlayer player;

    @After
    public void release() {
        // The null checks let a test that failed early, before a player or view existed, skip the
        // release step.
        if (player != null && player.getVideoView() != null) {
            player.stateMachine(com.zxy.video.Constants.RELEASE_STATE);
        }
    }

    @Test
    public void playsPausesSeeksChangesSpeedAndRatioCompletesAndReplays() throws Exception {
        AppHarness app = new AppHarness();
        // Wi-Fi is set because on mobile data the player first asks through its tip, as the second
        // test shows.
        app.network(ConnectivityManager.TYPE_WIFI);
        String sd = mp4(app.activity, "sd.mp4", 10000, 640, 360);
        String hd = mp4(app.activity, "hd.mp4", 10000, 1280, 720);
        // Both files last 10 s. sourceList gives the SD and HD definitions that the later
        // definition switch chooses between.
        VideoView view = start(app, "{videoCurrentUrl:'" + sd + "',options:{autoplay:true,userid:'u1'},"
                + "sourceList:[{def:1,name:'SD',path:'" + sd + "'},{def:2,name:'HD',path:'" + hd + "'}]}");
        assertSame(view, app.activity.findViewById(com.zxy.studentapp.R.id.video_ijk));

        prepared();
        run(1000);
        assertTrue(player.isPlaying());
        assertEquals(1000, player.getCurrentPosition(), 100);

        view.findViewById(R.id.start).performClick();// pause
        run(1000);
        assertFalse(player.isPlaying());
        assertEquals(1000, player.getCurrentPosition(), 100);

        SeekBar seekBar = view.findViewById(R.id.progress);
        // Progress 50 on the 0 to 100 bar is half of the 10 s file, so the seek lands at 5000 ms.
        // The seek also resumes from the pause, and one more second of play gives about 6000.
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        run(1000);
        assertTrue(player.isPlaying());
        assertEquals(6000, player.getCurrentPosition(), 100);

        click(view, "2.0x");// reloads at the same place, twice as fast
        prepared();
        run(1000);
        assertEquals("2.0x", text(view, R.id.speed));
        // From about 6000 ms, one second at 2.0x adds about 2000 ms, so the position is about
        // 8000. The tolerance is wider than before.
        assertEquals(8000, player.getCurrentPosition(), 300);

        click(view, "HD");// the other definition, from the same place
        prepared();
        assertEquals("HD", text(view, R.id.ratio_btn));
        // The HD file was written 1280 wide, so this width shows that the new source is the one
        // loaded.
        assertEquals(1280, player.getVideoSize().getWidth());
        run(600);
        // The 2.0x speed is kept, so 600 ms adds about 1200 ms to about 8000, giving 9200.
        assertEquals(9200, player.getCurrentPosition(), 300);

        // One more second at 2x would pass the 10000 ms end, so playback completes. The bar shows
        // 100, the clock shows 00:10 and the page gets a progress callback of 100.
        run(1000);
        assertTrue(view.isComplete());
        assertEquals(100, seekBar.getProgress());
        assertEquals("00:10", text(view, R.id.current));
        assertEquals("javascript:videoProgressCallBack(\"100\")", app.lastUrl());

        view.findViewById(R.id.start).performClick();// replay from the start
        prepared();
        run(500);
        assertFalse(view.isComplete());
        assertTrue(player.isPlaying());
        // Replay starts from 0 and the 2.0x speed still holds, so 500 ms gives about 1000 ms.
        assertEquals(1000, player.getCurrentPosition(), 300);
        // the progress timer shows the position (it runs on its own thread)
        assertTrue(AppHarness.waitFor(() -> text(view, R.id.current).equals(String.format("00:%02d", player.getCurrentPosition() / 1000)), 3000));
        assertEquals("00:10", text(view, R.id.total));
    }

    @Test
    public void withoutAutoplayTheBigButtonStartsAndMobileDataAsksFirst() throws Exception {
        AppHarness app = new AppHarness();
        app.network(ConnectivityManager.TYPE_MOBILE);
        String sd = mp4(app.activity, "sd.mp4", 4000, 640, 360);
        // The size 1572864 is 1.5 × 1048576 bytes, so the mobile-data tip is expected to read
        // 1.5M. With autoplay false, nothing loads until the big button is tapped.
        VideoView view = start(app, "{videoCurrentUrl:'" + sd + "',options:{autoplay:false,size:1572864}}");
        // The main looper is idled so that any queued startup work runs before the test checks
        // that the player is still not initialised.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.playerIdinited());
        assertEquals(View.VISIBLE, view.findViewById(R.id.big_play_btn).getVisibility());

        view.findViewById(R.id.big_play_btn).performClick();
        // On mobile data the first tap only shows the tip. The player stays uninitialised until
        // the tip's own button is pressed.
        assertFalse(player.playerIdinited());
        assertEquals(View.VISIBLE, view.findViewById(R.id.wifi_tip_wrapper).getVisibility());
        assertTrue(text(view, R.id.wifi_tip).contains("1.5M"));

        view.findViewById(R.id.wifi_tip_btn).performClick();
        prepared();
        run(500);
        assertEquals(View.GONE, view.findViewById(R.id.wifi_tip_wrapper).getVisibility());
        assertTrue(player.isPlaying());
    }

    @Test
    public void courseRouteMp4PlaysAsCdnM3u8WithReferer() throws Exception {
        MockWebServer server = new MockWebServer();
        // The playlist has two segments of 4.0 s and 2.5 s, so a duration of 6500 ms shows that
        // the player read this playlist.
        server.enqueue(new MockResponse().setBody("#EXTM3U\n#EXTINF:4.0,\na.ts\n#EXTINF:2.5,\nb.ts\n#EXT-X-ENDLIST\n"));
        server.start();
        try {
            AppHarness app = new AppHarness();
            app.network(ConnectivityManager.TYPE_WIFI);
            // The path contains safecdn and ends in .mp4. With both route flags set, the request
            // is expected to go to /cdn/course/v/index.m3u8 instead, with hostUrl sent as the
            // Referer.
            String url = server.url("/safecdn/course/v.mp4").toString();
            start(app, "{videoCurrentUrl:'" + url + "',routeFlag:true,courseRouteFlag:true,"
                    + "hostUrl:'http://localhost/app',options:{autoplay:true}}");
            prepared();
            assertEquals(6500, player.getDuration());
            RecordedRequest request = server.takeRequest();
            assertEquals("/cdn/course/v/index.m3u8", request.getPath());
            assertEquals("http://localhost/app", request.getHeader("Referer"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void videoDisplayPutsTheViewAtTheTopOrLower() throws Exception {
        AppHarness app = new AppHarness();
        // No file is written and nothing is awaited, because only the view's layout is checked.
        start(app, "{videoCurrentUrl:'none.mp4',options:{}}");
        VideoView view = (VideoView) app.activity.findViewById(com.zxy.studentapp.R.id.video_ijk);
        float density = app.activity.getResources().getDisplayMetrics().density;

        view.videoDisplay(false);
        // This is 200 dp in pixels, rounded by adding 0.5 before the int cast. At density 1.5, for
        // example, 300.5 becomes 300.
        assertEquals((int) (200 * density + 0.5f), ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin);
        view.videoDisplay(true);
        assertEquals(0, ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin);
    }

    @Test
    public void gesturesSeekByDragCancelInTheCornerAndSpeedUpOnLongPress() throws Exception {
        AppHarness app = new AppHarness();
        app.network(ConnectivityManager.TYPE_WIFI);
        String sd = mp4(app.activity, "sd.mp4", 60000, 640, 360);
        // A courseRule with TIME_PLAY '1' is expected to make a forward drag report
        // videoTipCallBack("1") to the page.
        VideoView view = start(app, "{videoCurrentUrl:'" + sd + "',options:{autoplay:true,"
                + "courseRule:{processRule:{TIME_PLAY:'1'}}}}");
        prepared();
        run(1000);
        // The parent of the thumb view takes the touches. Its size must be non-zero so that
        // coordinates given as fractions land inside it.
        View touch = (View) view.findViewById(R.id.thumb).getParent();
        int w = touch.getWidth();
        int h = touch.getHeight();
        assertTrue(w > 0 && h > 0);

        // drag to the right: the first move is within the touch slop, the scrolls past the 5th step 2 s each
        drag(touch, w * 0.3f, h * 0.5f, w * 0.06f, 0, 9);
        run(100);
        // The drag adds about 6000 ms to the 1000 ms already played.
        assertEquals(1000 + 6000, player.getCurrentPosition(), 200);
        assertEquals("javascript:videoTipCallBack(\"1\")", app.lastUrl());

        // a drag that ends in the top right corner is cancelled
        long before = player.getCurrentPosition();
        drag(touch, w * 0.5f, h * 0.05f, w * 0.06f, 0, 8);
        run(100);
        // Only the 100 ms of normal play passes, because the cancelled drag moves nothing.
        assertEquals(before + 100, player.getCurrentPosition(), 150);

        // a swipe down on the left third dims the window, on the right third it does not
        int brightness = Settings.System.getInt(app.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 127);
        drag(touch, w * 0.9f, h * 0.05f, 0, h * 0.1f, 9);
        // A negative value is the window's "no override" default, so the swipe on the right third
        // left the brightness alone.
        assertTrue(app.activity.getWindow().getAttributes().screenBrightness < 0);
        drag(touch, w * 0.1f, h * 0.05f, 0, h * 0.1f, 9);
        // The window value runs from 0 to 1, so multiplying by 255 puts it on the same scale as
        // the system 0 to 255 setting. It must come out more than 5 below the setting.
        float dimmed = app.activity.getWindow().getAttributes().screenBrightness * 255;
        assertTrue(dimmed >= 0 && dimmed < brightness - 5);

        // long press on the right third plays at twice the speed until the finger is up
        long down = SystemClock.uptimeMillis();
        long from = player.getCurrentPosition();
        touch.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, w * 0.9f, h * 0.5f, 0));
        run(1000);
        touch.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, w * 0.9f, h * 0.5f, 0));
        run(100);
        long afterPress = player.getCurrentPosition();
        // Holding for 1000 ms at twice the speed should add about 2000 ms, and the bound of 1400
        // leaves some slack. The next second adds only about 1000, which shows that normal speed
        // is back after the finger lifts.
        assertTrue(afterPress - from > 1400);
        run(1000);
        assertEquals(afterPress + 1000, player.getCurrentPosition(), 100);

        // after a pinch at the top, a drag lower down seeks as a fresh drag does
        pinch(touch, w * 0.4f, h * 0.1f);
        long beforeDrag = player.getCurrentPosition();
        drag(touch, w * 0.3f, h * 0.6f, w * 0.06f, 0, 9);
        run(100);
        // The 6100 is the 6000 ms drag gain plus the 100 ms run, the same gain as the first drag.
        assertEquals(beforeDrag + 6100, player.getCurrentPosition(), 200);
    }

    @Test
    public void aSourceThatFailsShowsPlayAndTheNextTapLoadsAgain() throws Exception {
        AppHarness app = new AppHarness();
        app.network(ConnectivityManager.TYPE_WIFI);
        File file = new File(app.activity.getCacheDir(), "late.mp4");
        VideoView view = start(app, "{videoCurrentUrl:'" + file + "',options:{autoplay:true}}");
        View bigPlay = view.findViewById(R.id.big_play_btn);
        // The file does not exist yet, so loading fails. The test waits for the big play button
        // and expects the loading indicator to be gone.
        assertTrue(AppHarness.waitFor(() -> bigPlay.getVisibility() == View.VISIBLE, 5000));
        assertFalse(view.findViewById(R.id.loading).getVisibility() == View.VISIBLE);

        // The file is written only after the failure, so the test passes only if the next tap
        // loads the source again.
        mp4(app.activity, "late.mp4", 4000, 640, 360);
        bigPlay.performClick();
        prepared();
        run(500);
        assertTrue(player.isPlaying());
    }

    /**
     * The player is stored in the field so that release() can free it after the test.
     */
    private VideoView start(AppHarness app, String json) {
        player = app.video(json);
        return player.getVideoView();
    }

    private void prepared() {
        // A positive duration counts as prepared. The assertion fails if no duration appears
        // within 5000 ms.
        assertTrue("not prepared", AppHarness.waitFor(() -> player.getDuration() > 0, 5000));
    }

    /** lets the player's clock run */
    private static void run(long millis) {
        // Time runs in whole 100 ms steps. A value of 150 runs 200 ms, and 0 runs nothing.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void drag(View view, float x, float y, float dx, float dy, int moves) {
        // Every event shares one down time. Each move comes 10 ms after the last, and the up event
        // lands at the final position at the same time as the last move.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= moves; i++) {
            // With 9 moves and dx at 6% of the width, for example, the finger ends 54% of the
            // width to the right of x.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + i * dx, y + i * dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + moves * 10, MotionEvent.ACTION_UP, x + moves * dx, y + moves * dy, 0));
    }

    /** two fingers down at (x, y) and 100 px to the right, spread to 300 px, then lifted */
    private static void pinch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        p[1].id = 1;
        c[0].x = x;
        // Both fingers stay at the same height, so only the horizontal gap changes.
        c[0].y = c[1].y = y;
        c[1].x = x + 100;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Pointer index 1 is shifted into the action's index bits, which marks the second finger
        // as the one that goes down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second};
        for (int i = 0; i < actions.length; i++) {
            // The second finger is at x + 100 when it goes down, then at x + 300 for the move and
            // its lift, so the gap grows from 100 to 300 px.
            c[1].x = i == 0 ? x + 100 : x + 300;
            // Each event carries both pointers (count 2) and comes 10 ms after the last. The plain
            // ACTION_UP at 40 ms then ends the gesture.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * (i + 1), actions[i], 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** clicks the first TextView that shows the text (the speed and definition lists) */
    private static void click(View view, String text) {
        View found = find(view, text);
        if (found == null) {
            throw new AssertionError("no " + text);
        }
        found.performClick();
    }

    /**
     * Searches depth-first in child order and counts only TextViews that have a click listener, so
     * a plain label with the same text is skipped. It returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.hasOnClickListeners() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** an mp4 with just the boxes that tell its length and picture size */
    private static String mp4(Context context, String name, int millis, int width, int height) throws Exception {
        // The 232 bytes are the 16-byte ftyp box plus the 216-byte moov box. The moov box is its
        // 8-byte header plus a 108-byte mvhd and a 100-byte trak, which holds a 92-byte tkhd.
        ByteBuffer b = ByteBuffer.allocate(232);
        b.putInt(16).put(ascii("ftyp")).put(ascii("isom")).putInt(0);
        b.putInt(216).put(ascii("moov"));
        // A timescale of 1000 makes the duration field count milliseconds.
        b.putInt(108).put(ascii("mvhd")).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(millis);
        // The rest of mvhd is left as the zero bytes that allocate fills in.
        b.position(b.position() + 80);
        b.putInt(100).put(ascii("trak")).putInt(92).put(ascii("tkhd"));
        b.position(b.position() + 76);
        // Width and height go in the upper 16 bits, the 16.16 fixed-point form that tkhd uses.
        b.putInt(width << 16).putInt(height << 16);
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file.getAbsolutePath();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
