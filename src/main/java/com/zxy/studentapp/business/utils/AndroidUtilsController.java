/*
 * Carries out the native side of many JS calls for a Cordova plugin. Each public method reads
 * positional arguments from CordovaArgs, then changes the UI, updates global settings in
 * GlobalConstants, or launches another screen. Window and view changes are posted to the
 * activity's UI thread. Screens that must report back are started with startActivityForResult
 * under distinct request codes, and their callbacks are kept in fields. onActivityResult later
 * matches the code and answers the stored callback, while simple answers go through sendMsgToJS.
 * The static andUtilPlugin handle is set when viewer or web screens open and cleared in onDestroy.
 */
package com.zxy.studentapp.business.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.yeying.kit.YeYingManager;
import com.veldetra.utils.AndUtilPlugin;
import com.google.gson.Gson;
import com.zbar.lib.CaptureActivity;
import com.alritec.commonlib.utils.ApkDownloader;
import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.utils.NetUtils;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.utils.StringUtils;
import com.alritec.commonlib.utils.WindowManagerUtils;
import com.alritec.commonlib.view.BaseCenterTipPop;
import com.alritec.commonlib.watermask.WaterMask;
import com.zxy.studentapp.R;
import com.zxy.studentapp.ZXYApplication;
import com.zxy.studentapp.business.db.dao.UploadDownloadInfoDao;
import com.zxy.studentapp.business.epub.activity.EpubMainActivity;
import com.zxy.studentapp.business.pdf.SimplePDFActivity;
import com.zxy.studentapp.business.qnrtc.imlp.ResizeContentViewListener;
import com.zxy.studentapp.business.share.Constants;
import com.zxy.studentapp.business.web.ChromeWebViewActivity;
import com.zxy.studentapp.business.web.LocalWebViewActivity;
import com.zxy.studentapp.business.web.WebViewActivity;
import com.zxy.studentapp.common.constants.GlobalConstants;
import com.zxy.studentapp.common.constants.StatusConstants;
import com.zxy.video.views.VideoView;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安卓工具类实现
 */
public class AndroidUtilsController {

    /**
     * Used both to start activities for results and to send replies; scanner and permission read
     * its currentCallbackContext.
     */
    private final AndUtilPlugin plugin;//当前AndroidUtilPlugin读句柄
    private Gson mGson = new Gson();                    // 解析js传入json串；输出html界面json串
    /**
     * Shared by all instances; set when the EPUB, PDF, local HTML or WebView screen is launched,
     * and cleared by onDestroy.
     */
    public static AndUtilPlugin andUtilPlugin;          // 当前插件句柄实例
    /**
     * Each callback below is stored when its screen is launched and answered in onActivityResult;
     * a second launch of the same kind replaces the earlier callback before that one is answered.
     */
    private CallbackContext scannerCb;                  // 扫码插件回调
    private CallbackContext offEpubCB;                  // epub离线回调
    private CallbackContext offPdfCB;                   // pdf离线回调
    private CallbackContext offHtmlCB;                  // 本地html离线回调
    /**
     * Shared by webUrl and openChromeWebView, so whichever of the two was called last receives the
     * returned URL.
     */
    private CallbackContext webUrlCB;                   // urlWeb加载页面回调

    private CordovaInterface cordova;

    public AndroidUtilsController(CordovaInterface cordova,AndUtilPlugin andUtilPlugin) {
        this.cordova = cordova;
        this.plugin = andUtilPlugin;

    }

    /**
     * 网络情况
     *
     * @param josnArray
     */
    public void netinfo(CordovaArgs josnArray) {
        // Replies with the text true or false; getNetWorkState reports the same check as 0 or 1
        // instead.
        boolean connected = NetUtils.isConnected(cordova.getActivity());
        sendMsgToJS("" + connected);
    }

    /**
     * 视频是否能显示
     *
     * @param josnArray
     */
    public void videoDisplay(CordovaArgs josnArray) {
        cordova.getActivity().runOnUiThread(() -> {
            // The flag is read inside the UI task; if no view with id video_ijk is in the current
            // layout, nothing happens.
            final boolean display = josnArray.optBoolean(0);
            VideoView videoView = cordova.getActivity().findViewById(R.id.video_ijk);
            if (videoView != null) {
                videoView.videoDisplay(display);
            }
        });
    }

