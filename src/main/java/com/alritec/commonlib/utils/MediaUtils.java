/*
 * Grabs a frame from a video on a background thread and writes it as a PNG, named by the current
 * millisecond time, under the directory path returned by PhoneUtils.getNormalPath. It then hands
 * the image path back through CoverCallback on the activity's UI thread, or an empty string when
 * no file exists after the attempt.
 */
package com.alritec.commonlib.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaUtils {

    public interface CoverCallback {
        void callBack(String path);
    }

    public static void saveVideoCover(final String videoPath, final Activity activity, final CoverCallback coverCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();//实例化MediaMetadataRetriever对象
                mmr.setDataSource(videoPath);
                final Bitmap bitmap = mmr.getFrameAtTime();//获得视频第一帧的Bitmap对象
                // The name is appended directly to the returned path, so it lands inside that
                // directory only if the path ends with a separator.
                final String photoPath = PhoneUtils.getNormalPath(activity)
                        + System.currentTimeMillis() + ".png";
                FileOutputStream fileOutputStream = null;
                File file = new File(photoPath);
                try {
                    mmr.release();//取完第一帧后释放MediaMetadataRetriever
                    // Removing any existing file at this path means createNewFile always starts
                    // from an empty file.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    fileOutputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removing a partly written file here makes the callback report an empty
                    // string instead of a broken path.
                    file.delete();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Because this runs in finally, the callback fires whether or not writing
                    // succeeded, but only once the try block has been entered.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            coverCallback.callBack(file.exists() ? photoPath : "");
                        }
                    });
                }
            }
        }
        ).start();
    }
}
