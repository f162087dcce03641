/*
 * Integer codes for the media flow: the action codes MediaPopwindow passes to
 * MediaController.handleDispatch, a shared result code and request codes.
 */
package com.zxy.studentapp.business.media;

public class Constants {

  /* 打开视频拍摄 */
  public static final int TAKE_VIDEO = 34;
  /*  打开相机或者相册 */
  public static final int PIC_OR_VIDEO = 32;
  /* 公用结果 */
  public static final int RESULT_OK = 17;
  /* 直接打开拍摄页面 */
  public static final int TAKE_PIC = 33;
  /* 拍照或录像结果 返回 */
  public static final int TAKE_VIDEO_REQUEST = 18;
  public static final int TAKE_PIC_REQUEST = 19;
  public static final int TAKE_CAMERA_REQUEST = 20;
  public static final int PERMISSION = 48;
}
