/*
 * Drives QNrtcPlugin through the harness's exec calls and checks the JSON messages its callback
 * receives, the HTTP requests it sends, socket.io traffic and the views it shows. setUp starts a
 * MockWebServer whose dispatcher answers from the answers map and records each request, plus a
 * netty-socketio server on a free port that logs connects, disconnects and message events. It also
 * swaps IMLib's handler for a proxy that records outgoing chat. Tests usually fill answers through
 * backendRoom, call start or another action, then poll with AppHarness.waitFor because the plugin
 * works on other threads. emit pushes server events to every connected client, and tearDown sends
 * leave before stopping both servers.
 */
package com.zxy.studentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.zxy.studentapp.business.qnrtc.QNUserListActivity;
import com.zxy.studentapp.business.qnrtc.QNrtcAppBusinessActivity;
import com.zxy.studentapp.business.qnrtc.bean.RYMessage;
import com.zxy.studentapp.common.view.TitleView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.IHandler;
import io.rong.imlib.ISendMessageCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Real-time rooms: QNrtcPlugin through MainActivity's PluginManager, the backend on mockwebserver, the room's
 * socket.io server on netty-socketio, the Qiniu room and the player from stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class QNrtcPluginTest {

    /**
     * Service name used both for exec calls and to look the plugin up in the plugin manager.
     */
    static final String SERVICE = "QNrtcPlugin";

    /** answers by "METHOD /path", records each request as "METHOD /path body" */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Entries look like "PUT /quit/live1 userId=1001…"; the list is written from MockWebServer's
     * threads while tests read it, hence the copy-on-write list.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    MockWebServer backend;
    SocketIOServer socketServer;
    /**
     * Filled by the socket server's listeners on netty threads; tests poll it for entries such as
     * "connect 1001 live1" or "disconnect".
     */
    final List<String> socketLog = new CopyOnWriteArrayList<>();
    AppHarness app;

    @Before
    public void setUp() throws Exception {
        backend = new MockWebServer();
        backend.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The key has no body, so it matches answers entries such as "GET /detail/g1"; the
                // recorded form appends the body so tests can check form fields.
                String key = request.getMethod() + " " + request.getPath();
                requests.add(key + " " + request.getBody().readUtf8());
                String body = answers.get(key);
                // Any path without a prepared answer gets 404, which lets a test leave endpoints
                // out on purpose.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        backend.start();
        Configuration config = new Configuration();
        config.setHostname("localhost");
        // Port 0 makes the system pick a free port; the socket is closed again so netty-socketio
        // can bind the same port.
        try (ServerSocket s = new ServerSocket(0)) {
            config.setPort(s.getLocalPort());
        }
        config.setContext("/ws/live/socket.io");
        socketServer = new SocketIOServer(config);
        // The handshake's userId and liveId query parameters come from socketUrl's template, so
        // start() expecting "connect 1001 live1" shows both placeholders were filled from the join
        // answer.
        socketServer.addConnectListener(c -> socketLog.add("connect " + c.getHandshakeData().getSingleUrlParam("userId") + " " + c.getHandshakeData().getSingleUrlParam("liveId")));
        socketServer.addDisconnectListener(c -> socketLog.add("disconnect"));
        // Event payloads arrive as maps and are logged as JSON text, matched later against strings
        // like message {"roomId":"live1"}.
        socketServer.addEventListener("message", Object.class, (c, data, ack) -> socketLog.add("message " + new JSONObject((Map) data)));
        socketServer.start();
        app = new AppHarness();
        imLib();
        // Camera and audio permissions are granted up front so the room screens can open their
        // capture and playback paths without a permission prompt.
        shadowOf(app.activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        // app can be null if setUp failed before the harness was built; otherwise leave is sent
        // and the wait lets its background work run before the servers go away.
        if (app != null) {
            app.exec(SERVICE, "leave", "[]");
            AppHarness.waitFor(() -> false, 300);
        }
        socketServer.stop();
        backend.shutdown();
    }

    /**
     * Each entry is "type target name text", for example "CHATROOM chat1 小明 大家好", so a single
     * string comparison checks the whole send.
     */
    final List<String> sent = new CopyOnWriteArrayList<>();

    /** IMLib as initialized and bound to its service; the service side takes each message and reports success */
    void imLib() throws Exception {
        // For sendMessage the message is argument 0 and the callback argument 3; the proxy stamps
        // sender 1001, records the message and reports success at once, as if the service had
        // delivered it.
        Object handler = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IHandler.class}, (p, m, a) -> {
            if (m.getName().equals("sendMessage")) {
                Message message = (Message) a[0];
                message.setSenderUserId("1001");
                RYMessage content = (RYMessage) message.getContent();
                sent.add(message.getConversationType() + " " + message.getTargetId() + " " + content.getName() + " " + content.getContentText());
                ((ISendMessageCallback) a[3]).onSuccess(message);
            }
            // A proxy returning null for a primitive return type throws NullPointerException, so
            // boolean and int methods get false and 0 instead.
            return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
        });
        // Writes straight into the RongIMClient singleton's private fields, so the client behaves
        // as initialized and bound without a real service.
        setField(RongIMClient.getInstance(), "mLibHandler", handler);
        setField(RongIMClient.getInstance(), "mContext", app.activity.getApplicationContext());
    }

    String url(String path) {
        return backend.url(path).toString();
    }

    String initBean(String playTerminal) throws Exception {
        JSONObject o = new JSONObject();
        // All backend URLs point at the mock server; genseeId g1, uid 1001 and webCastId-driven
        // paths line up with the keys that backendRoom prepares.
        o.put("genseeId", "g1").put("uid", 1001).put("nickName", "小明").put("playTerminal", playTerminal).put("isLecturer", "false")
                .put("detailUrl", url("/detail/")).put("joinUrl", url("/join/")).put("userListUrl", url("/users/"))
                .put("quitUrl", url("/quit/")).put("liveStatusUrl", url("/status")).put("putmobileUrl", url("/mobile/"))
                .put("sizeUrl", url("/size")).put("pushDurationUrl", url("/duration")).put("banMemberUrl", url("/ban"))
                .put("totalBanUrl", url("/totalban")).put("transPowerUrl", url("/trans"))
                .put("socketUrl", "http://localhost:" + socketServer.getConfiguration().getPort() + "?userId={1}&liveId={2}")
                .put("genseeInnerJoinUrl", "http://inner.example/live/1").put("genseeOutterJoinUrl", "http://outer.example/live/1")
                .put("attendeeToken", "8866").put("viewPerson", 1).put("viewPersonExternal", 1)
                .put("innerJoinTemplate", "{subject}: http://inner.example/live/1").put("outterJoinTemplate", "{subject}: http://outer.example/live/1");
        return o.toString();
    }

    /** a Qiniu room token: accessKey:sign:base64(json) */
    static String roomToken(String room, String user) {
        // The token is "ak:sign:" followed by the JSON in URL-safe Base64 without line breaks, the
        // three-part form the Qiniu room stub reads.
        String json = "{\"roomName\":\"" + room + "\",\"userId\":\"" + user + "\"}";
        return "ak:sign:" + Base64.encodeToString(json.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * detailStatus and joinStatus go into the detail and join answers, and admin sets
     * userAdministrator both in the join answer and on user 1001 in the user list.
     */
    void backendRoom(int detailStatus, int joinStatus, int admin) {
        answers.put("GET /detail/g1", "{\"status\":" + detailStatus + ",\"subject\":\"数学课\",\"webCastId\":\"w1\",\"viewPerson\":1,\"viewPersonExternal\":1,"
                + "\"attendeeShortJoinUrl\":\"http://x.example/join?id=att1\"}");
        // The join path ends in att1, the id query parameter of attendeeShortJoinUrl, so this
        // answer is only hit if the plugin takes the attendee id from that URL.
        answers.put("POST /join/att1", "{\"userId\":\"1001\",\"liveId\":\"live1\",\"status\":" + joinStatus + ",\"userAdministrator\":" + admin
                + ",\"rongcloudToken\":\"rt\",\"chatroomId\":\"chat1\",\"qiniuyunToken\":\"" + roomToken("live1", "1001")
                + "\",\"rtmpPlayUrl\":\"rtmp://localhost/live/live1\",\"isOpenCamera\":0,\"whiteToken\":\"wt\"}");
        answers.put("GET /users/w1", "[{\"userId\":\"1001\",\"nickname\":\"小明\",\"liveId\":\"live1\",\"userAdministrator\":" + admin + "},"
                + "{\"userId\":\"2002\",\"nickname\":\"小红\",\"liveId\":\"live1\"}]");
        // Every PUT action shares the same small body, so tests check these calls by their
        // recorded request text rather than by their answers.
        for (String put : new String[]{"PUT /quit/live1", "PUT /status", "PUT /mobile/g1", "PUT /size", "PUT /duration", "PUT /ban", "PUT /totalban", "PUT /trans"}) {
            answers.put(put, "{\"pushFlowDuration\":\"0\"}");
        }
    }

    /** start as the page does; waits for "1", "4" and the socket's connection */
    AppHarness.Callback start(String playTerminal) throws Exception {
        // The page expects message 1 with code "1" for the room detail and message 2 with code "4"
        // for the join; only after both does the socket connect.
        AppHarness.Callback cb = app.exec(SERVICE, "start", AppHarness.Callback.args(initBean(playTerminal)).toString());
        assertEquals("1", code(cb, 1));
        assertEquals("4", code(cb, 2));
        assertTrue(AppHarness.waitFor(() -> socketLog.contains("connect 1001 live1"), 10000));
        return cb;
    }

    /**
     * n counts messages on the callback starting at 1; code and data read the two fields every
     * plugin message carries.
     */
    static String code(AppHarness.Callback cb, int n) throws Exception {
        return new JSONObject(cb.message(n)).getString("code");
    }

    static JSONObject data(AppHarness.Callback cb, int n) throws Exception {
        return new JSONObject(cb.message(n)).getJSONObject("data");
    }

    /**
     * Because records are "METHOD /path body", a prefix ending in a space such as "PUT /quit/live1
     * " pins the exact path, and a longer prefix can also pin the start of the body.
     */
    boolean requested(String prefix) {
        return AppHarness.waitFor(() -> requests.stream().anyMatch(r -> r.startsWith(prefix)), 10000);
    }

    void emit(String event, String json) throws Exception {
        // Jackson turns the JSON into a Map so netty-socketio sends it as an object rather than as
        // a string.
        Map<?, ?> data = new com.fasterxml.jackson.databind.ObjectMapper().readValue(json, Map.class);
        for (SocketIOClient client : socketServer.getAllClients()) {
            client.sendEvent(event, data);
        }
    }

    PLVideoView pcView() {
        return app.activity.findViewById(R.id.qn_pc_rec_view);
    }

    /**
     * Reads the resource id the row's option icon was created from, so the ban state can be
     * compared with R.drawable ids.
     */
    static int optionIcon(RecyclerView users, int row) {
        return shadowOf(((android.widget.ImageView) users.getChildAt(row).findViewById(R.id.user_option)).getDrawable()).getCreatedFromResId();
    }

    /**
     * getDeclaredField looks only at the object's own class, so these helpers reach only fields
     * declared there and not in superclasses.
     */
    static void setField(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }


    static final String WECHAT = "{\"scene\":0,\"message\":{\"title\":\"数学课\",\"description\":\"d\",\"thumb\":\"t\",\"media\":{\"type\":7,\"webpageUrl\":\"http://old\"}}}";
    static final String QQ = "{\"client\":0,\"scene\":0,\"url\":\"http://old\",\"title\":\"数学课\",\"description\":\"d\",\"image\":\"i\"}";
    static final String WEIBO = "{\"url\":\"http://old\",\"title\":\"数学课\",\"description\":\"d\",\"image\":\"i\"}";

    /** startAppBusiness as the page does; returns its callback and the screen it opened */
    Object[] openAppBusiness() throws Exception {
        AppHarness.Callback cb = app.exec(SERVICE, "startAppBusiness", AppHarness.Callback.args(WECHAT, QQ, WEIBO).toString());
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // A one-element array lets the polling lambda keep the started intent, which is later used
        // to build the screen and deliver its result.
        assertTrue(AppHarness.waitFor(() -> (started[0] = shadowOf(app.activity).getNextStartedActivityForResult()) != null, 10000));
        // Robolectric does not launch the started activity itself, so the room screen is built by
        // hand from the captured intent.
        QNrtcAppBusinessActivity screen = Robolectric.buildActivity(QNrtcAppBusinessActivity.class, started[0].intent).setup().get();
        return new Object[]{cb, started[0], screen};
    }

    /** the latest popup's content; confirm clicks its right button */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void confirm() {
        // score_right_btn is the confirm button on the popups the tests use for exit, back and
        // hand-over.
        popup().findViewById(R.id.score_right_btn).performClick();
    }

    /** hands the screen's result to MainActivity as Android would */
    void deliverResult(ShadowActivity.IntentForResult started, Activity screen) {
        // The result code and intent are only final once the screen is finishing; receiveResult
        // then feeds them to MainActivity's onActivityResult as the system would.
        assertTrue(AppHarness.waitFor(screen::isFinishing, 10000));
        shadowOf(app.activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void startJoinsSocketAndWatchesPcStream() throws Exception {
        // Detail status 2, join status 3 and no admin rights, with playTerminal "0", take the path
        // where the page watches the PC stream in qn_pc_rec_view.
        backendRoom(2, 3, 0);
        AppHarness.Callback cb = start("0");
        JSONObject detail = data(cb, 1);
        assertEquals("数学课", detail.getString("subject"));
        assertEquals("att1", detail.getString("attId"));
        assertEquals(1001, detail.getLong("uid"));
        JSONObject join = data(cb, 2);
        assertEquals("live1", join.getString("liveId"));
        assertEquals("wt", join.getString("whiteToken"));
        // Request 0 is the detail fetch and request 1 the join, which must be a form POST carrying
        // userId=1001 and joinType=2.
        assertTrue(requests.get(1).startsWith("POST /join/att1 "));
        assertTrue(requests.get(1).contains("userId=1001") && requests.get(1).contains("joinType=2"));

        assertTrue(AppHarness.waitFor(() -> pcView() != null && pcView().isPlaying(), 10000));
        // The player's videoPath field must hold rtmpPlayUrl from the join answer.
        assertEquals("rtmp://localhost/live/live1", field(pcView(), "videoPath"));
        assertEquals(View.VISIBLE, pcView().getVisibility());
    }

    @Test
    public void socketEventsReachThePageWithTheirCodes() throws Exception {
        backendRoom(2, 3, 0);
        AppHarness.Callback cb = start("0");
        AppHarness.waitFor(() -> pcView() != null && pcView().isPlaying(), 10000);

        // A global ban gives two messages: code 3 with type allNotTalk, then code 5 with isGlobal
        // true.
        emit("globalChat", "{\"bannedTalk\":1}");
        assertEquals("3", code(cb, 3));
        assertEquals("allNotTalk", data(cb, 3).getString("type"));
        assertEquals("5", code(cb, 4));
        assertTrue(data(cb, 4).getBoolean("isGlobal"));

        // A ban on the user's own id yields code 5 with isBanned, then notTalk; an unban of
        // another id yields otherOpenTalk with the nickname looked up from the user list.
        emit("singleChat", "{\"userId\":\"1001\",\"userBanned\":1}");
        assertEquals("5", code(cb, 5));
        assertTrue(data(cb, 5).getBoolean("isBanned"));
        assertEquals("notTalk", data(cb, 6).getString("type"));
        emit("singleChat", "{\"userId\":\"2002\",\"userBanned\":0}");
        assertEquals("otherOpenTalk", data(cb, 7).getString("type"));
        assertEquals("小红", data(cb, 7).getString("nickname"));

        emit("whiteRoom", "{\"whiteToken\":\"wt2\",\"uuid\":\"u9\"}");
        assertEquals("6", code(cb, 8));
        assertEquals("u9", data(cb, 8).getString("uuid"));

        TextView tip = app.activity.findViewById(R.id.pc_stop_tv);
        // The camera and statusChange 4 events only change the tip text on the PC view; the final
        // count of 9 results confirms they send nothing to the page.
        emit("camera", "{\"isOpenCamera\":1}");
        assertTrue(AppHarness.waitFor(() -> app.activity.getString(R.string.pc_camera_close_tip).equals(tip.getText().toString()), 10000));
        emit("statusChange", "{\"status\":4}");
        assertTrue(AppHarness.waitFor(() -> app.activity.getString(R.string.pc_stop_tip).equals(tip.getText().toString()), 10000));
        emit("statusChange", "{\"status\":5}");
        // statusChange 5 is reported to the page as code 1 with status 3.
        assertEquals("1", code(cb, 9));
        assertEquals(3, data(cb, 9).getInt("status"));
        assertEquals(9, cb.results.size());
    }

    @Test
    public void chatGoesToImLibAndComesBackAsCode3() throws Exception {
        backendRoom(2, 3, 0);
        start("0");
        AppHarness.Callback cb = app.exec(SERVICE, "sendChatmsg", "[\"大家好\",\"小明\"]");
        JSONObject echo = data(cb, 1);
        // The proxy saw one chatroom message to chat1 whose sender name is the nickname passed as
        // the second argument.
        assertEquals("[CHATROOM chat1 小明 大家好]", sent.toString());
        // The echo sent back on the same callback carries the fixed name asserted here in place of
        // the nickname passed in.
        assertEquals("我", echo.getJSONObject("content").getString("name"));
        assertEquals("大家好", echo.getJSONObject("content").getString("content"));

        // IMLib reports the connection, then a message of another member arrives
        new com.zxy.studentapp.business.qnrtc.imlp.RYConnectImpl((com.zxy.studentapp.business.qnrtc.controller.RYController)
                field(field(app.plugins().getPlugin(SERVICE), "qNrtcController"), "ryController")).onSuccess("1001");
        // The receive listener is read from RongIMClient's static field after the connection
        // success above, which this test relies on to have put it in place.
        Field l = RongIMClient.class.getDeclaredField("sReceiveMessageListener");
        l.setAccessible(true);
        Message other = Message.obtain("chat1", Conversation.ConversationType.CHATROOM, new RYMessage("小红", "你好"));
        other.setSenderUserId("2002");
        ((RongIMClient.OnReceiveMessageListener) l.get(null)).onReceived(other, 0);
        assertEquals("小红", data(cb, 2).getJSONObject("content").getString("name"));
        assertEquals("你好", data(cb, 2).getJSONObject("content").getString("content"));
    }

    @Test
    public void displayHidesVideoAndLeaveQuitsAndReleases() throws Exception {
        backendRoom(2, 3, 0);
        start("0");
        assertTrue(AppHarness.waitFor(() -> pcView() != null && pcView().isPlaying(), 10000));
        // display true hides the PC view as INVISIBLE, keeping its layout space, and display false
        // shows it again.
        app.exec(SERVICE, "display", "[true]");
        assertTrue(AppHarness.waitFor(() -> pcView().getVisibility() == View.INVISIBLE, 10000));
        app.exec(SERVICE, "display", "[false]");
        assertTrue(AppHarness.waitFor(() -> pcView().getVisibility() == View.VISIBLE, 10000));

        app.exec(SERVICE, "leave", "[]");
        // leave must PUT the quit for live1 with userId=1001, then stop and hide the player as
        // GONE and close the socket.
        assertTrue(requested("PUT /quit/live1 "));
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("PUT /quit/live1 ") && r.contains("userId=1001")));
        assertTrue(AppHarness.waitFor(() -> pcView().getVisibility() == View.GONE && !pcView().isPlaying(), 10000));
        assertTrue(AppHarness.waitFor(() -> socketLog.contains("disconnect"), 10000));
    }


    @Test
    public void appBusinessAsAdministratorPublishesAndReportsBack() throws Exception {
        // Join status 4 with userAdministrator 1 and playTerminal "1" opens the room screen as
        // publisher: request code 0 and a local_surface_view.
        backendRoom(2, 4, 1);
        start("1");
        Object[] opened = openAppBusiness();
        AppHarness.Callback cb = (AppHarness.Callback) opened[0];
        QNrtcAppBusinessActivity screen = (QNrtcAppBusinessActivity) opened[2];
        assertEquals(0, ((ShadowActivity.IntentForResult) opened[1]).requestCode);
        assertNotNull(screen.findViewById(R.id.local_surface_view));
        TextView online = screen.findViewById(R.id.publish_name);
        // The online count shows 2, the number of users in the prepared user list.
        assertTrue(AppHarness.waitFor(() -> "2".equals(online.getText().toString()), 10000));

        screen.findViewById(R.id.begin_btn).performClick();
        assertTrue(requested("PUT /size "));
        assertTrue(requested("PUT /status "));
        // Starting the broadcast reports the size, sets status 3 for webCastId w1 and records
        // playTerminal=1 for genseeId g1.
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("PUT /status ") && r.contains("status=3") && r.contains("id=w1")));
        assertTrue(requested("PUT /mobile/g1 playTerminal=1"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.por_stop).getVisibility());

        screen.findViewById(R.id.por_exit).performClick();
        confirm();
        deliverResult((ShadowActivity.IntentForResult) opened[1], screen);
        // Leaving as publisher sends status 5 and the push duration, and the startAppBusiness
        // callback (not start's) gets code 1 with status 3.
        assertTrue(AppHarness.waitFor(() -> requests.stream().anyMatch(r -> r.contains("status=5")), 10000));
        assertTrue(requested("PUT /duration "));
        assertEquals("1", code(cb, 1));
        assertEquals(3, data(cb, 1).getInt("status"));
    }

    @Test
    public void appBusinessAsGuestPlaysOnceLiveAndHandsBackTheSocket() throws Exception {
        // The same join status without admin rights opens the screen as viewer: request code 1 and
        // local_play_view instead of a camera surface.
        backendRoom(2, 4, 0);
        start("1");
        Object[] opened = openAppBusiness();
        AppHarness.Callback cb = (AppHarness.Callback) opened[0];
        QNrtcAppBusinessActivity screen = (QNrtcAppBusinessActivity) opened[2];
        assertEquals(1, ((ShadowActivity.IntentForResult) opened[1]).requestCode);
        PLVideoView player = screen.findViewById(R.id.local_play_view);
        TextView status = screen.findViewById(R.id.status_tv);
        assertTrue(AppHarness.waitFor(() -> app.activity.getString(R.string.pc_stop_tip).equals(status.getText().toString()), 10000));
        // The fixed wait shows the player stays idle while the room is not live, not merely that
        // it had not started yet.
        AppHarness.waitFor(() -> false, 300);
        assertFalse(player.isPlaying());

        emit("statusChange", "{\"status\":3}");
        assertTrue(AppHarness.waitFor(player::isPlaying, 10000));
        assertEquals("rtmp://localhost/live/live1", field(player, "videoPath"));

        // the room's chat box sends its text without the emoji
        ((TextView) screen.findViewById(R.id.chat_text)).setText("大家好\uD83D\uDE00!");
        screen.findViewById(R.id.send_btn).performClick();
        assertTrue(AppHarness.waitFor(() -> sent.contains("CHATROOM chat1 小明 大家好!"), 10000));

        screen.onBackPressed();
        confirm();
        deliverResult((ShadowActivity.IntentForResult) opened[1], screen);
        // pushflag false marks a viewer's exit; its default here is true so that a missing extra
        // would fail the check.
        assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra("pushflag", true));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // QNrtcController takes the socket back
        // After the screen closes, socket events reach the startAppBusiness callback again, here
        // statusChange 5 turning into code 1 with status 3.
        emit("statusChange", "{\"status\":5}");
        assertEquals("1", code(cb, 1));
        assertEquals(3, data(cb, 1).getInt("status"));
    }

    @Test
    public void roomShareToWeiboToastsItsAnswer() throws Exception {
        // Resets the share state and installs a Weibo client, so the share path can find the app.
        com.zxy.studentapp.business.share.ShareTestSupport.freshProcess(app.activity);
        com.zxy.studentapp.business.share.ShareTestSupport.installWeibo(app.activity);
        backendRoom(2, 4, 0);
        start("1");
        QNrtcAppBusinessActivity screen = (QNrtcAppBusinessActivity) openAppBusiness()[2];
        screen.findViewById(R.id.por_share_btn).performClick();
        popup().findViewById(R.id.system_share_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000)); // 弹窗把一秒内的再次点击当作快速点击
        popup().findViewById(R.id.qnrtc_share_weibo).performClick();
        // 微博 SDK 4.3.6 的分享结果经 onActivityResult(WB_SHARE_REQUEST) 回到房间页面
        shadowOf(screen).callOnActivityResult(com.sina.weibo.sdk.share.WbShareHandler.WB_SHARE_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra("_weibo_resp_errcode", 0));
        assertEquals(screen.getString(R.string.share_weibo_suc), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qnrtcShareShowsTheRoomsLinksAndSharesThem() throws Exception {
        // No start is needed: qnrtcShare takes the share arguments and the init bean directly and
        // opens the share popup.
        app.exec(SERVICE, "qnrtcShare", AppHarness.Callback.args(WECHAT, QQ, WEIBO, initBean("0")).toString());
        assertTrue(AppHarness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000));
        View share = popup();
        assertEquals("http://inner.example/live/1", ((TextView) share.findViewById(R.id.system_url)).getText().toString());
        assertEquals("http://outer.example/live/1", ((TextView) share.findViewById(R.id.nor_url)).getText().toString());
        // The password line is the tip string followed by attendeeToken from the init bean.
        assertEquals(app.activity.getString(R.string.qn_share_securt_tip) + "8866", ((TextView) share.findViewById(R.id.nor_pwd)).getText().toString());
        assertEquals(View.VISIBLE, share.findViewById(R.id.innner_join_layout).getVisibility());

        share.findViewById(R.id.normal_share_btn).performClick();
        assertEquals(View.VISIBLE, share.findViewById(R.id.normal_share_layout).getVisibility());
        // Choosing normal share rewrites the static share arguments in Constants with the outer
        // join link, keeping the title, media type 7 and image as passed in.
        JSONObject wechat = com.zxy.studentapp.business.share.Constants.wechatArgs.getJSONObject(0);
        assertEquals("http://outer.example/live/1", wechat.getJSONObject("message").getJSONObject("media").getString("webpageUrl"));
        assertEquals("数学课", wechat.getJSONObject("message").getString("title"));
        assertEquals(7, wechat.getJSONObject("message").getJSONObject("media").getInt("type"));
        assertEquals("http://outer.example/live/1", com.zxy.studentapp.business.share.Constants.qqzoneArgs.getJSONObject(0).getString("url"));
        assertEquals("i", com.zxy.studentapp.business.share.Constants.weiboArgs.getJSONObject(0).getString("image"));
    }

    @Test
    public void userListBansUnbansAndHandsOver() throws Exception {
        // User 3003 is a lecturer joined from terminal 1; as admin, user 1001 sees the title's
        // more button, and its own row has no option icon.
        backendRoom(2, 4, 1);
        answers.put("GET /users/w1", "[{\"userId\":\"1001\",\"nickname\":\"小明\",\"liveId\":\"live1\",\"userAdministrator\":1},"
                + "{\"userId\":\"2002\",\"nickname\":\"小红\",\"liveId\":\"live1\"},"
                + "{\"userId\":\"3003\",\"nickname\":\"王老师\",\"liveId\":\"live1\",\"userLecturer\":1,\"joinTerminal\":1}]");
        start("1");
        QNrtcAppBusinessActivity screen = (QNrtcAppBusinessActivity) openAppBusiness()[2];
        screen.findViewById(R.id.publish_name).performClick();
        Intent listIntent = shadowOf(screen).getNextStartedActivity();
        QNUserListActivity list = Robolectric.buildActivity(QNUserListActivity.class, listIntent).setup().get();
        RecyclerView users = list.findViewById(R.id.qnrtc_user_list);
        assertTrue(AppHarness.waitFor(() -> users.getChildCount() == 3, 10000));
        TitleView title = list.findViewById(R.id.qnrtc_user_title);
        assertEquals(View.VISIBLE, title.getMoreTv().getVisibility());
        assertEquals(View.INVISIBLE, users.getChildAt(0).findViewById(R.id.user_option).getVisibility());

        // Each tap toggles the ban on user 2002, shown by the icon and sent as PUT /ban with
        // type=1 and then type=0, with adminId 1001.
        users.getChildAt(1).findViewById(R.id.user_option).performClick();
        assertTrue(AppHarness.waitFor(() -> optionIcon(users, 1) == R.drawable.qnrtc_speak_ban, 10000));
        users.getChildAt(1).findViewById(R.id.user_option).performClick();
        assertTrue(AppHarness.waitFor(() -> optionIcon(users, 1) == R.drawable.qnrtc_speak_status, 10000));
        List<String> bans = requests.stream().filter(r -> r.startsWith("PUT /ban ")).collect(java.util.stream.Collectors.toList());
        assertTrue(bans.get(0).contains("type=1") && bans.get(0).contains("userId=2002") && bans.get(0).contains("adminId=1001"));
        assertTrue(bans.get(1).contains("type=0"));

        // The title's more button applies the ban to everyone through PUT /totalban with type=1.
        title.getMoreTv().performClick();
        assertTrue(requested("PUT /totalban "));
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("PUT /totalban ") && r.contains("type=1")));

        users.getChildAt(2).findViewById(R.id.user_option).performClick();
        // The user list answer is swapped before confirming the hand-over, so the list fetched
        // after the transfer already shows 3003 as admin and no longer includes 2002.
        answers.put("GET /users/w1", "[{\"userId\":\"1001\",\"nickname\":\"小明\",\"liveId\":\"live1\"},"
                + "{\"userId\":\"3003\",\"nickname\":\"王老师\",\"liveId\":\"live1\",\"userLecturer\":1,\"userAdministrator\":1}]");
        confirm();
        assertTrue(requested("PUT /trans "));
        assertTrue(requests.stream().anyMatch(r -> r.startsWith("PUT /trans ") && r.contains("toUserId=3003") && r.contains("fromUserId=1001")));
        // After the transfer the client emits a socket message naming the room, then the screen
        // switches from publisher surface to player and the list hides the more button.
        assertTrue(AppHarness.waitFor(() -> socketLog.contains("message {\"roomId\":\"live1\"}"), 10000));
        assertTrue(AppHarness.waitFor(() -> screen.findViewById(R.id.local_play_view) != null && screen.findViewById(R.id.local_surface_view) == null, 10000));
        assertTrue(AppHarness.waitFor(() -> users.getChildCount() == 2 && title.getMoreTv().getVisibility() == View.INVISIBLE, 10000));
    }

    @Test
    public void startErrors() throws Exception {
        // A detail answer with errorCode 40308 must fail start at once with code 0 and the
        // no_this_resource text as data.
        answers.put("GET /detail/g1", "{\"errorCode\":40308}");
        AppHarness.Callback cb = app.exec(SERVICE, "start", AppHarness.Callback.args(initBean("0")).toString());
        assertEquals("0", code(cb, 1));
        assertEquals(app.activity.getString(R.string.no_this_resource), new JSONObject(cb.message(1)).getString("data"));

        backendRoom(2, 3, 0);
        // With the detail fine but errorCode 100019 on join, the page gets the detail and then
        // code 0 with the qnrtc_mutil_logon text.
        answers.put("POST /join/att1", "{\"errorCode\":100019}");
        cb = app.exec(SERVICE, "start", AppHarness.Callback.args(initBean("0")).toString());
        assertEquals("1", code(cb, 1));
        assertEquals("0", code(cb, 2));
        assertEquals(app.activity.getString(R.string.qnrtc_mutil_logon), new JSONObject(cb.message(2)).getString("data"));
        // After the wait there must still be only two messages and no socket connection, so a
        // failed join stops the flow.
        AppHarness.waitFor(() -> false, 500);
        assertEquals(2, cb.results.size());
        assertTrue(socketLog.isEmpty());
    }

    @Test
    public void leaveBeforeTheDetailArrives() throws Exception {
        backendRoom(2, 3, 0);
        java.util.concurrent.CountDownLatch detail = new java.util.concurrent.CountDownLatch(1);
        // This dispatcher holds every request until the latch opens, so leave runs while the
        // detail fetch is still waiting.
        backend.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                requests.add(request.getPath());
                detail.await();
                return new MockResponse().setBody(answers.get("GET /detail/g1"));
            }
        });
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on background threads after leave are collected here instead of
        // passing unnoticed; the old handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            app.exec(SERVICE, "start", AppHarness.Callback.args(initBean("0")).toString());
            assertTrue(requested("/detail/g1"));
            app.exec(SERVICE, "leave", "[]");
            AppHarness.waitFor(() -> false, 300);
            // Releasing the latch lets the detail answer arrive after leave, and the following
            // wait gives its handling time to run.
            detail.countDown();
            AppHarness.waitFor(() -> false, 500);
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void onlineNumberNotificationReachesTheRoom() throws Exception {
        int[] online = {-1};
        com.zxy.studentapp.business.qnrtc.controller.RYController ry = new com.zxy.studentapp.business.qnrtc.controller.RYController(
                new com.zxy.studentapp.business.qnrtc.imlp.MessageCallBack() {
                    public void callBack(Message message) { }
                    public void onlineNumberCallback(int number) { online[0] = number; }
                });
        // A notification whose extra is "onlineNumber" and whose message holds the JSON count must
        // reach onlineNumberCallback as 12 rather than the chat callBack.
        io.rong.message.InformationNotificationMessage n = io.rong.message.InformationNotificationMessage.obtain("{\"onlineNumber\":12}");
        n.setExtra("onlineNumber");
        new com.zxy.studentapp.business.qnrtc.imlp.ReceiveMsgCallBack(ry).onReceived(Message.obtain("chat1", Conversation.ConversationType.CHATROOM, n), 0);
        assertEquals(12, online[0]);
    }
}
