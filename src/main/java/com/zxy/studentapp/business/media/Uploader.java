/*
 * Uploads a batch of media files one at a time and reports to JavaScript through
 * MediaController.sendMsgToJs. upload() fills MediaList and posts message 3, which sends "1" and
 * clears the results, then message 4. Each message 4 takes the head of the list and starts an HTTP
 * upload. A success posts 1, which stores the response body and posts 4 again. When the list is
 * empty, the resulting exception posts 2, which runs nextAction and sends the collected results.
 * Subclasses supply the go/no-go check, the form fields, the media type and the follow-up action.
 */
package com.zxy.studentapp.business.media;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zxy.studentapp.common.http.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Response;

import org.apache.cordova.CordovaInterface;

public abstract class Uploader {
  protected CordovaInterface cordovaInterface;
  private String mediaUrl;
  /**
   * The HTTP callbacks only post messages; all queue and result state is changed inside
   * handleMessage.
   */
  private final Handler jsHander = new UploadHandler();

  class UploadHandler extends Handler {
    /**
     * Response bodies for the current batch, in upload order.
     */
    ArrayList<String> resList = new ArrayList<String>();

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
          // 上传失败 回调js
        case 0:
          // A failure posts no further 4, so the remaining paths are not uploaded and nextAction
          // is not called.
          controller.sendMsgToJs("0");
          break;
          // 成功 拼接结果
        case 1:
          resList.add((String) msg.obj);
          sendEmptyMessage(4);
          break;
          // 成功 拼接结束
        case 2:
          nextAction();
          // toString gives the bracketed, comma-separated form, e.g. two bodies a and b become
          // "[a, b]".
          controller.sendMsgToJs(resList.toString());
          break;
          // 开始上传
        case 3:
          controller.sendMsgToJs("1");
          resList.clear();
          break;
          // 上传逻辑
        case 4:
          try {
            // On an empty list, remove(0) throws and ends the loop. For example, two files give
            // the sequence 4, 1, 4, 1, 4, 2.
            String mediaPath = MediaList.remove(0);
            startUp(mediaPath);
          } catch (Exception e) {
            sendEmptyMessage(2);
          }
          break;
        default:
          break;
      }
    }
  }

  private MediaController controller;
  private ArrayList<String> MediaList = new ArrayList<>();

  public Uploader(CordovaInterface cordovaInterface, String mediaUrl, MediaController mediaController) {
    this.cordovaInterface = cordovaInterface;
    this.mediaUrl = mediaUrl;
    controller = mediaController;
  }

  public void upload(String mediaPath) {
    if (!TextUtils.isEmpty(mediaPath)) {
      ArrayList<String> list = new ArrayList<>();
      list.add(mediaPath);
      upload(list);
    }
  }

  public void upload(ArrayList<String> mediaList) {
    if (mediaList == null || mediaList.size() == 0) {
      return;
    }
    // 首先做判断，是否可以进行下一步
    if (!judgeAction()) {
      return;
    }
    // Replaces any paths left over from an earlier batch.
    MediaList.clear();
    MediaList.addAll(mediaList);
    // 3 must come first so the previous results are cleared before the first upload adds to them.
    jsHander.sendEmptyMessage(3);
    jsHander.sendEmptyMessage(4);
  }

  // 构造参数，上传文件
  private void startUp(String mediaPath) {
    HashMap params = getParams();
    params.put("file", mediaPath);
    HttpUtils.getInsatance(cordovaInterface.getActivity()).uploadFile(mediaUrl, params, getType(), new HttpUtils.HttpCallback() {
      @Override
      public void sucCallback(Response response) throws IOException {
        Message message = jsHander.obtainMessage();
        message.what = 1;
        // The body is read here and only the string is handed to the handler. string() can throw
        // IOException, which this method declares.
        message.obj = response.body().string();
        jsHander.sendMessage(message);
      }

      @Override
      public void failedCallback(String errorMsg) {
        Message message = jsHander.obtainMessage();
        message.what = 0;
        jsHander.sendMessage(message);
      }
    });
  }

  protected abstract HashMap getParams();

  protected abstract boolean judgeAction();

  protected abstract MediaType getType();

  protected abstract void nextAction();
}
