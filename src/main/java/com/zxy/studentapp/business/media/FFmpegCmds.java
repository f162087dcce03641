/*
 * Re-encodes a video in place with EpEditor while a full-screen loading popup covers the screen.
 * The file is first renamed by prefixing its last path segment with "new_", so the command can
 * read it and write its output to the original path. On success the renamed input is deleted and a
 * media-scanner broadcast announces the file. On failure the partial output is deleted and the
 * renamed input is moved back. Both outcomes dismiss the popup and run the callback, so the caller
 * always continues.
 */
package com.zxy.studentapp.business.media;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zxy.studentapp.R;

import java.io.File;

public class FFmpegCmds {

  public static void transOption(
          final Activity context, View parentView, final String path, final CmdCallback cmdCallback) {
    String[] strs = path.split("/");
    // Example: for /a/clip.mp4 the last segment is clip.mp4, which gives /a/new_clip.mp4.
    final String newFilepath = path.replace(strs[strs.length - 1], "new_" + strs[strs.length - 1]);
    File file = new File(path);
    file.renameTo(new File(newFilepath));
    file.delete();
    // 先弹一个dialog
    final PopupWindow loading =
            new PopupWindow(
                    LayoutInflater.from(context).inflate(R.layout.trans_loading_layout, null),
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    loading.setOutsideTouchable(true);
    loading.setTouchable(true);
    loading.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    EpEditor.execCmd(
            "-i " + newFilepath + " " + path,
            0,
            new OnEditorListener() {
              @Override
              public void onSuccess() {
                // The listener's thread is not assumed to be the UI thread, so the popup is
                // dismissed through runOnUiThread.
                context.runOnUiThread(() -> loading.dismiss());
                new File(newFilepath).delete();
                Uri uri = Uri.fromFile(new File(path));
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                cmdCallback.callback();
              }

              @Override
              public void onFailure() {
                context.runOnUiThread(
                        new Runnable() {
                          @Override
                          public void run() {
                            loading.dismiss();
                          }
                        });
                // 转码失败：原文件改回原名，照原样上传
                new File(path).delete();
                new File(newFilepath).renameTo(new File(path));
                cmdCallback.callback();
              }

              @Override
              public void onProgress(float progress) {    }
            });
  }

  interface CmdCallback {
    void callback();
  }
}
