package com.zxy.studentapp.business.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.base.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helpers of the share tests: a fresh app process has no SDK singletons yet.
 */
public class ShareTestSupport {

    /**
     * Must run before any getInstance in a test. Clearing the static "instance" fields makes the
     * next getInstance build a new object against the given context.
     */
    public static void freshProcess(Context context) throws Exception {
        for (Class<?> logic : new Class<?>[]{WechatSDKLogic.class, QQSDKLogic.class, WeiboSDKLogic.class}) {
            Field field = logic.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // the Weibo SDK fetches an "aid" from its server unless one is cached: keep the tests off the network
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "weibo_sdk_aid1"))) {
            out.write("{\"aid\":\"test\",\"sub\":\"test\"}".getBytes("UTF-8"));
        }
    }

    /** WeChat's release signature, as its SDK checks it. */
    private static final String WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** Puts a WeChat app on the device, as its SDK looks for it. */
    public static void installWeChat(Context context) {
        // WeChat counts as installed only when both the package name and this signature match what
        // its SDK compares against.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature(WECHAT_SIGNATURE)};
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Puts a Weibo app on the device, as its SDK looks for it (its identity service). */
    public static void installWeibo(Context context) {
        ResolveInfo weibo = new ResolveInfo();
        weibo.serviceInfo = new ServiceInfo();
        weibo.serviceInfo.packageName = "com.sina.weibo";
        weibo.serviceInfo.name = "com.sina.weibo.SdkIdentityService";
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.sina.weibo.action.sdkidentity").addCategory(Intent.CATEGORY_DEFAULT), weibo);
    }

    /** The intent WeChat starts the app's WXEntryActivity with to answer a request (command 1 auth, 2 share). */
    public static Intent wechatAnswers(Context context, BaseResp resp, int command) {
        Bundle extras = new Bundle();
        // The response's own fields, such as errCode, go in first. The message fields below sit
        // beside them in the same bundle.
        resp.toBundle(extras);
        // The checksum below is computed over this content, this SDK version and the package name.
        // Changing one of them without the others makes the SDK reject the intent.
        String content = "weixin://sendresp?appid=wx_student_app";
        int sdkVersion = com.tencent.mm.sdk.constants.Build.SDK_INT;
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", sdkVersion);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        try {
            // the SDK's checksum (its class com.tencent.mm.sdk.a.a.b is shadowed by the class com.tencent.mm.sdk.a.a)
            Object checksum = Class.forName("com.tencent.mm.sdk.a.a.b")
                    .getMethod("a", String.class, int.class, String.class).invoke(null, content, sdkVersion, "com.tencent.mm");
            extras.putByteArray("_mmessage_checksum", (byte[]) checksum);
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test here, rather than letting an intent without a
            // checksum be delivered.
            throw new IllegalStateException(e);
        }
        extras.putInt("_wxapi_command_type", command);
        return new Intent(context, WXEntryActivity.class).putExtras(extras);
    }

    /** A page-side callback that keeps what it is answered. */
    public static class Answers extends CallbackContext {
        /**
         * Copy-on-write because results may arrive from a worker thread while the test thread
         * reads them.
         */
        public final List<PluginResult> results = new CopyOnWriteArrayList<>();

        public Answers() {
            // Callback id "test" and no web view. The overridden sendPluginResult never touches
            // the web view.
            super("test", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            // Every result is kept, in order, with no finished check. A second send on the same
            // callback therefore shows up as a second entry.
            results.add(pluginResult);
        }
    }
}
