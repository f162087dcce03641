/*
 * Turns a media cursor into folders on a background thread, using only the rows themselves and
 * never listing directories. Each existing file becomes one entry, grouped by its parent directory
 * path, and is also added to an "all" folder. When the subclass's mediaFilter() reports video,
 * each entry's duration is read from the cursor and entries outside 3000–10000 are dropped. The
 * sorted folder list is then posted to the listener on the UI thread.
 */
package com.yongchun.library.model;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.Loader;

import com.yongchun.library.R;
import com.yongchun.library.utils.Constants;
import com.yongchun.library.utils.FileUtils;
import com.yongchun.library.utils.LocalMediaLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 媒体查询的基类
 */
public abstract class BaseMediaInfoHandler implements MediaTypeHandlerImpl {
    protected Activity mActivity;
    HashSet<String> mDirPaths = new HashSet<>();

    public BaseMediaInfoHandler(Activity context) {
        mActivity = context;
    }

    protected abstract boolean typeFilter(String filePath);

    protected abstract int mediaFilter();

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data, final LocalMediaLoader.LocalMediaLoadListener localMediaLoadListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<LocalMediaFolder> mediaFolderList = new ArrayList<>();
                LocalMediaFolder allMediaFolder = new LocalMediaFolder();
                List<LocalMedia> allMedia = new ArrayList<>();

                while (data != null && !data.isClosed() && data.moveToNext()) {
                    String lastPath = data.getString(data.getColumnIndex(MediaStore.MediaColumns.DATA));
                    File lastImg = new File(lastPath);

                    // Rows whose file no longer exists on disk are skipped.
                    if (!lastImg.exists()) {
                        continue;
                    }

                    LocalMedia image = new LocalMedia(lastImg.getAbsolutePath());
                    image.setTime(lastImg.lastModified());
                    // The duration check depends on the handler's media type, not on the file
                    // name. Image handlers and mixed handlers keep every row, with duration 0.
                    if (mediaFilter() == Constants.TYPE_VIDEO) {
                        // parseLong needs the DURATION column to hold a decimal number. A value of
                        // 2500 is skipped, and 3000 through 10000 are kept.
                        long duration = Long.parseLong(data.getString(data.getColumnIndex(MediaStore.Video.Media.DURATION)));
                        if (duration < 3000 || duration > 10000) {
                            continue;
                        }
                        image.setDuration(duration);
                    } else {
                        image.setDuration(0);
                    }

                    allMedia.add(image);
                    boolean flag = false;
                    // This is a linear search that compares trimmed parent paths. Two files in the
                    // same directory land in the same folder, and the first file from a new
                    // directory creates that folder.
                    for (int i = 0; i < mediaFolderList.size(); i++) {
                        if (mediaFolderList.get(i).getPath().trim().equals(lastImg.getParentFile().getAbsolutePath().trim())) {
                            mediaFolderList.get(i).addImage(image);
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        LocalMediaFolder mediaFolder = FileUtils.getNewMediaFolder(lastPath);
                        mediaFolder.addImage(image);
                        mediaFolderList.add(mediaFolder);
                    }
                }
                // Counts and sorting are applied only after all rows are read, because addImage
                // appends one entry at a time.
                for (LocalMediaFolder mediaFolder : mediaFolderList) {
                    mediaFolder.setImageNum(mediaFolder.getImages().size());
                    FileUtils.sortMediaByDate(mediaFolder.getImages());
                }

                // An empty result builds no "all" folder and never calls the listener.
                if (allMedia.size() != 0) {
                    FileUtils.sortMediaByDate(allMedia);
                    allMediaFolder.setImages(allMedia);
                    allMediaFolder.setImageNum(allMediaFolder.getImages().size());
                    allMediaFolder.setFirstMediaPath(allMedia.get(0).getPath());
                    allMediaFolder.setName(mActivity.getString(R.string.all_image));
                    mediaFolderList.add(allMediaFolder);
                    FileUtils.sortFolder(mediaFolderList);

                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                localMediaLoadListener.loadComplete(mediaFolderList);
                            }
                        });
                    }

                }
                // The cursor is closed here only before Ice Cream Sandwich. On newer versions it
                // is left open for its owner.
                if (data != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    data.close();
                }
            }
        }).start();
    }
}
