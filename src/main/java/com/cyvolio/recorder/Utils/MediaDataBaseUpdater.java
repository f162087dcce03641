/*
 * Passes one file to the media scanner as video/mp4 on a new thread so the system media index
 * picks it up; the callback only logs the scanned path and URI.
 */
package com.cyvolio.recorder.Utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Log;

import java.io.File;

public class MediaDataBaseUpdater {
    public void update(Context context, File file) {
        new Thread(() -> {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"video/mp4"},
                    (path, uri) -> Log.v("MediaScanWork", "file " + path + " was scanned seccessfully: " + uri));
        }).start();
    }
}
