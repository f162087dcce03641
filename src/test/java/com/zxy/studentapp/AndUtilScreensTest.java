/*
 * Robolectric tests for the screens that AndUtilPlugin opens: the scanner, the YeYing support
 * page, epub and pdf readers, and web pages. Each test calls a plugin action through AppHarness
 * and waits for the activity the plugin starts for a result. It builds that activity from the
 * captured intent, drives it, and then closes it. Closing passes the activity's result code and
 * intent back to MainActivity, so the plugin's callback receives the answer. The order of steps
 * matters: exec, started, build, close, and only then callback.message. The PDF shadows keep
 * static page counters that are shared across tests.
 */
package com.zxy.studentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.utils.PhoneUtils;
import com.baidu.yeying.kit.YeYingActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.ZoomProgressBar;
import com.zxy.studentapp.business.epub.activity.EpubMainActivity;
import com.zxy.studentapp.business.pdf.SimplePDFActivity;
import com.zxy.studentapp.business.share.ShareTestSupport;
import com.zxy.studentapp.business.web.ChromeWebViewActivity;
import com.zxy.studentapp.business.web.LocalWebViewActivity;
import com.zxy.studentapp.business.web.WebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * AndUtilPlugin 打开的页面：扫码、夜莺客服、epub、pdf、网页，结果回到页面
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AndUtilScreensTest.ShadowPdfRenderer.class, AndUtilScreensTest.ShadowPdfPage.class})
public class AndUtilScreensTest {

    // Each test gets a fresh MainActivity and Cordova web view from setUp, so plugin state does
    // not carry over between tests.
    private AppHarness app;

    @Before
    public void setUp() {
        app = new AppHarness();
    }

    // The variable arguments become a JSON array string, which is the raw argument format Cordova
    // passes to execute. The returned callback collects every result the plugin sends.
    private AppHarness.Callback exec(String action, Object... args) throws Exception {
        return app.exec("AndUtilPlugin", action, AppHarness.Callback.args(args).toString());
    }

    /** 插件从工作线程启动的页面 */
    private ShadowActivity.IntentForResult started() {
        // A one-element array lets the lambda store the intent it finds. The plugin starts the
        // activity from a worker thread, so waitFor keeps idling the main looper until the start
        // appears. It fails after five seconds.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        assertTrue(AppHarness.waitFor(() -> (next[0] = shadowOf(app.activity).getNextStartedActivityForResult()) != null, 5000));
        return next[0];
    }