    /**
     * 切换 中，英
     *
     * @param josnArray
     */
    public void setLanguage(CordovaArgs josnArray) {
        String lang = josnArray.optString(0);
        // Configuration.setLocale needs API 17, so older devices keep their current language.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }
        Resources resources = cordova.getActivity().getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Only en and zh change the locale; any other value falls through and reapplies the
        // unchanged configuration.
        switch (lang) {
            case "en":
                configuration.setLocale(Locale.ENGLISH);
                break;

            case "zh":
                configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
                break;

            default:
                break;
        }
        // Pushes the edited configuration into the activity's Resources, so strings loaded
        // afterwards use the new locale.
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * 处理字体样式
     *
     * @param josnArray
     */
    public void transColor(CordovaArgs josnArray) {
        try {
            // Argument 0 must be a JSON string with the keys themeColor, navBg and navIcon, each
            // given with or without a leading #.
            JSONObject json = new JSONObject(josnArray.getString(0));
            String themeColor = json.getString("themeColor");
            String navBg = json.getString("navBg");
            String navIcon = json.getString("navIcon");
            int themeColorInt = StringUtils.colorNumTrans(themeColor.replace("#", ""));
            int navBgInt = StringUtils.colorNumTrans(navBg.replace("#", ""));
            int navIconInt = StringUtils.colorNumTrans(navIcon.replace("#", ""));
            // navIcon sets both the text and the image color, and themeColor sets both scanner
            // colors.
            GlobalConstants.DEFAULT_TEXT_COLOR = GlobalConstants.DEFAULT_IMG_COLOR = navIconInt; // 图片和文字颜色
            GlobalConstants.DEFAULT_BG_COLOR = navBgInt; // 导航条背景色
            GlobalConstants.DEFAULT_SCANNER_COLOR = themeColorInt; // 主题色
            GlobalConstants.DEFAULT_SCANNER_PRE_COLOR = themeColorInt; // 主题色
        } catch (JSONException e) {
            // All three keys are read before any global is assigned, so a missing key or malformed
            // JSON never leaves new and old colors mixed; all six globals are reset to black text
            // and images, a white bar and STATIC_MAIN_COLOR for the scanner.
            GlobalConstants.DEFAULT_IMG_COLOR = GlobalConstants.DEFAULT_TEXT_COLOR = Color.BLACK;
            GlobalConstants.DEFAULT_BG_COLOR = Color.WHITE;
            GlobalConstants.DEFAULT_SCANNER_COLOR = GlobalConstants.DEFAULT_SCANNER_PRE_COLOR = GlobalConstants.STATIC_MAIN_COLOR;
            e.printStackTrace();
        }
    }

    /**
     * 屏幕方向
     *
     * @param josnArray
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void orientation(CordovaArgs josnArray) {
        try {
            // Both arguments are read on the calling thread, so a bad argument is caught here and
            // logged, and the orientation stays unchanged.
            final boolean hasPortrait = josnArray.getBoolean(0);
            final int orientation = josnArray.getInt(1);
            cordova.getActivity().runOnUiThread(() -> {
                // If hasPortrait is false, the screen is locked to portrait. If it is true, 1
                // gives landscape, 2 gives reverse landscape, and any other number keeps the
                // current request.
                if (hasPortrait) {
                    if (orientation == 1) {
                        cordova.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (orientation == 2) {
                        cordova.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                } else {
                    cordova.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 全屏幕 / 小屏幕
     *
     * @param josnArray
     */
    public void fullScreen(CordovaArgs josnArray) {
        cordova.getActivity().runOnUiThread(() -> {
            try {
                // If argument 0 is missing or not a boolean, the screen falls back to the small
                // mode.
                boolean isFullscreen = josnArray.getBoolean(0);
                if (isFullscreen) {
                    WindowManagerUtils.fullScreen(cordova.getActivity());
                } else {
                    WindowManagerUtils.smallScreen(cordova.getActivity());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                WindowManagerUtils.smallScreen(cordova.getActivity());
            }
        });
    }

    /**
     * 保留原生状态栏
     *
     * @param josnArray
     */
    public void statusBarShowsHide(CordovaArgs josnArray) {
        cordova.getActivity().runOnUiThread(() -> {
            int value = josnArray.optInt(0);
            // Only the value 1 counts as full screen; 0, a missing argument or any other number
            // keeps the status bar immersive with the dark-mode flag set to true.
            boolean isFullscreen = (value == 1);
            if (!isFullscreen) {
                PhoneUtils.immersive(cordova.getActivity());
                PhoneUtils.setMiuiStatusBarDarkMode(cordova.getActivity(), true, "#ffffff");
            } else {
                PhoneUtils.disImmersive(cordova.getActivity());
                PhoneUtils.setMiuiStatusBarDarkMode(cordova.getActivity(), false, "#ffffff");
            }
            // Runs after the bar mode has changed; the resize listener gets true in the immersive
            // case and false in the full-screen case.
            ResizeContentViewListener.getInstance(cordova.getActivity()).statusHeightAdjust(!isFullscreen);
        });
    }

    /**
     * 调用扫码操作
     *
     * @param jSONArray
     */
    public void scanner(CordovaArgs jSONArray) {
        Intent intent = new Intent(cordova.getActivity(), CaptureActivity.class);
        // If a CaptureActivity already exists in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
        // activities above it instead of stacking another instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The plugin's current callback is captured now, because the plugin field may hold another
        // call's callback by the time the scan returns.
        scannerCb = this.plugin.currentCallbackContext;
        cordova.startActivityForResult(this.plugin, intent, StatusConstants.SCAN_REQUEST_CODE);
    }

    /**
     * 获取 SD卡容量
     * 剩余容量，已用容量
     *
     * @param josnArray
     */
    public void sdSize(CordovaArgs josnArray) {
        // Replies with a JSON object holding sdUsefulSize, sdUsedSize and downloadSize, in
        // whatever units PhoneUtils returns.
        Map<String, Object> map = new HashMap<>();
        map.put("sdUsefulSize", PhoneUtils.getSDUsefulSize(cordova.getActivity()));
        map.put("sdUsedSize", PhoneUtils.getSDUsedSize(cordova.getActivity()));
        map.put("downloadSize", PhoneUtils.getDownloadFileSize(cordova.getActivity()));
        sendMsgToJS(new Gson().toJson(map));
    }

    /**
     * 调整百度夜莺客服中心页面初始化
     *
     * @param josnArray
     */
    public void startYeying(CordovaArgs josnArray) {
        // The SDK singleton is initialised and given the back icon on every call, before the page
        // is shown.
        YeYingManager mYeYingManager = YeYingManager.sharedYYSDK();
        mYeYingManager.initWithToken("zxy", ".baidu.com"); // account, site_url
        mYeYingManager.configTitleBar(null, null, R.drawable.icon_back);
        try {
            // Any exception from show is displayed to the user in a dialog with its message;
            // nothing is sent back to JS.
            mYeYingManager.show(cordova.getActivity(), "online"); // online 在线咨询 page 企业介绍
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity());
            builder.setTitle("调起夜莺客服页面失败").setMessage(e.getMessage()).show();
        }
    }

    /**
     * 处理后台请求URL中 JSESSIONID参数传递 处理
     *
     * @param josnArray
     */
    public void setToken(CordovaArgs josnArray) {
        GlobalConstants.token = josnArray.optString(0);
        // Keeps only the text after the first equals sign, so JSESSIONID=abc123 becomes abc123.
        // Without an equals sign, indexOf returns -1, the start index becomes 0 and the whole
        // string is kept.
        GlobalConstants.token = GlobalConstants.token.substring(GlobalConstants.token.indexOf("=") + 1, GlobalConstants.token.length());
    }

    /**
     * 动态获取后台路径地址
     */
    public void setBackendUrl(CordovaArgs josnArray) {
        // The URL is stored before the upload call, so anything reading GlobalConstants.backendUrl
        // during that call already sees the new value.
        GlobalConstants.backendUrl = josnArray.optString(0);
        FileEncryptUtils.uploadDownloadInfo(cordova.getActivity(),
                new UploadDownloadInfoDao(cordova.getActivity()));
    }

    /**
     * 设置水印
     *
     * @param josnArray
     */
    public void setWaterMask(CordovaArgs josnArray) {
        String licenseKey = josnArray.optString(0);
        String licenseValue = josnArray.optString(1);
        // Arguments 0 and 1 go to the WaterMask singleton together with the activity;
        // setWaterMaskPath then selects the current path on the same instance.
        WaterMask.getInsatance().init(licenseKey, licenseValue, cordova.getActivity());
    }

    /**
     * 设置当前选中水印属性
     *
     * @param josnArray
     */
    public void setWaterMaskPath(CordovaArgs josnArray) {
        WaterMask.getInsatance().setCurPath(josnArray.optString(0));
    }

    /**
     * 气泡框弹出
     * josnArray 前三个元素依次为气泡框三行显示内容，
     * 点击结果通过 callbackContext 回传给 js。
     *
     * @param josnArray
     */
    public void popWindow(CordovaArgs josnArray, CallbackContext callbackContext) {
        // Read before posting to the UI thread; the three strings are passed to the pop-up in this
        // order.
        final String content = josnArray.optString(0);
        final String cancelText = josnArray.optString(1);
        final String confirmText = josnArray.optString(2);
        cordova.getActivity().runOnUiThread(() -> {
            String[] str = new String[]{content, cancelText, confirmText};
            new BaseCenterTipPop(cordova.getActivity(), str, option -> {
                // The chosen option goes to the callback passed with this call, not to a stored
                // field, so each pop-up answers its own caller.
                plugin.sendMessageToJSBySelfCallback(option, callbackContext);
            });
        });
    }

    /**
     * 状态栏文字颜色
     *
     * @param josnArray
     */
    public void statusbartext(CordovaArgs josnArray) {
        cordova.getActivity().runOnUiThread(() -> {
            boolean isBlack = josnArray.optBoolean(0);
            // true sets the dark-mode flag; false or a missing argument clears it.
            PhoneUtils.setMiuiStatusBarDarkMode(cordova.getActivity(), isBlack, "#ffffff");
        });
    }

    /**
     * 强制 webView resize 到可用视图内容区域
     *
     * @param josnArray
     */
    public void resize(CordovaArgs josnArray) {
        cordova.getActivity().runOnUiThread(() -> ResizeContentViewListener.getInstance(cordova.getActivity()).firstResizeForNavigation());
    }

    /**
     * 前端H5 输入框弹出键盘时的界面调整
     *
     * @param josnArray
     */
    public void inputState(CordovaArgs josnArray) {
        String flag = josnArray.optString(0);
        // Runs on the calling thread, unlike most window changes here, which are posted to the UI
        // thread.
        WindowManagerUtils.inputResize(cordova.getActivity(), flag);

    }

    /**
     * 获取网络状态
     *
     * @param josnArray
     */
    public void getNetWorkState(CordovaArgs josnArray) {
        boolean connected = NetUtils.isConnected(cordova.getActivity());
        if (connected) {
            // 0 means connected and 1 means offline, the same 0-for-yes convention as the
            // foreground check.
            sendMsgToJS("0");
        } else {
            sendMsgToJS("1");
        }
    }

    /**
     * FLAG_SECURE 安全视图标记，防截屏、录屏
     *
     * @param josnArray
     */
    public void enablePrevent(CordovaArgs josnArray) {
        cordova.getActivity().runOnUiThread(() -> {
            // true sets FLAG_SECURE, which keeps the window content out of screenshots and
            // non-secure displays; false or a missing argument clears it.
            if (josnArray.optBoolean(0)) {

                cordova.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                cordova.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        });

    }

    /**
     * 打开电子书
     *
     * @param josnArray
     */
    public void docTurnTo(CordovaArgs josnArray, CallbackContext callbackContext) {
        String path = josnArray.optString(0); // path 路径
        // 分享参数
        Constants.packageShareInfo(josnArray.optJSONObject(1), josnArray.optJSONObject(2), josnArray.optJSONObject(3),
                josnArray.optJSONObject(4), josnArray.optJSONObject(5));
        Intent intent = new Intent(cordova.getActivity(), EpubMainActivity.class);
        intent.putExtra("path", path);
        // Opened for a result, so onActivityResult can answer offEpubCB with 0 once the reader
        // closes, whatever its result code.
        cordova.startActivityForResult(this.plugin, intent, StatusConstants.DOC_REQUEST_CODE);
        andUtilPlugin = this.plugin;
        offEpubCB = callbackContext;
    }

    /**
     * 打开 pdf 文件
     *
     * @param josnArray
     */
    public void pdfTurnTo(CordovaArgs josnArray, CallbackContext callbackContext) {
        try {
            // Arguments 2 to 6 are share settings; argument 0 is the file URL and argument 1 the
            // title.
            JSONObject qqSpace = josnArray.optJSONObject(2); // qq空间参数
            JSONObject qq = josnArray.optJSONObject(3); // qq 参数
            JSONObject wxSpace = josnArray.optJSONObject(4); // 微信朋友圈
            JSONObject wx = josnArray.optJSONObject(5); // 微信好友
            JSONObject filter = josnArray.optJSONObject(6); // 过滤
            Constants.packageShareInfo(qqSpace, qq, wxSpace, wx, filter);
            Intent pdfIntent = new Intent(cordova.getActivity(), SimplePDFActivity.class);
            // The URL itself is not passed on. The viewer receives the download directory joined
            // with the name that StringUtils.getUrlName takes from the URL.
            pdfIntent.putExtra("path", PhoneUtils.getDownloadPath(cordova.getActivity()) + File.separator + StringUtils.getUrlName(josnArray.getString(0)));
            pdfIntent.putExtra("title", josnArray.getString(1));
            cordova.startActivityForResult(this.plugin, pdfIntent, StatusConstants.PDF_REQUEST_CODE);
            andUtilPlugin = this.plugin;
            offPdfCB = callbackContext;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开 本地Html 文件
     *
     * @param josnArray
     */
    public void openLocalHtml(CordovaArgs josnArray, CallbackContext callbackContext) {
        String webUrl = josnArray.optString(0);
        // The title comes from a string resource; only argument 0, the URL, is read from JS.
        String webTitle = plugin.cordova.getActivity().getString(R.string.local_html_title);
        Intent webIntent = new Intent(cordova.getActivity(), LocalWebViewActivity.class);
        webIntent.putExtra("webUrl", webUrl);
        webIntent.putExtra("webTitle", webTitle);
        cordova.startActivityForResult(this.plugin, webIntent, StatusConstants.HTML_REQUEST_CODE);
        andUtilPlugin = this.plugin;
        offHtmlCB = callbackContext;
    }

    /**
     * 调用Chrome的 WebView 打开网页
     * 支持 html5、css3、js
     *
     * @param josnArray
     */
    public void openChromeWebView(CordovaArgs josnArray, CallbackContext callbackContext) {
        String webUrl = josnArray.optString(0);
        String webTitle = josnArray.optString(1);
        Intent chromeIntent = new Intent(cordova.getActivity(), ChromeWebViewActivity.class);
        chromeIntent.putExtra("webUrl", webUrl);
        chromeIntent.putExtra("webTitle", webTitle);
        // Stored before launching and shared with webUrl; the request code differs, but
        // onActivityResult handles both the same way.
        this.webUrlCB = callbackContext;
        cordova.startActivityForResult(this.plugin, chromeIntent, StatusConstants.CHROME_REQUEST_CODE);
    }

    /**
     * 打开更新下载版本地址
     *
     * @param josnArray
     */
    public void versionDownload(CordovaArgs josnArray) {
        String url = josnArray.optString(0);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // The chooser opens only when some activity handles a plain http VIEW intent; otherwise
        // nothing happens.
        ActivityInfo defaultWebviewActivity = getDefaultWebViewInfo();
        if (defaultWebviewActivity != null) {
            cordova.getActivity().startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }

    /**
     * 调用 apk 下载
     * @param josnArray
     */
    public void apkDownloader(CordovaArgs josnArray) {
        // The app icon is decoded and passed to the downloader singleton along with URL argument
        // 0.
        Bitmap btMap = BitmapFactory.decodeResource(this.cordova.getActivity().getResources(), R.mipmap.icon);
        ApkDownloader.getInstance().judgeNetType(cordova.getActivity(), josnArray.optString(0), btMap);
    }

    /**
     * 销毁当前页面
     * @param josnArray
     */
    public void closeActivity(CordovaArgs josnArray) {
        ZXYApplication zApplication = (ZXYApplication) cordova.getActivity().getApplication();
        // Only the PDF or EPUB viewer is finished. Closing it returns to the launching activity
        // and triggers onActivityResult, which answers that viewer's stored callback with 0.
        if (zApplication.getCurrentActivity() instanceof SimplePDFActivity || zApplication.getCurrentActivity() instanceof EpubMainActivity) {
            zApplication.getCurrentActivity().finish();
        }
    }

    /**
     * 打开 web 页面加载 url
     * @param josnArray
     */
    public void webUrl(CordovaArgs josnArray,CallbackContext callbackContext) {
        this.webUrlCB = callbackContext;
        String webUrl = josnArray.optString(0);
        String webTitle = josnArray.optString(1);
        Intent webIntent = new Intent(cordova.getActivity(), WebViewActivity.class);
        webIntent.putExtra("webUrl", webUrl);
        webIntent.putExtra("webTitle", webTitle);
        // Uses SPECIAL_REQUEST_CODE; onActivityResult forwards the special_url extra from the
        // returned intent to webUrlCB.
        cordova.startActivityForResult(this.plugin, webIntent, StatusConstants.SPECIAL_REQUEST_CODE);
        andUtilPlugin = this.plugin;
    }

    /**
     * 获取手机系统默认浏览器
     * @return
     */
    public ActivityInfo getDefaultWebViewInfo() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addCategory("android.intent.category.BROWSABLE");
        // A bare http URI with the BROWSABLE category matches activities that open web links. The
        // first entry of the returned list is used, and null means none was found.
        intent.setDataAndType(Uri.parse("http://"), null);
        PackageManager pm = cordova.getActivity().getPackageManager();
        List<ResolveInfo> resolveSpecs = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        if (resolveSpecs != null && resolveSpecs.size() > 0) {
            return resolveSpecs.get(0).activityInfo;
        }
        return null;
    }

    /**
     * 当前应用是否在前台运行，前台返回 "0"，否则返回 "1"
     * @param josnArray
     */
    public void getCurrentRunningForeground(CordovaArgs josnArray) {
        // Runs on a new thread because it sleeps for 2000 ms first, so the answer reflects the
        // state about two seconds after the call.
        new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ActivityManager activityManager = (ActivityManager) cordova.getActivity().getSystemService(Context
                    .ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            // Replies 0 as soon as a foreground process has this app's process name; if none does,
            // 1 is sent after the loop.
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {  //获得运行在手机里面的所有进程信息

                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (processInfo.processName.equals(cordova.getActivity().getApplicationInfo().processName)) {
                        sendMsgToJS("0");
                        return;
                    }
                }

            }
            sendMsgToJS("1");

        }).start();

    }


    /**
     * 判断权限是否存在，并使用
     * @param josnArray
     * @return
     */
    public boolean permission(CordovaArgs josnArray) {
        // 检查权限
        if (PhoneUtils.checkPermission(cordova.getActivity(), 0)) {
            // Success is sent only when the check passes; otherwise nothing is sent from here, and
            // the method returns true in both cases.
            plugin.currentCallbackContext.success();
        }
        return true;
    }

    /**
     *  Activity  界面返回处理
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Dispatches by request code only; resultCode is reported for scans but ignored for the
        // viewer screens, which always answer 0.
        switch (requestCode) {
            case StatusConstants.SCAN_REQUEST_CODE: // 扫码
                if (intent != null && intent.getExtras() != null) {
                    String url = intent.getExtras().getString("result");
                    Map<String, String> map = new HashMap<>();
                    map.put("text", url);
                    // The code is the raw result code as a string; for RESULT_OK it is -1, giving
                    // the scanned text plus code -1.
                    map.put("code", resultCode + "");
                    plugin.sendMessageToJSBySelfCallback(mGson.toJson(map), scannerCb);
                } else {
                    // 取消扫码（返回键、没有相机权限）：没有结果，只回传 code
                    plugin.sendMessageToJSBySelfCallback(mGson.toJson(Collections.singletonMap("code", resultCode + "")), scannerCb);
                }
                break;
            case StatusConstants.DOC_REQUEST_CODE: // EPUB
                plugin.sendMessageToJSBySelfCallback("0", offEpubCB);
                break;

            case StatusConstants.PDF_REQUEST_CODE: // PDF
                plugin.sendMessageToJSBySelfCallback("0", offPdfCB);
                break;
            case StatusConstants.HTML_REQUEST_CODE: //本地html
                plugin.sendMessageToJSBySelfCallback("0", offHtmlCB);
                break;

            case StatusConstants.CHROME_REQUEST_CODE: // Chrome 内核页面，返回的数据同 WebView
            case StatusConstants.SPECIAL_REQUEST_CODE: //WebView处理返回的数据
                // Without a returned intent an empty string is sent, so the web caller still gets
                // an answer; an intent lacking the extra yields null.
                if (intent != null) {
                    String data = intent.getStringExtra("special_url");
                    plugin.sendMessageToJSBySelfCallback(data, webUrlCB);
                } else {
                    plugin.sendMessageToJSBySelfCallback("", webUrlCB);
                }
                break;

        }
    }

    /**
     * 切回竖屏时通知 js
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a change to portrait is reported; changes to landscape send nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            sendMsgToJS("por");
        }
    }

    /**
     * 信息回调
     *
     * @param string
     */
    public void sendMsgToJS(String string) {
        // Replies through the plugin's sendMessageToJS, not through any of the stored callbacks.
        plugin.sendMessageToJS(string);
    }

    public void onDestroy() {
        // Clears the static handle so it no longer refers to this plugin after destruction.
        andUtilPlugin = null;
    }
}
