/*
 * Takes one photo with the system camera and counts the faces in it with Android's FaceDetector.
 * detectFace stores the callback and starts the camera from the UI thread. The photo comes back
 * through onActivityResult, which the plugin forwards here, and that method answers the stored
 * callback with the face count or an error.
 */
package com.zxy.studentapp.business.facedetect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.provider.MediaStore;

import com.alritec.commonlib.utils.PhoneUtils;
import com.veldetra.utils.FaceDetectPlugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;

/**
 * 人脸检测：调用相机拍一张照片，用FaceDetector找出其中的人脸，把人脸数告诉页面
 */
public class FaceDetectController {

    /**
     * Request code that lets onActivityResult ignore results meant for other requests.
     */
    private static final int TAKE_PHOTO_REQUEST = 0x2010;
    // 一张照片中最多找的人脸数
    private static final int MAX_FACES = 10;
    private static final String NO_PHOTO = "no photo";
    private static final String NO_FACE = "no face";

    private FaceDetectPlugin cordovaPlugin;
    private CordovaInterface cordovaInterface;
    /**
     * Callback of the latest detectFace call; a second call before the photo comes back replaces
     * it.
     */
    private CallbackContext callbackContext;

    public FaceDetectController(FaceDetectPlugin plugin, CordovaInterface cordovaInterface) {
        this.cordovaPlugin = plugin;
        this.cordovaInterface = cordovaInterface;
    }

    /**
     * 拍照并检测人脸，结果为人脸数，没有照片或没有人脸时返回错误
     */
    public void detectFace(CordovaArgs args, CallbackContext callbackContext) {
        // Without camera permission the method returns at once and no photo is taken.
        if (!PhoneUtils.checkCameraPermission(cordovaInterface.getActivity())) {
            return;
        }
        this.callbackContext = callbackContext;
        cordovaInterface.getActivity().runOnUiThread(() -> {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Started through Cordova with the plugin, so the result reaches the plugin's
            // onActivityResult.
            cordovaInterface.startActivityForResult(cordovaPlugin, intent, TAKE_PHOTO_REQUEST);
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != TAKE_PHOTO_REQUEST || callbackContext == null) {
            return;
        }
        // 未指定输出文件时，相机把照片放在"data"中返回
        Bitmap photo = null;
        // A cancelled capture or missing extras leaves photo null, which is reported as "no
        // photo".
        if (resultCode == Activity.RESULT_OK && intent != null && intent.getExtras() != null) {
            // This is the small thumbnail the camera app puts in the extras.
            photo = (Bitmap) intent.getExtras().get("data");
        }
        if (photo == null) {
            callbackContext.error(NO_PHOTO);
            return;
        }
        int count = findFaces(photo);
        // Zero faces is an error for the page; otherwise success carries the count, which is at
        // most MAX_FACES.
        if (count == 0) {
            callbackContext.error(NO_FACE);
        } else {
            callbackContext.success(count);
        }
    }

    private int findFaces(Bitmap photo) {
        // FaceDetector只处理RGB_565且宽度为偶数的图片
        Bitmap bitmap = photo.copy(Bitmap.Config.RGB_565, false);
        // An odd width drops the last column, so 161 becomes 160; an even width stays as it is.
        int width = bitmap.getWidth() - bitmap.getWidth() % 2;
        if (width != bitmap.getWidth()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight());
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        // The detector is sized to the cropped bitmap, and findFaces returns how many array slots
        // it filled.
        return new FaceDetector(width, bitmap.getHeight(), MAX_FACES).findFaces(bitmap, faces);
    }
}