    /** 页面关闭，把它的结果交回 MainActivity */
    private void close(ActivityController<? extends Activity> screen, ShadowActivity.IntentForResult request) {
        // Some screens finish themselves, such as the scanner after a decode. finish is called
        // only when the activity is still running.
        Activity activity = screen.get();
        if (!activity.isFinishing()) {
            activity.finish();
        }
        // The activity goes through its full lifecycle first, so any work it does on pause or
        // destroy happens before the result is read. One example is the epub reader encrypting its
        // file again.
        screen.pause().stop().destroy();
        // receiveResult matches request.intent to the recorded start and calls
        // MainActivity.onActivityResult with the original request code. That call is what lets the
        // plugin answer its callback.
        shadowOf(app.activity).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    private String download(String name) {
        return PhoneUtils.getDownloadPath(app.activity) + "/" + name;
    }

    @Test
    public void scannerDecodesFrame() throws Exception {
        AppHarness.Callback callback = exec("scanner");
        ShadowActivity.IntentForResult request = started();
        // The plugin must start the scanner with this request code. close relies on the code to
        // send the result to the right handler.
        assertEquals(0x1110, request.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<CaptureActivity> screen = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup();
        // The camera is a private field of CaptureActivity, so it is read by reflection. Its
        // preview callback is how frames are pushed into the decoder.
        Camera camera = ReflectionHelpers.getField(screen.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // 没有码的帧被跳过，带二维码的帧解码后返回
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The frame is sized as NV21, which is width times height luma bytes plus half as much
        // chroma. For a 640x480 preview that is 460800 bytes. A uniform grey frame has no code in
        // it, so the decoder must skip it.
        java.util.Arrays.fill(frame, (byte) 0x80);
        shadowOf(camera).invokePreviewCallback(frame);
        // After a frame that could not be decoded, the scanner must stay open and wait for the
        // next frame.
        assertFalse(screen.get().isFinishing());
        // The QR square uses the shorter side so it fits inside the frame.
        int side = Math.min(size.width, size.height);
        BitMatrix qr = new QRCodeWriter().encode("https://zxy.example/course/42", BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luma plane is overwritten: dark modules become 0 and everything else
                // 255. The chroma bytes keep the grey 0x80.
                frame[y * size.width + x] = (byte) (x < side && y < side && qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(screen.get().isFinishing());
        close(screen, request);
        // The first result is a JSON object holding the decoded text and the result code as a
        // string. RESULT_OK is -1, so code must be "-1".
        JSONObject result = new JSONObject(callback.message(1));
        assertEquals("https://zxy.example/course/42", result.getString("text"));
        assertEquals(String.valueOf(Activity.RESULT_OK), result.getString("code"));
    }

    @Test
    public void scannerZoomBarAgreesWithItsThumb() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity screen = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        Camera.Parameters parameters = camera.getParameters();
        // Zoom support and a maximum of 100 are set on the camera parameters. The bar reads these,
        // so a thumb position maps directly to a zoom value between 0 and 100.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "100");
        camera.setParameters(parameters);
        ZoomProgressBar bar = screen.findViewById(R.id.capture_zoom_bar);
        // Child 1 of the bar is the thumb. Its left margin is its position along the track.
        View thumb = bar.getChildAt(1);
        // free is the distance the thumb can travel: the bar width minus the thumb width.
        int free = bar.getMeasuredWidth() - thumb.getMeasuredWidth();
        assertTrue(free > 0);

        // 拖到条的正中：滑块在中间，焦距一半
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, bar.getMeasuredWidth() / 2f, 0, 0));
        // Dragging to the middle of the bar should place the thumb at half of the travel. The
        // check allows one pixel, because the integer halving of free and the float touch position
        // can round differently.
        assertEquals(free / 2, ((ViewGroup.MarginLayoutParams) thumb.getLayoutParams()).leftMargin, 1);
        // At the midpoint the camera zoom should be half of the maximum of 100.
        assertEquals(50, camera.getParameters().getZoom());

        // 设为满值：滑块到右端
        bar.inputProgress(100);
        // Full progress must put the thumb exactly at the end of its travel, with no tolerance.
        assertEquals(free, ((ViewGroup.MarginLayoutParams) thumb.getLayoutParams()).leftMargin);
    }

    @Test
    public void yeyingOpensItsPageAndAnswersInit() throws Exception {
        exec("startYeying");
        Intent intent = null;
        // startYeying starts an ordinary activity, not one for a result. The loop idles the main
        // looper once per pass, by calling waitFor with a condition that is always true and zero
        // time, and then checks for a started intent. It stops after about five seconds.
        for (long end = System.currentTimeMillis() + 5000; intent == null && System.currentTimeMillis() < end; ) {
            AppHarness.waitFor(() -> true, 0);
            intent = shadowOf(app.activity).getNextStartedActivity();
        }
        assertEquals(YeYingActivity.class.getName(), intent.getComponent().getClassName());
        YeYingActivity yeying = Robolectric.buildActivity(YeYingActivity.class, intent).setup().get();
        WebView webView = (WebView) yeying.findViewById(yeying.getResources().getIdentifier("yy_webview", "id", yeying.getPackageName()));
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://ikefu.baidu.com/sdk/zxy", shadow.getLastLoadedUrl());

        // The init command carries a URI-encoded JSON object. Its entryAct names the JavaScript
        // function the native side calls back.
        String actions = android.net.Uri.encode("{\"entryAct\":\"onEntry\"}");
        // Returning true means the client handled the yeyingna URL itself. The reply then appears
        // as a javascript: URL loaded into the same web view.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "yeyingna://init?actions=" + actions));
        assertEquals("javascript:onEntry('{\"platform\":\"Android\", \"version\":\"2.0.0\"}')", shadow.getLastLoadedUrl());
        // 没有 status 的人工客服命令不处理, 交回 WebView
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "yeyingna://manual?title=t"));
    }

