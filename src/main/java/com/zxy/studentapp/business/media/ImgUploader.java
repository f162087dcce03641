/*
 * Supplies image settings to the Uploader base: uploads are typed image/png and carry a fixed
 * cutSize of 300,300, judgeAction always returns true, and nextAction does nothing.
 */
package com.zxy.studentapp.business.media;

import java.util.HashMap;

import okhttp3.MediaType;

import org.apache.cordova.CordovaInterface;

public class ImgUploader extends Uploader {
  public ImgUploader(CordovaInterface cordovaInterface, String mediaUrl, MediaController controller) {
    super(cordovaInterface, mediaUrl, controller);
  }

  @Override
  protected MediaType getType() {
    return MediaType.parse("image/png");
  }

  @Override
  protected HashMap getParams() {
    HashMap params = new HashMap();
    params.put("cutSize", "300,300");
    return params;
  }

  @Override
  protected boolean judgeAction() {
    return true;
  }

  @Override
  protected void nextAction() {

  }
}
