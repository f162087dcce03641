/*
 * Lets JS pick one or several images, after camera and storage permission, and then uploads each
 * chosen file in turn to a URL sent from JS. A photo action stores the URL and maximum count, then
 * either opens the picker at once or asks for permission and opens it from
 * onRequestPermissionResult. The picker's result feeds upload, which drives a Handler state
 * machine that uploads files one by one. Progress reaches JS as keep-alive strings on the latest
 * callback: "1" when a batch starts, "0" on a failed file, and a list of server responses when the
 * queue runs dry.
 */
package com.veldetra.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.sgitg.tsyxy.R;
import com.yongchun.library.utils.Constants;
import com.yongchun.library.view.ImageSelectorActivity;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.common.http.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONException;

/**
 * 图片工具类
 */
public class PictureUtils extends CordovaPlugin {
    /**
     * Action names as sent from JS.
     */
    private static final String ACTION_CAP = "capture";
    private static final String ACTION_PHOTO_SINGAL = "photoSingal";
    private static final String ACTION_PHOTO_MULTIPLE = "photoMultiple";
    private static final String REQUEST_PERMISSION = "permission";
    /**
     * Permission request codes; onRequestPermissionResult uses them to choose which picker to open
     * once permission is granted.
     */
    public static final int CAMERA_REQUEST_CODE = 0x1000;
    public static final int PICTURE_REQUEST_CODE = 0x1010;
    public static final int NORMAL_REQUEST_CODE = 0x1110;
    /**
     * Replaced on each execute, so all upload progress goes to whichever call came last.
     */
    private CallbackContext mCallbackContext = null;
    private Activity mContext = null;
    /**
     * Static: set by a photo action and read by startUp when each upload runs.
     */
    private static String hostUrl;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    /**
     * Static maximum selection count handed to the picker; both photo actions overwrite it before
     * any picker opens.
     */
    private static int MAX_NUM = 3;
    private static String apkPath;

    @Override
    public boolean execute(String command, CordovaArgs _json, CallbackContext callbackContext) throws JSONException {
        mCallbackContext = callbackContext;
        mContext = this.cordova.getActivity();
        if (ACTION_PHOTO_SINGAL.equals(command)) {
            // Argument 0 is the upload URL and argument 1 the maximum count; a missing or mistyped
            // argument throws JSONException out of execute.
            hostUrl = _json.getString(0);
            MAX_NUM = _json.getInt(1);
            // Without permission the picker is opened later from onRequestPermissionResult;
            // returning true keeps the JS call open meanwhile.
            if (!checkPermission(CAMERA_REQUEST_CODE))
                return true;
            gotoSingal();


            return true;
        } else if (ACTION_PHOTO_MULTIPLE.equals(command)) {
            hostUrl = _json.getString(0);
            MAX_NUM = _json.getInt(1);
            if (!checkPermission(PICTURE_REQUEST_CODE))
                return true;
            gotoMutil();

            return true;
        } else if (REQUEST_PERMISSION.equals(command)) {
            checkPermission(NORMAL_REQUEST_CODE);
            return true;
        }
        // CordovaPlugin's default execute returns false, which Cordova reports as an unknown
        // action.
        return super.execute(command, _json, callbackContext);
    }

    private boolean judgeNum() {
        // Only exactly zero is refused, with a toast instead of the picker.
        if (MAX_NUM == 0) {
            ToastUtils.show(cordova.getActivity(), cordova.getActivity().getString(R.string.too_many_pic));
            return false;
        }
        return true;
    }

    private void gotoSingal() {
        if (judgeNum()) {
            // Request code 0x42 is the one onActivityResult accepts.
            Intent intent = ImageSelectorActivity.getInitIntent(mContext, MAX_NUM, ImageSelectorActivity.MODE_SINGLE, true, false, true, Constants.TYPE_IMAGE, false);
            cordova.startActivityForResult(this, intent, 0x42);
        }
    }

