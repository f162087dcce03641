/*
 * Connects Cordova calls to the native picker, camera and video recorder, and passes their results
 * to an image uploader and a video uploader. initUi and openShortVideo read the JS arguments and
 * build a fresh ImgUploader and VideoUploader pair, with the video uploader linked to the image
 * one. They also store the video URL, picture count and long-video flag that handleDispatch later
 * uses to build picker or recorder intents. onActivityResult sends picked files to the matching
 * uploader, sends a recorded video through FFmpegCmds first, and compresses and rotates a camera
 * photo on a worker thread before uploading it. The uploaders exist only after initUi or
 * openShortVideo has run.
 */
package com.zxy.studentapp.business.media;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldetra.utils.BasePlugin;
import com.cyvolio.recorder.Recorder;
import com.cyvolio.recorder.RecorderResult;
import com.cyvolio.recorder.Utils.DeleteBusiness;
import com.yongchun.library.utils.CropUtil;
import com.yongchun.library.view.ImageSelectorActivity;
import com.alritec.commonlib.utils.GsonInstance;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.media.Bean.SVBean;

import java.io.File;
import java.util.ArrayList;

import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.json.JSONObject;

public class MediaController {

  /**
   * Both uploaders are replaced on every initUi or openShortVideo call, so results always go to
   * the pair built by the latest call.
   */
  private VideoUploader videoUploader;
  private ImgUploader imgUploader;
  // video链接
  private String videoUrl;
  // 能拍摄的图片数
  private int pic_num = 1;
  private boolean isLongVideo = false;
  private BasePlugin cordovaPlugin;
  private CordovaInterface cordovaInterface;

  public MediaController(BasePlugin plugin, CordovaInterface cordovaInterface) {
    this.cordovaPlugin = plugin;
    this.cordovaInterface = cordovaInterface;
  }

  /**
   * Returns without any UI if the camera permission check fails. Otherwise it parses the
   * arguments, shows the popup and creates the uploaders, all on the UI thread.
   */
  public void initUi(final CordovaArgs data) {
    if (!PhoneUtils.checkCameraPermission(cordovaPlugin.cordova.getActivity())) {
      return;
    }
    cordovaInterface
        .getActivity()
        .runOnUiThread(
            () -> {
              String photo = "";
              String video = "";
              int picCount = 0;
              int videoCount = 0;
              boolean justByCamara = false;
              // The loop stops at the first null entry or the end of the array. If a type appears
              // twice, the later entry's values overwrite the earlier ones.
              for (int i = 0; !data.isNull(i); i++) {
                JSONObject jsonObject = data.optJSONObject(i);
                String type = jsonObject.optString("type");
                if ("photo".equals(type)) {
                  picCount = jsonObject.optInt("num");
                  justByCamara = jsonObject.optBoolean("byCamera");
                  photo = jsonObject.optString("url");
                } else if ("video".equals(type)) {
                  videoCount = jsonObject.optInt("num");
                  video = jsonObject.optString("url");
                  isLongVideo = jsonObject.optBoolean("isLong");
                }
              }
              pic_num = picCount;
              // The popup only learns whether any video is allowed: a video count of 0 passes
              // false.
              new MediaPopwindow(
                  cordovaInterface.getActivity(),
                  cordovaInterface.getActivity().getWindow().getDecorView(),
                  MediaController.this,
                  videoCount != 0,
                  video,
                  justByCamara);

              imgUploader = new ImgUploader(cordovaInterface, photo, this);
              // videoUrl is assigned inline here, so handleDispatch sees the same URL the video
              // uploader got.
              videoUploader = new VideoUploader(cordovaInterface, videoUrl = video, this, videoCount != 0);
              videoUploader.setImgUploader(imgUploader);
            });
  }

  /**
   * Opens the recorder directly, without the popup. The JSON in the first argument supplies the
   * URLs, the video count and the long-video flag.
   */
  public void openShortVideo(final CordovaArgs data) {
    cordovaInterface
        .getActivity()
        .runOnUiThread(
            () -> {
              // 短视频
              SVBean svBean = GsonInstance.getIntance().fromJson(data.optString(0), SVBean.class);
              imgUploader = new ImgUploader(cordovaInterface, svBean.getPicUrl(), this);
              videoUploader =
                  new VideoUploader(
                      cordovaInterface,
                      videoUrl = svBean.getvUrl(),
                      this,
                      svBean.getVideoNum() == 0);
              videoUploader.setImgUploader(imgUploader);
              Intent intent = Recorder.newIntent(
                  cordovaInterface.getActivity(), "", svBean.isLongVideo());
              cordovaInterface.startActivityForResult(cordovaPlugin, intent, Constants.TAKE_VIDEO_REQUEST);
            });
  }

