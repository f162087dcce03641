package com.zxy.studentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alritec.commonlib.utils.PhoneUtils;
import com.zxy.studentapp.business.db.dao.StorageDao;
import com.zxy.studentapp.common.constants.GlobalConstants;
import com.zxy.video.views.VideoView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * AndUtilPlugin 中不打开页面的动作，经 MainActivity 的 PluginManager 调用
 */
@RunWith(RobolectricTestRunner.class)
public class AndUtilPluginTest {

    /**
     * Replaced when a test needs a fresh activity.
     */
    private AppHarness app;

    @Before
    public void setUp() {
        app = new AppHarness();
    }

    /**
     * Arguments are sent as a JSON array string, the way Cordova passes them.
     */
    private AppHarness.Callback exec(String action, Object... args) throws Exception {
        return app.exec("AndUtilPlugin", action, AppHarness.Callback.args(args).toString());
    }

    /**
     * Fails the test if the condition is not met within 5 seconds.
     */
    private static void waitUntil(BooleanSupplier condition) {
        assertTrue(AppHarness.waitFor(condition, 5000));
    }

    private int windowFlags() {
        return app.activity.getWindow().getAttributes().flags;
    }

    @Test
    public void windowActions() throws Exception {
        // With true, 1 means landscape and 2 means reverse landscape. With false, the value is
        // ignored and portrait is used.
        exec("orientation", true, 1);
        waitUntil(() -> app.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        exec("orientation", true, 2);
        waitUntil(() -> app.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        exec("orientation", false, 1);
        waitUntil(() -> app.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // fullScreen is checked through the keep-screen-on flag.
        exec("fullScreen", true);
        waitUntil(() -> (windowFlags() & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        exec("fullScreen", false);
        waitUntil(() -> (windowFlags() & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);

        // enablePrevent toggles FLAG_SECURE, which blocks screenshots.
        exec("enablePrevent", true);
        waitUntil(() -> (windowFlags() & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        exec("enablePrevent", false);
        waitUntil(() -> (windowFlags() & WindowManager.LayoutParams.FLAG_SECURE) == 0);

        exec("inputState", "1");
        waitUntil(() -> app.activity.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        View decor = app.activity.getWindow().getDecorView();
        exec("statusbartext", true);
        waitUntil(() -> (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // Hiding the status bar also clears the light status bar flag set just before.
        exec("statusBarShowsHide", 1);
        waitUntil(() -> (windowFlags() & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
                && (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0);
        exec("statusBarShowsHide", 0);
        waitUntil(() -> (windowFlags() & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);

        // 内容区高度先被改小，resize 后回到可用区域
        View content = app.activity.findViewById(android.R.id.content);
        View child = ((ViewGroup) content).getChildAt(0);
        child.getLayoutParams().height = 10;
        exec("resize");
        waitUntil(() -> child.getLayoutParams().height == content.getMeasuredHeight());

        // 页面上的视频居中显示 / 回到顶部
        VideoView video = new VideoView(app.activity);
        exec("videoDisplay", false);
        waitUntil(() -> ((ViewGroup.MarginLayoutParams) video.getLayoutParams()).topMargin > 0);
        exec("videoDisplay", true);
        waitUntil(() -> ((ViewGroup.MarginLayoutParams) video.getLayoutParams()).topMargin == 0);

        exec("setLanguage", "en");
        waitUntil(() -> Locale.ENGLISH.equals(app.activity.getResources().getConfiguration().getLocales().get(0)));
        exec("setLanguage", "zh");
        waitUntil(() -> Locale.SIMPLIFIED_CHINESE.equals(app.activity.getResources().getConfiguration().getLocales().get(0)));
    }

    @Test
    public void resizeActsOnANewMainActivity() throws Exception {
        // The first activity is torn down so that resize has to act on the new one.
        app.controller.pause().stop().destroy();
        app = new AppHarness();
        View content = app.activity.findViewById(android.R.id.content);
        View child = ((ViewGroup) content).getChildAt(0);
        child.getLayoutParams().height = 10;
        exec("resize");
        waitUntil(() -> child.getLayoutParams().height == content.getMeasuredHeight());
    }

    @Test
    public void transColorAndDefaultsOnBadJson() throws Exception {
        // Colors get full alpha. themeColor feeds both scanner colors, and navIcon feeds both the
        // image and text colors.
        exec("transColor", "{\"themeColor\":\"#112233\",\"navBg\":\"#445566\",\"navIcon\":\"#778899\"}");
        waitUntil(() -> GlobalConstants.DEFAULT_SCANNER_COLOR == 0xff112233);
        assertEquals(0xff112233, GlobalConstants.DEFAULT_SCANNER_PRE_COLOR);
        assertEquals(0xff445566, GlobalConstants.DEFAULT_BG_COLOR);
        assertEquals(0xff778899, GlobalConstants.DEFAULT_IMG_COLOR);
        assertEquals(0xff778899, GlobalConstants.DEFAULT_TEXT_COLOR);

        // When navBg and navIcon are missing, every color returns to its default, themeColor
        // included.
        exec("transColor", "{\"themeColor\":\"#112233\"}");
        waitUntil(() -> GlobalConstants.DEFAULT_SCANNER_COLOR == Color.rgb(67, 210, 173));
        assertEquals(Color.WHITE, GlobalConstants.DEFAULT_BG_COLOR);
        assertEquals(Color.BLACK, GlobalConstants.DEFAULT_TEXT_COLOR);
    }

    @Test
    public void networkAndDeviceInfo() throws Exception {
        assertEquals("true", exec("netinfo").message(1));
        // "0" means connected and "1" means there is no active network.
        assertEquals("0", exec("getNetWorkState").message(1));
        ConnectivityManager cm = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("false", exec("netinfo").message(1));
        assertEquals("1", exec("getNetWorkState").message(1));

        // downloadSize sums the bytes under the download path, so this single 1234-byte file gives
        // 1234.
        File download = new File(PhoneUtils.getDownloadPath(app.activity), "course/a.mp4");
        download.getParentFile().mkdirs();
        Files.write(download.toPath(), new byte[1234]);
        JSONObject size = new JSONObject(exec("sdSize").message(1));
        assertEquals(1234, size.getLong("downloadSize"));
        assertTrue(size.has("sdUsefulSize") && size.has("sdUsedSize"));

        assertEquals("0", exec("getCurrentRunningForeground").message(1));

        // 权限未授予时不回复，授予后 success
        AppHarness.Callback denied = exec("permission");
        // With a condition that is never true, this is a 300 ms wait. No reply may arrive while
        // permissions are missing.
        AppHarness.waitFor(() -> false, 300);
        assertTrue(denied.results.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Status values are compared by their ordinal.
        assertEquals(org.apache.cordova.PluginResult.Status.OK.ordinal(), exec("permission").await(1).getStatus());
    }

    @Test
    public void tokenAndOneOffDownloadLogUpload() throws Exception {
        exec("setToken", "JSESSIONID=abc123");
        // Only the value after JSESSIONID= is kept.
        waitUntil(() -> "abc123".equals(GlobalConstants.token));

        new File(PhoneUtils.getDownloadPath(app.activity)).mkdirs();
        // The download info is a JSON string inside JSON, so it is escaped twice.
        new StorageDao().set("{\"downloadInfo\":\"[{\\\"userId\\\":\\\"u1\\\",\\\"type\\\":\\\"2\\\",\\\"parentId\\\":\\\"c9\\\",\\\"url\\\":\\\"course/a.pdf\\\"}]\"}");
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("ok"));
            server.start();
            String backend = server.url("/backend").toString();
            // Setting the backend triggers the offline study log upload.
            exec("setBackendUrl", backend);
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals(backend, GlobalConstants.backendUrl);
            // The log path is appended to the backend URL.
            assertEquals("/backend/api/v1/zxy-log/unline-study/log", request.getPath());
            // The body is form-encoded, so it is decoded before matching.
            String body = java.net.URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
            assertTrue(body, body.startsWith("logStr=[{"));
            assertTrue(body, body.contains("\"memberId\":\"u1\"") && body.contains("\"businessId\":\"c9\"")
                    && body.contains("\"fileName\":\"course/a.pdf\""));

            // 只上传一次
            exec("setBackendUrl", backend);
            // A second call must not upload again within 1 second.
            assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        }
    }

    @Test
    public void popWindowAnswersConfirmAndCancel() throws Exception {
        AppHarness.Callback callback = exec("popWindow", "确定退出吗？", "取消", "确定");
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        PopupWindow popup = latestPopup();
        // The right button answers confirm, and the left button answers cancel.
        popup.getContentView().findViewById(com.alritec.commonlib.R.id.score_right_btn).performClick();
        assertEquals("confirm", callback.message(1));
        assertFalse(popup.isShowing());

        AppHarness.Callback second = exec("popWindow", "确定退出吗？", "取消", "确定");
        // Waits for a new popup, not the one that was just dismissed.
        waitUntil(() -> latestPopup() != popup && latestPopup().isShowing());
        latestPopup().getContentView().findViewById(com.alritec.commonlib.R.id.score_left_btn).performClick();
        assertEquals("cancel", second.message(1));
    }

    @Test
    public void versionAndApkDownload() throws Exception {
        // 没有浏览器时不打开，有浏览器时让用户选择
        exec("versionDownload", "http://localhost/app.apk");
        // 300 ms wait. With no browser able to resolve the URL, nothing may be started.
        AppHarness.waitFor(() -> false, 300);
        assertNull(shadowOf(app.activity).getNextStartedActivity());
        Intent browser = new Intent(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addCategory(Intent.CATEGORY_BROWSABLE);
        // The scheme alone is enough for this intent to match the plugin's browser query.
        browser.setDataAndType(Uri.parse("http://"), null);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.browser";
        info.activityInfo.name = "org.browser.Main";
        shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(browser, info);
        exec("versionDownload", "http://localhost/app.apk");
        Intent[] chooser = new Intent[1];
        waitUntil(() -> (chooser[0] = shadowOf(app.activity).getNextStartedActivity()) != null);
        // The view intent is wrapped in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        assertEquals("http://localhost/app.apk", ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // 下载安装包，通知栏显示进度，下载完成后安装
        installer(true);
        // 50 KB of non-zero bytes, so an empty or truncated file fails the comparison.
        byte[] apk = new byte[50 * 1024];
        Arrays.fill(apk, (byte) 7);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody(new okio.Buffer().write(apk)));
            server.start();
            exec("apkDownloader", server.url("/files/app-2.0.apk?t=1").toString());
            Intent[] install = new Intent[1];
            waitUntil(() -> (install[0] = shadowOf(app.activity).getNextStartedActivity()) != null);
            // The query string reaches the server but is left out of the saved file name.
            assertEquals("/files/app-2.0.apk?t=1", server.takeRequest().getPath());
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertEquals("com.zxy.studentapp.opener.provider", install[0].getData().getAuthority());
            File saved = new File(android.os.Environment.getExternalStorageDirectory(), "app-2.0.apk");
            assertTrue(Arrays.equals(apk, Files.readAllBytes(saved.toPath())));
            NotificationManager nm = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // The progress notification uses id 808.
            assertTrue(shadowOf(nm).getNotification(808) != null);
        }
    }

    /** 可写存储，装有安装器，是否已允许安装未知来源应用 */
    private void installer(boolean allowed) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // false makes the plugin open the unknown-sources settings before installing.
        shadowOf(app.activity.getPackageManager()).setCanRequestPackageInstalls(allowed);
        // FileProvider 静态缓存了之前测试的目录
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        ComponentName installer = new ComponentName("org.installer", "org.installer.Install");
        shadowOf(app.activity.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/vnd.android.package-archive");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.activity.getPackageManager()).addIntentFilterForActivity(installer, filter);
    }

    @Test
    public void apkInstallsOnceUnknownAppsAreAllowed() throws Exception {
        installer(false);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("apk"));
            server.start();
            exec("apkDownloader", server.url("/files/app-2.1.apk").toString());
            Intent[] settings = new Intent[1];
            waitUntil(() -> (settings[0] = shadowOf(app.activity).getNextStartedActivity()) != null);
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings[0].getAction());

            shadowOf(app.activity.getPackageManager()).setCanRequestPackageInstalls(true);
            // Once installs are allowed, returning from settings starts the install straight away.
            shadowOf(app.activity).receiveResult(settings[0], Activity.RESULT_OK, null);
            Intent install = shadowOf(app.activity).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.zxy.studentapp.opener.provider", install.getData().getAuthority());
        }
    }

    /**
     * The most recently shown popup in the application.
     */
    private PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