    private void gotoMutil() {
        if (judgeNum()) {
            Intent intent = ImageSelectorActivity.getInitIntent(mContext, MAX_NUM, ImageSelectorActivity.MODE_MULTIPLE, true, false, true, Constants.TYPE_IMAGE, false);
            cordova.startActivityForResult(this, intent, 0x42);
        }
    }

    private boolean checkPermission(int requestCode) {
        // Only CAMERA is checked, but a request asks for both CAMERA and WRITE_EXTERNAL_STORAGE.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cordova.requestPermissions(this, requestCode, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            return false;
        }
        return true;
    }

    public void sendMessageToJS(String content) {
        if (mCallbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, content);
            result.setKeepCallback(true);
            mCallbackContext.sendPluginResult(result);
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * plugin, so all upload steps run there in message order.
     */
    private final Handler jsHander = new UploadHandler();

    public void upload(ArrayList<String> mPathList) {
        // Queuing 3 before 4 makes JS receive "1" and resList empty before the first file's upload
        // starts.
        picList.clear();
        picList.addAll(mPathList);
        jsHander.sendEmptyMessage(3);
        jsHander.sendEmptyMessage(4);

    }

    /**
     * 逐张上传图片：3 开始，4 上传下一张，1 单张成功，0 失败，2 全部完成
     */
    class UploadHandler extends Handler {
        /**
         * Response bodies collected for the current batch.
         */
        ArrayList<String> resList = new ArrayList<>();

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // No 4 is queued after a failure, so the remaining files of the batch are not
                    // sent and no final list follows.
                    sendMessageToJS("0");
                    break;
                case 1:
                    resList.add((String) msg.obj);
                    sendEmptyMessage(4);
                    break;
                case 2:
                    // ArrayList.toString joins the bodies, e.g. bodies x and y give "[x, y]".
                    sendMessageToJS(resList.toString());
                    break;
                case 3:
                    sendMessageToJS("1");
                    resList.clear();
                    break;
                case 4:
                    try {
                        // remove(0) on an empty list throws, which is how the end of the queue is
                        // detected: with two paths the messages go 4, 1, 4, 1, 4, then 2. An
                        // exception from startUp also lands in the catch.
                        String addrs = picList.remove(0);
                        startUp(addrs);
                    } catch (Exception e) {
                        sendEmptyMessage(2);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private ArrayList<String> picList = new ArrayList<>();

    private void startUp(String addrs) {


        HashMap<String, String> requestBody = new HashMap<>();
        // Form fields passed to HttpUtils.uploadFile along with the image/png media type: the
        // local path and a "300,300" cutSize.
        requestBody.put("file", addrs);
        requestBody.put("cutSize", "300,300");
        HttpUtils.getInsatance(cordova.getActivity()).uploadFile(hostUrl, requestBody,
                MediaType.parse("image/png"), new HttpUtils.HttpCallback() {
                    @Override
                    public void sucCallback(Response response) throws IOException {
                        Message msg = jsHander.obtainMessage();
                        msg.what = 1;
                        // The body can be read only once; an IOException here is thrown back into
                        // HttpUtils and no message is sent.
                        msg.obj = response.body().string();
                        jsHander.sendMessage(msg);
                        // 主线程的Handler通知回调结果
                    }

                    @Override
                    public void failedCallback(String reason) {
                        Message msg = jsHander.obtainMessage();
                        msg.what = 0;
                        // The failure reason is not forwarded; JS only sees "0".
                        jsHander.sendMessage(msg);
                    }
                });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker sends nothing to JS.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x42) {
            // "outputList" carries the selected file paths, which upload copies into picList.
            ArrayList<String> mPathList = (ArrayList<String>) data.getSerializableExtra("outputList");
            upload(mPathList);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as denied, and one
        // denied permission is enough to refuse.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            granted = granted && grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            return; // 相机或存储权限被拒绝（或请求被打断），不打开选择页
        }
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                gotoSingal();
                break;
            case PICTURE_REQUEST_CODE:
                gotoMutil();
                break;
            case NORMAL_REQUEST_CODE:
                // This case only asks for permission, so nothing more happens and JS gets no
                // result.
                break;
            default:
                break;
        }

    }
}