  /**
   * Does nothing unless the permission check passes. Each case launches an activity whose request
   * code selects the branch in onActivityResult.
   */
  protected void handleDispatch(int dispatch) {
    if (!PhoneUtils.checkPermission(cordovaInterface.getActivity(), 0)) {
      return;
    }
    switch (dispatch) {
      case Constants.TAKE_VIDEO:
        Intent intent = Recorder.newIntent(cordovaInterface.getActivity(), "", isLongVideo);
        cordovaInterface.startActivityForResult(cordovaPlugin, intent, Constants.TAKE_VIDEO_REQUEST);
        break;
      case Constants.PIC_OR_VIDEO:
        // Example: pic_num 3 opens the multi-select picker. A pic_num of 1 or 0 falls through to
        // single selection.
        if (pic_num > 1) {
          Intent outPutPicList = ImageSelectorActivity.getInitIntent(
              cordovaInterface.getActivity(), pic_num, ImageSelectorActivity.MODE_MULTIPLE, true, false, true, TextUtils.isEmpty(videoUrl) ? com.yongchun.library.utils.Constants.TYPE_IMAGE
                      : com.yongchun.library.utils.Constants.TYPE_VIDEO_AND_IMG, false);
          cordovaInterface.startActivityForResult(cordovaPlugin, outPutPicList, Constants.TAKE_PIC_REQUEST);
        } else {
          Intent outPutPic = ImageSelectorActivity.getInitIntent(
              cordovaInterface.getActivity(),
              pic_num,
              ImageSelectorActivity.MODE_SINGLE,
              true,
              false,
              true,
                  TextUtils.isEmpty(videoUrl) ? com.yongchun.library.utils.Constants.TYPE_IMAGE
                          : com.yongchun.library.utils.Constants.TYPE_VIDEO_AND_IMG,
              false);
          cordovaInterface.startActivityForResult(cordovaPlugin, outPutPic, Constants.TAKE_PIC_REQUEST);
        }
        break;
      case Constants.TAKE_PIC:
        // Same as the single picker except for the final argument, which is true here, and the
        // camera request code.
        Intent takeCameraIntent = ImageSelectorActivity.getInitIntent(
            cordovaInterface.getActivity(), pic_num,
            ImageSelectorActivity.MODE_SINGLE, true, false, true,
                TextUtils.isEmpty(videoUrl) ? com.yongchun.library.utils.Constants.TYPE_IMAGE
                        : com.yongchun.library.utils.Constants.TYPE_VIDEO_AND_IMG, true);
        cordovaInterface.startActivityForResult(cordovaPlugin, takeCameraIntent, Constants.TAKE_CAMERA_REQUEST);
        break;
      default:
        break;
    }
  }

  /**
   * Each branch needs RESULT_OK together with its own request code. Any other result is ignored.
   */
  public void onActivityResult(
      int requestCode, int resultCode, Intent data) {
    if (cordovaInterface.getActivity().RESULT_OK == resultCode && Constants.TAKE_PIC_REQUEST == requestCode) {
      ArrayList<String> fileList = (ArrayList<String>) data.getSerializableExtra("outputList");
      // An empty selection returns without calling either uploader.
      if (fileList.size() == 0) {
        return;
      }
      ArrayList<String> images = new ArrayList<>();
      ArrayList<String> videos = new ArrayList<>();
      for (String filePath : fileList) {
        // 可以判断是否是视频
        if (filePath.contains("mp4")) {
          videos.add(filePath);
          DeleteBusiness.getIntance().add(filePath);
        } else {
          images.add(filePath);
        }
      }
      // Both uploaders are called even when one list is empty.
      imgUploader.upload(images);
      videoUploader.upload(videos);
    }

    if (cordovaInterface.getActivity().RESULT_OK == resultCode && Constants.TAKE_VIDEO_REQUEST == requestCode) {

      Bundle extras = data.getExtras();
      RecorderResult recorderResult = (RecorderResult) extras.get("arg_result");
      // 视频转码，再上传
      ArrayList<String> videoList = new ArrayList<>();
      // The list holds the original path. After transOption finishes, that path holds either the
      // transcoded output or the restored original.
      videoList.add(recorderResult.getFilepath());
      FFmpegCmds.transOption(
              cordovaInterface.getActivity(),
              cordovaInterface.getActivity().getWindow().getDecorView(),
              recorderResult.getFilepath(),
              () -> videoUploader.upload(videoList));
    }

    if (cordovaInterface.getActivity().RESULT_OK == resultCode && Constants.TAKE_CAMERA_REQUEST == requestCode) {
      ArrayList<String> fileList = (ArrayList<String>) data.getSerializableExtra("outputList");
      String path = fileList.get(0);
      // The JS side receives "-1" before compression begins.
      sendMsgToJs("-1");
      // Compression and rotation run off the UI thread, and the upload is posted back to it. The
      // upload still runs if the file is missing or an exception is caught.
      new Thread(
              () -> {
                try {
                  File file = new File(path);
                  if (file.exists()) {
                    CropUtil.compressPic(path);
                    CropUtil.rotateFileImgOrientation(path);
                  } else {
                    ToastUtils.showInMainThread(cordovaInterface.getActivity().getString(R.string.img_not_exist), cordovaInterface.getActivity());
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
                cordovaInterface.getActivity().runOnUiThread(() -> imgUploader.upload(fileList));
              }).start();
    }
  }

  /**
   * Forwards the string unchanged through the plugin's JS messaging.
   */
  public void sendMsgToJs(String content) {
    cordovaPlugin.sendMessageToJS(content);
  }
}
