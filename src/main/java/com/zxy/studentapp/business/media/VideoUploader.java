/*
 * Uploads recorded videos as video/mp4 with no extra form fields. When ableUpload is false, it
 * refuses the upload and shows a toast on the UI thread. After a batch ends, it saves a cover
 * image for the value DeleteBusiness.peek() returns. A non-empty cover path is passed to the
 * ImgUploader if one is set, and then DeleteBusiness's deletion is started.
 */
package com.zxy.studentapp.business.media;

import android.text.TextUtils;

import com.cyvolio.recorder.Utils.DeleteBusiness;
import com.alritec.commonlib.utils.MediaUtils;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.studentapp.R;

import java.util.HashMap;

import okhttp3.MediaType;

import org.apache.cordova.CordovaInterface;

public class VideoUploader extends Uploader {

  private ImgUploader imgUploader;
  // 是否可以上传视频
  private boolean ableUpload;

  public VideoUploader(CordovaInterface cordovaInterface, String mediaUrl, MediaController mediaController, boolean ableUpload) {
    super(cordovaInterface, mediaUrl, mediaController);
    this.ableUpload = ableUpload;
  }

  @Override
  protected boolean judgeAction() {
    if (!ableUpload) {
      cordovaInterface
          .getActivity()
          .runOnUiThread(() -> ToastUtils.show(cordovaInterface.getActivity(), cordovaInterface.getActivity().getResources().getString(R.string.only_one_video)));
    }
    return ableUpload;
  }

  @Override
  protected MediaType getType() {
    return MediaType.parse("video/mp4");
  }

  @Override
  protected HashMap getParams() {
    return new HashMap();
  }

  @Override
  protected void nextAction() {
    MediaUtils.saveVideoCover(
        DeleteBusiness.getIntance().peek(), cordovaInterface.getActivity(), path -> {
          if (!TextUtils.isEmpty(path) && imgUploader != null) {
            imgUploader.upload(path);
          }
          DeleteBusiness.getIntance().startDelete();
        });
  }

  /**
   * Optional: without it, nextAction skips uploading the cover but still starts the deletion.
   */
  public void setImgUploader(ImgUploader imgUploader) {
    this.imgUploader = imgUploader;
  }
}
