/*
 * Tests LivePlugin's live and replay classes through AppHarness. A MockWebServer dispatcher serves
 * per-id live details from details, answers the lecturer check from lecture, and records each
 * request under /mobile/ in puts; the tests fill these before calling startLive. A Teacher joins
 * the same room as a second member to send video, documents, chat and questions. Every page
 * message is JSON with a "code" and "data", and data and codes find them in the callback's
 * results, polling because the results arrive asynchronously.
 */
package com.zxy.studentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.fastsdk.core.GSLiveActivity;
import com.gensee.net.RtComp;
import com.gensee.room.RtSimpleImpl;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** LivePlugin (Gensee live classes) through MainActivity's PluginManager; the Gensee room is the stand-in's. */
@RunWith(RobolectricTestRunner.class)
public class LivePluginTest {
    /**
     * The same domain goes into each detail's join url and into the Teacher's InitParam.
     */
    private static final String DOMAIN = "gensee.test";

    private MockWebServer server;
    /**
     * The dispatcher runs on server threads while the test thread fills details, hence a
     * concurrent map.
     */
    private final Map<String, String> details = new ConcurrentHashMap<>();
    /**
     * Each entry reads "METHOD path body", for example "PUT /mobile/mp1 playTerminal=1"; it is
     * appended on server threads and read by the test.
     */
    private final List<String> puts = new CopyOnWriteArrayList<>();
    /**
     * Text body of /judge; tests set "true" for the interactive room and leave "false" for the
     * player path.
     */
    private volatile String lecture = "false";
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // An unknown id gets a dropped connection with no response, which
                // failedDetailRequestSendsNothing relies on.
                if (path.startsWith("/detail/")) {
                    String detail = details.get(path.substring("/detail/".length()));
                    return detail == null ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                            : new MockResponse().setBody(detail);
                }
                if (path.equals("/judge")) {
                    return new MockResponse().setBody(lecture);
                }
                if (path.startsWith("/mobile/")) {
                    puts.add(request.getMethod() + " " + path + " " + request.getBody().readUtf8());
                    return new MockResponse().setBody("{}");
                }
                // Any other path answers 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The harness is built only after the server runs.
        app = new AppHarness();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void detail(String id, String kind, int status, int playTerminal) {
        details.put(id, "{\"subject\":\"直播" + id + "\",\"attendeeJoinUrl\":\"http://" + DOMAIN + "/" + kind + "/site/" + id
                + "\",\"webCastId\":\"" + id + "\",\"attendeeToken\":\"att\",\"clientAttendeeToken\":\"catt\",\"organizerToken\":\"org\",\"status\":"
                + status + ",\"playTerminal\":" + playTerminal + ",\"coverPath\":\"cover.png\"}");
    }

    private AppHarness.Callback startLive(String id, boolean mobilePublish) throws Exception {
        // The argument positions are the ones startLive reads: detail url, live id, the name "小明",
        // server root, mobilePublish, the /mobile/ url, "u1", the judge url and the user id 1001,
        // which comes back as userInfo in the chat test.
        String args = AppHarness.Callback.args("", server.url("/detail").toString(), "", id, "", "小明", "",
                server.url("/").toString(), "", "", mobilePublish, server.url("/mobile/").toString(), "u1",
                server.url("/judge").toString(), 1001L).toString();
        return app.exec("LivePlugin", "startLive", args);
    }

    /** Waits for the page's message with the code (after the count-th such message) and gives its data. */
    private static Object data(AppHarness.Callback callback, String code, int count) throws Exception {
        // found is rebuilt on every poll so a message is never counted twice.
        List<Object> found = new ArrayList<>();
        AppHarness.waitFor(() -> {
            found.clear();
            for (int i = 0; i < callback.results.size(); i++) {
                try {
                    JSONObject message = new JSONObject(AppHarness.Callback.text(callback.results.get(i)));
                    if (code.equals(message.getString("code"))) {
                        found.add(message.get("data"));
                    }
                } catch (Exception e) {
                    // A JSON error is rethrown unchecked so it can leave the lambda.
                    throw new IllegalStateException(e);
                }
            }
            // True once at least count messages with this code have arrived.
            return found.size() >= count;
        }, 15000);
        // waitFor only gives up after 15 s, so the count is checked again here; data(callback,
        // "3", 2) gives the second chat message's data.
        if (found.size() < count) {
            throw new AssertionError("no message " + code + " #" + count);
        }
        return found.get(count - 1);
    }