    /** 夜莺客服页面的 WebView, 页面已用 init 登记回调 */
    private WebView yeying(String actions) {
        // The url and baseUrl extras are given directly, so the page can be built without going
        // through the plugin.
        Intent intent = new Intent().putExtra("url", "https://ikefu.baidu.com/sdk/zxy").putExtra("baseUrl", "https://ikefu.baidu.com/sdk/");
        YeYingActivity yeying = Robolectric.buildActivity(YeYingActivity.class, intent).setup().get();
        WebView webView = (WebView) yeying.findViewById(yeying.getResources().getIdentifier("yy_webview", "id", yeying.getPackageName()));
        // The init call registers the callback names given in actions. Later commands answer by
        // calling those names.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "yeyingna://init?actions=" + android.net.Uri.encode(actions));
        return webView;
    }

    // The client may post its answer to the main thread. Idling the looper lets that load run
    // before the last loaded URL is read.
    private static String call(WebView webView, String url) {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Implements(MediaRecorder.class)
    public static class ShadowRecorder extends ShadowMediaRecorder {
        /**
         * This is static so the test can reach the recorder created inside the page. It is set on
         * prepare and holds the most recently prepared instance.
         */
        static ShadowRecorder last;

        @Implementation
        protected void prepare() {
            last = this;
            super.prepare();
        }
    }

    @Test
    @Config(shadows = ShadowRecorder.class)
    public void yeyingRecordsWithMicrophonePermission() throws Exception {
        // Only the microphone permission is granted. No storage permission is needed for this
        // check to pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WebView webView = yeying("{\"checkRecordPermission\":\"onPerm\",\"receiveRecordAudioAct\":\"onAudio\"}");
        // 录音写在应用缓存目录, 麦克风权限就够了
        assertEquals("javascript:onPerm('true')", call(webView, "yeyingna://checkRecordPermission?"));
        // 开始后录音文件还没有内容: 页面收到空结果, 录音器已释放
        assertEquals("javascript:onAudio()", call(webView, "yeyingna://startRecord?"));
        // When the recording file is still empty, the page gets a call with no arguments and the
        // recorder must already be released.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ShadowRecorder.last.getState());

        // Six known bytes are written to the file the page records into. The stop call below
        // should send them as Base64, together with len 6.
        Files.write(new File(webView.getContext().getCacheDir(), "audiorecord.amr").toPath(), "#!AMR\n".getBytes(StandardCharsets.UTF_8));
        // A second start followed by a stop now finds a non-empty file. stopRecord returns the
        // format, rate, channel, length and Base64 speech in one JSON argument.
        call(webView, "yeyingna://startRecord?");
        assertEquals("javascript:onAudio({\"format\": \"amr\",\"rate\": 8000,\"channel\": \"1\",\"len\": 6,\"speech\": \"IyFBTVIK\"})",
                call(webView, "yeyingna://stopRecord?"));
        // 录音内容不写进系统日志
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The Base64 audio must not appear in any log message.
            assertFalse(item.msg, item.msg.contains("IyFBTVIK"));
        }
    }

