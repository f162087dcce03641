/*
 * Robolectric tests of ScorePopwindow against a MockWebServer. open() builds the business JSON
 * from the server's score and post URLs, shows the popup on the harness activity and returns the
 * popup's content view. Each test queues responses in the order the popup asks for them: first a
 * score read, then, for the submitting tests, a post or put followed by a second read. next()
 * takes each request while the main looper keeps running. An existing score is expected to show
 * read-only, while a missing one stays editable until a rating is sent.
 */
package com.zxy.studentapp.business.score;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zxy.studentapp.AppHarness;
import com.zxy.studentapp.R;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ScorePopwindowTest {

    /**
     * The server is started fresh for each test and shut down after it, so queued responses never
     * carry over to another test.
     */
    private MockWebServer server;
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        app = new AppHarness();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The next request the server got, while the main looper runs. */
    private RecordedRequest next() {
        RecordedRequest[] got = new RecordedRequest[1];
        // takeRequest waits only 20 ms per try, so control goes back to waitFor between tries. If
        // no request comes within 10000 ms, the result stays null.
        AppHarness.waitFor(() -> {
            try {
                return (got[0] = server.takeRequest(20, TimeUnit.MILLISECONDS)) != null;
            } catch (InterruptedException e) {
                return false;
            }
        }, 10000);
        return got[0];
    }

    private View open(int type) throws Exception {
        return open(type, server.url("/post").toString());
    }

    private View open(int type, String postScoreUrl) throws Exception {
        String business = new JSONObject().put("getScoreUrl", server.url("/score").toString())
                .put("postScoreUrl", postScoreUrl).put("id", "k1").put("type", type)
                .put("businessType", "3").toString();
        new ScorePopwindow(app.activity, app.appView.getView(), business);
        // The constructed popup is not kept, so the test reads the popup that Robolectric recorded
        // last.
        return shadowOf(app.activity.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void assertReadOnly(View view, int score) {
        TextView digits = view.findViewById(R.id.score_digtal);
        // The score arrives from the server, so the test waits up to 10 s for the digits to match
        // before asserting. A score of 8, for example, shows "8".
        AppHarness.waitFor(() -> (score + "").contentEquals(digits.getText()), 10000);
        assertEquals(score + "", digits.getText().toString());
        assertEquals(app.activity.getString(R.string.score_scan_score_title),
                ((TextView) view.findViewById(R.id.title)).getText().toString());
        RatingBar ratingBar = view.findViewById(R.id.ratingbar);
        // The stars show half the score, so a score of 8 shows 4 stars.
        assertEquals(score / 2, (int) ratingBar.getRating());
        assertEquals(true, ratingBar.isIndicator());
        assertEquals(View.GONE, view.findViewById(R.id.score_left_btn).getVisibility());
    }

    @Test
    public void existingScoreIsShownReadOnly() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"score\":8}"));
        View view = open(Constants.TYPE_COURSE);
        assertEquals("/score/k1", next().getPath());
        assertReadOnly(view, 8);
    }

    @Test
    public void knowledgeScoreIsPutAndReadAgain() throws Exception {
        // The body "null" means there is no existing score, which is expected to leave the popup
        // editable.
        server.enqueue(new MockResponse().setBody("null"));
        View view = open(Constants.TYPE_KNOWLEDGE);
        next();

        // no star chosen: only a hint, no request
        view.findViewById(R.id.score_right_btn).performClick();
        assertEquals(app.activity.getString(R.string.score_please_choose_score), ShadowToast.getTextOfLatestToast());

        // Both responses are queued before the click: the empty one answers the put, and the
        // second answers the read that follows it.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse().setBody("{\"score\":6}"));
        ((RatingBar) view.findViewById(R.id.ratingbar)).setRating(3);
        view.findViewById(R.id.score_right_btn).performClick();
        RecordedRequest put = next();
        assertEquals("PUT", put.getMethod());
        assertEquals("/post/k1", put.getPath());
        String form = put.getBody().readUtf8();
        // The 3 stars are sent doubled, as score=6.
        assertEquals(true, form.contains("id=k1") && form.contains("score=6"));
        assertEquals("/score/k1", next().getPath());
        assertReadOnly(view, 6);
        assertEquals(app.activity.getString(R.string.score_score_suc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courseScoreIsPostedAndReadAgain() throws Exception {
        server.enqueue(new MockResponse().setBody("null"));
        View view = open(Constants.TYPE_COURSE);
        next();
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse().setBody("{\"score\":8}"));
        ((RatingBar) view.findViewById(R.id.ratingbar)).setRating(4);
        view.findViewById(R.id.score_right_btn).performClick();
        RecordedRequest post = next();
        assertEquals("POST", post.getMethod());
        // Unlike the knowledge type, the course type posts to the bare URL and sends businessId
        // and businessType, instead of putting to a path ending in the id.
        assertEquals("/post", post.getPath());
        String form = post.getBody().readUtf8();
        assertEquals(true, form.contains("businessId=k1") && form.contains("score=8") && form.contains("businessType=3"));
        assertEquals("/score/k1", next().getPath());
        assertReadOnly(view, 8);
    }

    @Test
    public void unreachableScoreServerIsToastedAndTheScoreStaysEditable() throws Exception {
        // The server is started and shut down at once, which leaves a URL on a closed port, so the
        // post cannot connect.
        MockWebServer gone = new MockWebServer();
        gone.start();
        String postUrl = gone.url("/post").toString();
        gone.shutdown();
        server.enqueue(new MockResponse().setBody("null"));
        View view = open(Constants.TYPE_COURSE, postUrl);
        next();
        ((RatingBar) view.findViewById(R.id.ratingbar)).setRating(4);
        view.findViewById(R.id.score_right_btn).performClick();
        String failed = app.activity.getString(R.string.score_score_failed);
        AppHarness.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // The left button, which read-only mode hides, stays visible, so the rating can still be
        // changed.
        assertEquals(View.VISIBLE, view.findViewById(R.id.score_left_btn).getVisibility());
    }
}