    private static Object data(AppHarness.Callback callback, String code) throws Exception {
        return data(callback, code, 1);
    }

    /**
     * Reads every result's code; used to show a code never came.
     */
    private static List<String> codes(AppHarness.Callback callback) throws Exception {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < callback.results.size(); i++) {
            codes.add(new JSONObject(AppHarness.Callback.text(callback.results.get(i))).getString("code"));
        }
        return codes;
    }

    private View view(int id) {
        return app.activity.findViewById(id);
    }

    private boolean visible(int id) {
        View view = view(id);
        // A view not yet inflated counts as not visible.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private void started(AppHarness.Callback callback) throws Exception {
        // Code "1" carries the live detail; the player layout appears after it.
        data(callback, "1");
        assertTrue(AppHarness.waitFor(() -> visible(R.id.live_player_layout), 10000));
    }

    /** The lecturer: another member of the room, joined through RtComp as the app's room member is. */
    static class Teacher extends RtSimpleImpl {
        private final Context context;

        Teacher(Context context, String liveId, ServiceType type) {
            // Kept for onGetContext.
            this.context = context;
            InitParam param = new InitParam();
            param.setDomain(DOMAIN);
            param.setLiveId(liveId);
            param.setNickName("老师");
            param.setUserId(7);
            param.setServiceType(type);
            // RtComp turns the InitParam into a join parameter, and onInited joins the room with
            // it; errors are ignored.
            new RtComp(context, new RtComp.Callback() {
                @Override
                public void onInited(String joinParam) {
                    joinWithParam("", joinParam);
                }

                @Override
                public void onErr(int err) {
                }
            }).initWithGensee(param);
        }

        /**
         * The Teacher only sends video, so video events are ignored.
         */
        @Override
        protected void onVideoStart() {
        }

        @Override
        protected void onVideoEnd() {
        }

        @Override
        public Context onGetContext() {
            return context;
        }
    }

    @Test
    public void startLiveJoinsTheInteractiveRoomWhenJudgedLecturer() throws Exception {
        // Status 2, playTerminal 0 and lecture "true" take startLive into the interactive room.
        detail("rt1", "webcast", 2, 0);
        lecture = "true";
        Teacher teacher = new Teacher(app.activity, "rt1", ServiceType.WEBCAST);
        // The camera is opened before the app joins.
        teacher.getRtSdk().videoOpenCamera(null);
        AppHarness.Callback callback = startLive("rt1", false);
        assertEquals("直播rt1", ((JSONObject) data(callback, "1")).getString("subject"));
        started(callback);
        // The join is confirmed with a toast.
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // 老师的视频在加入时送到
        assertTrue(AppHarness.waitFor(() -> visible(R.id.live_gs_rt_video), 10000));
        teacher.getRtSdk().videoCloseCamera(null);
        // When the camera closes, the video view hides and no_data_tip shows.
        assertTrue(AppHarness.waitFor(() -> !visible(R.id.live_gs_rt_video) && visible(R.id.no_data_tip), 10000));
        // 举手、放手经房间回调
        ImageView handup = (ImageView) view(R.id.handup);
        // A click raises the hand; after the room confirms, the toast appears and the icon becomes
        // handdown; a second click lowers it again.
        handup.performClick();
        assertTrue(AppHarness.waitFor(() -> "举手成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(R.drawable.gensee_handdown, shadowOf(handup.getDrawable()).getCreatedFromResId());
        handup.performClick();
        assertTrue(AppHarness.waitFor(() -> "取消举手成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(R.drawable.gensee_handup, shadowOf(handup.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startLiveWatchesWithThePlayerOtherwise() throws Exception {
        // A training room with lecture "false" goes to the player.
        detail("pl1", "training", 2, 0);
        Teacher teacher = new Teacher(app.activity, "pl1", ServiceType.TRAINING);
        AppHarness.Callback callback = startLive("pl1", false);
        started(callback);
        // video begin and end reach cameraLive
        teacher.getRtSdk().videoOpenCamera(null);
        assertTrue(AppHarness.waitFor(() -> visible(R.id.live_gs_rt_video), 10000));
        teacher.getRtSdk().videoCloseCamera(null);
        assertTrue(AppHarness.waitFor(() -> !visible(R.id.live_gs_rt_video), 10000));
        // document switches reach the doc view (on the document tab)
        app.exec("LivePlugin", "hideDoc", "[false]");
        int docId = teacher.getRtSdk().getDocModule().openDoc("第一章").getDocId();
        assertTrue(AppHarness.waitFor(() -> visible(R.id.live_small_area), 10000));
        teacher.getRtSdk().getDocModule().closeDoc(docId);
        assertTrue(AppHarness.waitFor(() -> !visible(R.id.live_small_area), 10000));
    }

    @Test
    public void playerParamErrorReachesThePageAsTip() throws Exception {
        // A meeting kind fails player init with code -100, and the error is passed to the page as
        // a code "0" tip.
        detail("bad1", "meeting", 2, 0);
        AppHarness.Callback callback = startLive("bad1", false);
        assertEquals("初始化失败，错误码：-100，请联系管理员", data(callback, "0"));
    }

    @Test
    public void startLiveOpensTheMobilePublishAndWatchScreens() throws Exception {
        // Status 1 with mobilePublish true: the page gets code "5" with empty data, the app sends
        // PUT playTerminal=1 and starts GSLiveActivity to publish with the organizer token "org".
        detail("mp1", "webcast", 1, 0);
        AppHarness.Callback callback = startLive("mp1", true);
        assertEquals("", data(callback, "5"));
        assertTrue(AppHarness.waitFor(() -> puts.size() == 1, 10000));
        assertEquals("PUT /mobile/mp1 playTerminal=1", puts.get(0));
        AppHarness.waitFor(() -> shadowOf(app.activity).peekNextStartedActivity() != null, 10000);
        Intent publish = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(GSLiveActivity.class.getName(), publish.getComponent().getClassName());
        assertTrue(publish.getBooleanExtra(GSLiveActivity.PUBLISH, false));
        assertEquals("org", publish.getStringExtra(GSLiveActivity.JOIN_PWD));
        // 从手机直播回来，上报可在PC播放
        app.controller.pause().resume();
        // Coming back to the activity sends the second PUT with playTerminal=0.
        assertTrue(AppHarness.waitFor(() -> puts.size() == 2, 10000));
        assertEquals("PUT /mobile/mp1 playTerminal=0", puts.get(1));

        // playTerminal 1 without mobilePublish watches on GSLiveActivity with the attendee token
        // and never sends code "1".
        detail("mw1", "webcast", 2, 1);
        callback = startLive("mw1", false);
        assertEquals("", data(callback, "5"));
        AppHarness.waitFor(() -> shadowOf(app.activity).peekNextStartedActivity() != null, 10000);
        Intent watch = shadowOf(app.activity).getNextStartedActivity();
        assertFalse(watch.getBooleanExtra(GSLiveActivity.PUBLISH, true));
        assertEquals("att", watch.getStringExtra(GSLiveActivity.JOIN_PWD));
        assertEquals("mw1", watch.getStringExtra(GSLiveActivity.LIVE_ID));
        assertFalse(codes(callback).contains("1"));

        // 培训类直播的学员在手机上用客户端令牌
        detail("mw2", "training", 2, 1);
        data(startLive("mw2", false), "5");
        AppHarness.waitFor(() -> shadowOf(app.activity).peekNextStartedActivity() != null, 10000);
        // A training room uses clientAttendeeToken "catt".
        assertEquals("catt", shadowOf(app.activity).getNextStartedActivity().getStringExtra(GSLiveActivity.JOIN_PWD));
    }

    @Test
    public void chatGoesThroughTheRoomToEveryMember() throws Exception {
        detail("ch1", "webcast", 2, 0);
        lecture = "true";
        Teacher teacher = new Teacher(app.activity, "ch1", ServiceType.WEBCAST);
        started(startLive("ch1", false));
        // chatLive takes the message text and a second argument; the page's code "3" has the
        // markup removed, "<span>你好</span>" becomes "你好".
        AppHarness.Callback callback = app.exec("LivePlugin", "chatLive", "[\"<span>你好</span>\",\"m1\"]");
        JSONObject chat = (JSONObject) data(callback, "3");
        assertEquals("你好", chat.getString("chatMsg"));
        assertEquals("小明", chat.getJSONObject("userInfo").getString("name"));
        assertEquals(1001L, chat.getJSONObject("userInfo").getLong("id"));

        ChatMsg msg = new ChatMsg();
        msg.setRichText("请看第二页");
        // The teacher's public message reaches the page as the second code "3", named "老师".
        teacher.getRtSdk().chatWithPublic(msg, null);
        chat = (JSONObject) data(callback, "3", 2);
        assertEquals("请看第二页", chat.getString("chatMsg"));
        assertEquals("老师", chat.getJSONObject("userInfo").getString("name"));
    }

    @Test
    public void qaShowsOwnQuestionsInAWebcastRoom() throws Exception {
        detail("qa1", "webcast", 2, 0);
        lecture = "true";
        Teacher teacher = new Teacher(app.activity, "qa1", ServiceType.WEBCAST);
        started(startLive("qa1", false));
        // The teacher's question comes first, yet only the own question is shown: results hold
        // just one "4" and one "8".
        teacher.getRtSdk().qaAddQuestion("老师的问题", null);
        AppHarness.Callback callback = app.exec("LivePlugin", "qaLive", "[\"为什么？\"]");
        JSONObject question = (JSONObject) data(callback, "4");
        assertEquals("为什么？", question.getString("strQuestionContent"));
        assertEquals("小明", question.getString("strQuestionOwnerName"));
        // Code "8" refers to the question by its id, with state "0".
        JSONObject status = (JSONObject) data(callback, "8");
        assertEquals(question.getString("strQuestionId"), status.getString("id"));
        assertEquals("0", status.getString("state"));
        assertEquals(2, callback.results.size());
    }

    @Test
    public void qaOnThePlayerAnswersAtOnce() throws Exception {
        detail("qa2", "webcast", 2, 0);
        started(startLive("qa2", false));
        // On the player path (lecture "false") the question is answered too.
        AppHarness.Callback callback = app.exec("LivePlugin", "qaLive", "[\"听不清\"]");
        JSONObject question = (JSONObject) data(callback, "4");
        assertEquals("听不清", question.getString("strQuestionContent"));
        assertEquals("0", ((JSONObject) data(callback, "8")).getString("state"));
    }

    @Test
    public void hideDocToastAndCollectChangeTheOverlay() throws Exception {
        detail("ui1", "webcast", 2, 0);
        lecture = "true";
        Teacher teacher = new Teacher(app.activity, "ui1", ServiceType.WEBCAST);
        teacher.getRtSdk().getDocModule().openDoc("讲义");
        started(startLive("ui1", false));
        // On the audio-video tab this toast is not shown.
        app.exec("LivePlugin", "toast", "[\"音视频页不提示\"]");

        app.exec("LivePlugin", "hideDoc", "[false]");
        assertTrue(AppHarness.waitFor(() -> visible(R.id.live_small_area), 10000));
        app.exec("LivePlugin", "toast", "[\"文档页提示\"]");
        assertTrue(AppHarness.waitFor(() -> "文档页提示".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(ShadowToast.showedToast("音视频页不提示"));
        app.exec("LivePlugin", "hideDoc", "[true]");
        assertTrue(AppHarness.waitFor(() -> !visible(R.id.live_small_area), 10000));

        ImageView collect = (ImageView) view(R.id.live_collect);
        // getCollect true swaps the icon to collected; false swaps it back.
        app.exec("LivePlugin", "getCollect", "[true]");
        assertTrue(AppHarness.waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.collected, 10000));
        app.exec("LivePlugin", "getCollect", "[false]");
        assertTrue(AppHarness.waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.live_collect, 10000));
    }

    @Test
    public void leaveLiveLeavesTheRoomAndTellsThePage() throws Exception {
        detail("lv1", "webcast", 2, 0);
        lecture = "true";
        started(startLive("lv1", false));
        // leaveLive sends "退出成功" as code "0", then codes "11" and "7", and hides the player.
        AppHarness.Callback callback = app.exec("LivePlugin", "leaveLive", "[]");
        assertEquals("退出成功", data(callback, "0"));
        data(callback, "11");
        data(callback, "7");
        assertTrue(AppHarness.waitFor(() -> !visible(R.id.live_player_layout), 10000));
    }

    @Test
    public void vodReplaysTheRoomsRecordingByItsClock() throws Exception {
        detail("vd1", "webcast", 2, 0);
        started(startLive("vd1", false));
        // A 2 s pause so the room records at least two seconds; the total checked below relies on
        // it.
        AppHarness.waitFor(() -> false, 2000);
        data(app.exec("LivePlugin", "leaveLive", "[]"), "7");

        // A vod for an unknown id answers with a code "0" tip.
        AppHarness.Callback none = app.exec("LivePlugin", "vod", "[\"\",\"pwd\",\"nothing\"]");
        assertEquals("没有可播放的资源", data(none, "0"));
        // Leaving again closes what the failed vod opened.
        data(app.exec("LivePlugin", "leaveLive", "[]"), "7");

        app.exec("LivePlugin", "vod", "[\"\",\"pwd\",\"vd1\"]");
        assertTrue(AppHarness.waitFor(() -> view(R.id.vod_progress) != null
                && ((SeekBar) view(R.id.vod_progress)).getProgress() > 0, 10000));
        SeekBar seekBar = (SeekBar) view(R.id.vod_progress);
        TextView current = (TextView) view(R.id.vod_current);
        String total = ((TextView) view(R.id.vod_total)).getText().toString();
        // The text is fixed width HH:MM:SS, so string order is time order.
        assertTrue(total.compareTo("00:00:02") >= 0);

        // vod_start toggles play; after 300 ms to settle, progress must not move for 1.2 s.
        view(R.id.vod_start).performClick();
        AppHarness.waitFor(() -> false, 300);
        int paused = seekBar.getProgress();
        AppHarness.waitFor(() -> false, 1200);
        assertEquals(paused, seekBar.getProgress());

        // setProgress alone does not seek, so the listener's onStopTrackingTouch is called; 100 is
        // the end, where current equals total.
        seekBar.setProgress(100);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertTrue(AppHarness.waitFor(() -> total.equals(current.getText().toString()), 10000));
        seekBar.setProgress(0);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertTrue(AppHarness.waitFor(() -> "00:00:00".equals(current.getText().toString()), 10000));

        view(R.id.vod_start).performClick();
        // After the seek to 0, playing resumes and runs to the end.
        assertTrue(AppHarness.waitFor(() -> seekBar.getProgress() == 100, 10000));
    }

    @Test
    public void vodOfAFinishedLiveShowsItsDocuments() throws Exception {
        // Status 3 marks a finished live; the teacher keeps a document open for one second and
        // then leaves, so the replay holds that document.
        detail("dv1", "webcast", 3, 0);
        Teacher teacher = new Teacher(app.activity, "dv1", ServiceType.WEBCAST);
        teacher.getRtSdk().getDocModule().openDoc("讲义");
        AppHarness.waitFor(() -> false, 1000);
        teacher.leave(false);
        // For a finished live startLive still sends code "1".
        data(startLive("dv1", false), "1");
        app.exec("LivePlugin", "vod", "[\"\",\"pwd\",\"dv1\"]");
        assertTrue(AppHarness.waitFor(() -> view(R.id.vod_progress) != null
                && ((SeekBar) view(R.id.vod_progress)).getProgress() > 0, 10000));
        app.exec("LivePlugin", "hideDoc", "[false]");
        assertTrue(AppHarness.waitFor(() -> visible(R.id.live_small_area), 10000));
    }

    @Test
    public void failedDetailRequestSendsNothing() throws Exception {
        AppHarness.Callback callback = startLive("gone", false);
        // Waits for the detail request, then 500 ms more so any late result would have arrived;
        // neither a result nor an activity may follow.
        AppHarness.waitFor(() -> server.getRequestCount() > 0, 10000);
        AppHarness.waitFor(() -> false, 500);
        assertEquals(0, callback.results.size());
        assertNull(shadowOf(app.activity).getNextStartedActivity());
    }
}