    @Test
    public void yeyingSendsSmallPictureInItsOwnSize() throws Exception {
        WebView webView = yeying("{}");
        // picSelectAct names the callback that gets the picked picture.
        call(webView, "yeyingna://selectPicture?picSelectAct=onPic");
        File photo = new File(webView.getContext().getCacheDir(), "small.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The picture is 300 by 200, which the test treats as small enough to be sent without
            // resizing.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        // A fake cursor maps the content URI to the file path through the DATA column, which the
        // page uses to find the chosen image.
        cursor.setResults(new Object[][]{{photo.getPath()}});
        android.net.Uri picked = android.net.Uri.parse("content://gallery/images/1");
        shadowOf(webView.getContext().getContentResolver()).setCursor(picked, cursor);
        // The gallery result comes back with request code 1 and the picked content URI as data.
        shadowOf((Activity) webView.getContext()).callOnActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));

        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:onPic({'st':'success','picture':'"));
        // The search starts at index 30 to skip the ":'" after 'st'. For the prefix
        // javascript:onPic({'st':'success','picture':' the next ":'" is at 42, so the Base64
        // starts at 44. The last three characters '}) are cut off.
        byte[] jpeg = Base64.decode(url.substring(url.indexOf(":'", 30) + 2, url.length() - 3), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The decoded image must keep its 300 by 200 size.
        assertEquals(300, sent.getWidth());
        assertEquals(200, sent.getHeight());
    }

    @Test
    public void epubIsDecryptedShownAndClosed() throws Exception {
        File epub = new File(download("book/prince.epub"));
        epub.getParentFile().mkdirs();
        // This is a minimal epub. The container points to OEBPS/content.opf, and the spine lists
        // c2 before c1, so reading order differs from manifest order.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(epub))) {
            entry(zip, "mimetype", "application/epub+zip");
            entry(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            entry(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>小王子</dc:title></metadata>"
                    + "<manifest><item id=\"c1\" href=\"text/c1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + "<item id=\"c2\" href=\"text/c2.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                    + "<spine><itemref idref=\"c2\"/><itemref idref=\"c1\"/></spine></package>");
            // This chapter sits in OEBPS/text and links to an image one directory up, to test how
            // relative paths are resolved.
            entry(zip, "OEBPS/text/c1.xhtml", "<html><head><title>1</title></head><body class=\"b\"><p>第一章 沙漠</p><img src=\"../images/rose.png\"/></body></html>");
            entry(zip, "OEBPS/text/c2.xhtml", "<html><body><p>序 献给莱翁</p></body></html>");
        }
        // 下载的文件是加密存放的（无后缀）
        FileEncryptUtils.encryptOption(app.activity, epub.getPath());
        assertFalse(epub.exists());

        AppHarness.Callback callback = exec("docTurnTo", "http://localhost/files/book/prince.epub");
        ShadowActivity.IntentForResult request = started();
        assertEquals(0x1111, request.requestCode);
        ActivityController<EpubMainActivity> screen = Robolectric.buildActivity(EpubMainActivity.class, request.intent).setup();
        // Opening the document makes the plugin call window.docResumeCallBack on the main page
        // with the quoted document URL.
        assertEquals("javascript:try {window.docResumeCallBack(" + JSONObject.quote("http://localhost/files/book/prince.epub") + ");}catch(e){}", app.lastUrl());
        TextView title = screen.get().findViewById(R.id.title_tv);
        assertEquals("小王子", title.getText().toString());
        WebView webView = (WebView) ((ViewGroup) screen.get().findViewById(R.id.epub_content_view)).getChildAt(0);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        assertTrue(page.baseUrl, page.baseUrl.endsWith("/OEBPS/"));
        // The chapters are joined in spine order, so the preface from c2 comes before chapter one
        // from c1. Each chapter's head title is dropped.
        assertTrue(page.data, page.data.indexOf("<p>序 献给莱翁</p>") < page.data.indexOf("<p>第一章 沙漠</p>"));
        assertFalse(page.data.contains("<title>"));
        // 子目录里的章节，其相对地址按章节所在目录解析
        assertTrue(page.data, page.data.contains("<img src=\"file://" + screen.get().getCacheDir().getAbsolutePath() + "/epub/OEBPS/text/../images/rose.png\"/>"));
        // Without share parameters the title bar's more button shows no text.
        assertEquals("", ((TextView) screen.get().findViewById(R.id.more_tv)).getText().toString());

        close(screen, request);
        assertTrue(app.lastUrl().startsWith("javascript:try {window.docPauseCallBack("));
        // After the reader closes, the main page gets docPauseCallBack and the callback gets "0".
        // The book is encrypted again into a file without its extension.
        assertEquals("0", callback.message(1));
        // 关闭后重新加密
        assertFalse(epub.exists());
        assertTrue(new File(download("book/prince")).exists());
    }

    private static void entry(ZipOutputStream zip, String name, String text) throws IOException {
        // Each entry is written as UTF-8 text, so the Chinese titles survive when the reader
        // parses them.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** 下载目录里两页的 pdf */
    private File pdf() throws IOException {
        // The file text has two /Type /Page objects and one /Type /Pages. ShadowPdfRenderer counts
        // this as two pages. ISO-8859-1 writes exactly one byte per character.
        File pdf = new File(download("docs/guide.pdf"));
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n%%EOF\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        return pdf;
    }

    @Test
    public void docShareToQzoneAndWeiboToastsTheirAnswers() throws Exception {
        ShareTestSupport.freshProcess(app.activity);
        // QQ 与微博客户端已安装 (手Q 4.5: 旧版 QQ SDK 的统计线程池在 Android 9 以上初始化失败, 这一版本下失败在 SDK 内被接住)
        PackageInfo qq = new PackageInfo();
        // A QQ package with this version name is installed so that the share code finds a QQ
        // client.
        qq.packageName = "com.tencent.mobileqq";
        qq.versionName = "4.5.0";
        shadowOf(app.activity.getPackageManager()).installPackage(qq);
        ShareTestSupport.installWeibo(app.activity);
        pdf();
        // The same share JSON is passed for all three share arguments after the title.
        JSONObject page = new JSONObject().put("scene", 1).put("title", "指南").put("description", "d").put("url", "http://localhost/c");
        exec("pdfTurnTo", "http://localhost/files/docs/guide.pdf", "学习指南", page, page, page);
        SimplePDFActivity activity = Robolectric.buildActivity(SimplePDFActivity.class, started().intent).setup().get();
        // The more button opens the share panel as a popup window, and its content view holds the
        // share icons.
        activity.findViewById(R.id.more_tv).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();

        popup.findViewById(R.id.icon_qq_zone).performClick();
        // 分享从工作线程发出, 之前到达的结果没有回调接收
        Intent qzone = new Intent().putExtra("key_action", "action_share").putExtra("result", "complete").putExtra("response", "{\"ret\":0}");
        assertTrue(AppHarness.waitFor(() -> {
            // The share is sent from a worker thread, and a result that arrives earlier has no
            // receiver. The QQ result with request code 10104 is therefore sent again on each pass
            // until the success toast appears.
            shadowOf(activity).callOnActivityResult(10104, Activity.RESULT_OK, qzone);
            return activity.getString(R.string.share_zone_suc).equals(ShadowToast.getTextOfLatestToast());
        }, 5000));

        // 微博: SDK 在这里读不到客户端的资料, 打不开它的分享页; 结果按 SDK 4.3.6 的方式经 onActivityResult(1) 回到文档页面
        popup.findViewById(R.id.icon_webo).performClick();
        // The Weibo answer comes in through onActivityResult with WB_SHARE_REQUEST and error code
        // 0. The test expects the Weibo success toast.
        shadowOf(activity).callOnActivityResult(WbShareHandler.WB_SHARE_REQUEST, Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", 0));
        assertEquals(activity.getString(R.string.share_weibo_suc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pdfPagesWithWaterMaskClosedByPage() throws Exception {
        // The watermark is on, with its text and opacity 40, and applies to paths in influence.
        // setWaterMaskPath then chooses course, so the document shown next gets the watermark.
        exec("setWaterMask", "{\"watermarkState\":\"1\",\"watermarkContent\":\"1\",\"watermarkText\":\"内部资料\",\"opacity\":\"40\",\"influence\":[\"course\"]}", "http://localhost");
        exec("setWaterMaskPath", "course");
        File pdf = pdf();

        AppHarness.Callback callback = exec("pdfTurnTo", "http://localhost/files/docs/guide.pdf", "学习指南", new JSONObject().put("title", "指南"));
        ShadowActivity.IntentForResult request = started();
        assertEquals(0x1112, request.requestCode);
        // The plugin turns the localhost file URL into the local download path and passes it as
        // the path extra.
        assertEquals(pdf.getPath(), request.intent.getStringExtra("path"));
        ActivityController<SimplePDFActivity> screen = Robolectric.buildActivity(SimplePDFActivity.class, request.intent).setup();
        SimplePDFActivity activity = screen.get();
        assertEquals("学习指南", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        ListView pages = activity.findViewById(R.id.pdf_pages);
        assertEquals(2, pages.getAdapter().getCount());
        // 列表里显示出的页都已渲染，宽与列表相同
        assertTrue(pages.getChildCount() > 0);
        // rendered is reset when the renderer is created, so each visible row in the list must
        // have been rendered exactly once.
        assertEquals(pages.getChildCount(), ShadowPdfPage.rendered);
        Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(pages.getWidth(), bitmap.getWidth());
        // The bitmap keeps the page's 612 by 792 shape at list width. For a width of 1080 the
        // height is 792*1080/612 = 1397 with integer division.
        assertEquals(792 * bitmap.getWidth() / 612, bitmap.getHeight());

        // 有分享参数时标题栏的分享按钮打开分享面板
        TextView share = activity.findViewById(R.id.more_tv);
        assertEquals("分享", share.getText().toString());
        share.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        TextView water = activity.findViewById(R.id.doc_water_text);
        assertEquals(View.VISIBLE, water.getVisibility());
        assertEquals("内部资料", water.getText().toString());
        // An opacity of 40 is expected to show as alpha 0.6.
        assertEquals(0.6f, water.getAlpha(), 0.001f);

        // 页面通过 closeActivity 关闭当前文档
        exec("closeActivity");
        // closeActivity is handled away from the test thread, so the test waits until the reader
        // is finishing before it closes it.
        assertTrue(AppHarness.waitFor(activity::isFinishing, 5000));
        close(screen, request);
        assertEquals("0", callback.message(1));
    }

    @Test
    public void waterMaskWithoutOpacityIsOpaque() throws Exception {
        exec("setWaterMask", "{\"watermarkState\":\"1\",\"watermarkContent\":\"1\",\"watermarkText\":\"内部资料\",\"influence\":[\"course\"]}", "http://localhost");
        exec("setWaterMaskPath", "course");
        pdf();
        exec("pdfTurnTo", "http://localhost/files/docs/guide.pdf", "学习指南");
        SimplePDFActivity activity = Robolectric.buildActivity(SimplePDFActivity.class, started().intent).setup().get();
        // Without opacity in the settings, the watermark text is fully opaque.
        assertEquals(1f, ((TextView) activity.findViewById(R.id.doc_water_text)).getAlpha(), 0.001f);
    }

    @Test
    public void webScreens() throws Exception {
        AppHarness.Callback callback = exec("webUrl", "http://localhost/pay", "支付");
        ShadowActivity.IntentForResult request = started();
        assertEquals(0x90, request.requestCode);
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, request.intent).setup();
        WebView webView = web.get().findViewById(R.id.web_view);
        assertEquals("http://localhost/pay", shadowOf(webView).getLastLoadedUrl());
        // Ordinary http navigation stays inside the web view.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://localhost/pay/next"));
        // A zxystudent URL is taken by the page. It becomes the screen's result, and the callback
        // receives it word for word.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "zxystudent://paid?order=7"));
        close(web, request);
        assertEquals("zxystudent://paid?order=7", callback.message(1));

        // 直接返回时交回空串
        AppHarness.Callback back = exec("webUrl", "http://localhost/pay", "支付");
        // Closing the page without any navigation must give an empty string as the result.
        request = started();
        close(Robolectric.buildActivity(WebViewActivity.class, request.intent).setup(), request);
        assertEquals("", back.message(1));

        File html = new File(download("course/index.html"));
        html.getParentFile().mkdirs();
        Files.write(html.toPath(), "<html><body>离线</body></html>".getBytes(StandardCharsets.UTF_8));
        AppHarness.Callback local = exec("openLocalHtml", "course/index.html");
        request = started();
        assertEquals(0x1113, request.requestCode);
        ActivityController<LocalWebViewActivity> localWeb = Robolectric.buildActivity(LocalWebViewActivity.class, request.intent).setup();
        // The relative path is resolved against the download directory and loaded as a file URL.
        assertEquals("file://" + html.getPath(), shadowOf((WebView) localWeb.get().findViewById(R.id.web_view)).getLastLoadedUrl());
        // The local page always shows this fixed title, whatever the HTML contains.
        assertEquals("本地页面", ((TextView) localWeb.get().findViewById(R.id.title_tv)).getText().toString());
        close(localWeb, request);
        assertEquals("0", local.message(1));

        AppHarness.Callback live = exec("openChromeWebView", "http://localhost/live", "直播");
        request = started();
        assertEquals(0x1114, request.requestCode);
        ActivityController<ChromeWebViewActivity> chrome = Robolectric.buildActivity(ChromeWebViewActivity.class, request.intent).setup();
        WebView chromeView = chrome.get().findViewById(R.id.web_view);
        assertEquals("http://localhost/live", shadowOf(chromeView).getLastLoadedUrl());
        assertEquals("直播", ((TextView) chrome.get().findViewById(R.id.title_tv)).getText().toString());
        // The live page also takes zxystudent URLs and returns them as its result.
        assertTrue(shadowOf(chromeView).getWebViewClient().shouldOverrideUrlLoading(chromeView, "zxystudent://live?id=3"));
        close(chrome, request);
        assertEquals("zxystudent://live?id=3", live.message(1));
    }

    /** pdfium 在 JVM 上没有：按 PDF 里的 /Type /Page 数页，每页 612x792 */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        /**
         * The page count found when the file was opened, which getPageCount returns.
         */
        private int pages;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            byte[] bytes;
            try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
                // The whole document is read from the descriptor the renderer was given.
                bytes = in.readAllBytes();
            }
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            // A file that does not start with %PDF is rejected with an IOException, as the real
            // renderer would do.
            if (!text.startsWith("%PDF")) {
                throw new IOException("not a PDF");
            }
            // The pattern matches /Type /Page but not /Type /Pages. Splitting with limit -1 keeps
            // empty trailing parts, so the number of pieces minus one is the number of matches.
            // For the two-page fixture that is 3 - 1 = 2.
            pages = text.split("/Type /Page\\b(?!s)", -1).length - 1;
            // The counter is reset for each new renderer, so a test sees only the renders of its
            // own document.
            ShadowPdfPage.rendered = 0;
        }

        @Implementation
        protected int getPageCount() {
            return pages;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Every index gets a new Page instance whose methods are handled by ShadowPdfPage.
            return Shadow.newInstanceOf(PdfRenderer.Page.class);
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPdfPage {
        /**
         * The number of render calls since the last renderer was created, which is compared with
         * the number of visible list rows.
         */
        static int rendered;

        @Implementation
        protected int getWidth() {
            // Every page reports the same size of 612 by 792. Callers scale the page to their
            // bitmap width from these numbers.
            return 612;
        }

        @Implementation
        protected int getHeight() {
            return 792;
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Only the render call is counted. Nothing is drawn, so the destination bitmap stays
            // blank.
            rendered++;
        }

        @Implementation
        protected void close() {
        }
    }
}
