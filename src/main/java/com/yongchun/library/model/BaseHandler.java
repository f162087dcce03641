/*
 * Turns a media cursor into folders on a background thread: for each row it finds the file's
 * parent directory, lists that whole directory once and keeps the names that the subclass's
 * typeFilter accepts. Each directory with at least one surviving file becomes a date-sorted
 * folder, and every surviving file also goes into one extra "all" folder. The folder list is
 * sorted and handed to the listener on the UI thread. Subclasses supply the loader and the
 * filters.
 */
package com.yongchun.library.model;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.Loader;

import com.yongchun.library.R;
import com.yongchun.library.utils.FileUtils;
import com.yongchun.library.utils.LocalMediaLoader;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class BaseHandler implements MediaTypeHandlerImpl {
    protected Activity mActivity;
    /**
     * Directories already scanned. It is a field and is not cleared here, so a directory handled
     * in one call is skipped in every later call on the same handler.
     */
    HashSet<String> mDirPaths = new HashSet<>();

    public BaseHandler(Activity context) {
        mActivity = context;
    }

    protected abstract boolean typeFilter(String filePath);

    protected abstract int mediaFilter();

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor data, final LocalMediaLoader.LocalMediaLoadListener localMediaLoadListener) {
        // The work runs off the UI thread because it touches the file system and reads video
        // metadata. Only the final callback is posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<LocalMediaFolder> mediaFolderList = new ArrayList<>();
                LocalMediaFolder allMediaFolder = new LocalMediaFolder();
                List<LocalMedia> allMedia = new ArrayList<>();

                while (data != null && !data.isClosed() && data.moveToNext()) {
                    String lastPath = data.getString(data.getColumnIndex(MediaStore.MediaColumns.DATA));
                    File lastImg = new File(lastPath);

                    // The row can name a file that has since been deleted. Such rows are skipped
                    // and add no folder.
                    if (!lastImg.exists()) {
                        continue;
                    }

                    File imgFile = lastImg.getParentFile();
                    if (imgFile == null || !imgFile.exists()) {
                        continue;
                    }
                    String dirPath = imgFile.getAbsolutePath();

                    // Many rows share one directory, but the directory listing below already
                    // collects all of its files. Later rows for the same directory are therefore
                    // skipped, so no file is added twice.
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                    }
                    // list() returns null when the directory cannot be read, and such a directory
                    // is passed over.
                    if(imgFile.list() == null){
                        continue;
                    }

                    LocalMediaFolder localMediaFolder = FileUtils.getMediaFolder(lastPath, mediaFolderList);
                    // Folder contents come from the directory listing, not from the cursor. The
                    // result can hold files that the cursor never returned, as long as typeFilter
                    // accepts their names.
                    File[] files = imgFile.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return typeFilter(filename);
                        }
                    });

                    ArrayList<LocalMedia> images = new ArrayList<>();
                    for (int j = 0; j < files.length; j++) {
                        File singleFile = files[j];
                        LocalMedia image = new LocalMedia(singleFile.getAbsolutePath());
                        image.setTime(singleFile.lastModified());

                        // Only paths ending in "mp4" are checked for duration. They are kept only
                        // when it lies between 3000 and 10000 inclusive: 2999 is dropped, 3000 and
                        // 10000 are kept, 10001 is dropped. Dropped videos go into neither list,
                        // and any other file gets duration 0.
                        if (singleFile.getAbsolutePath().endsWith("mp4")) {
                            long duration = FileUtils.getDurationByMetadata(mActivity, singleFile.getAbsolutePath());
                            if (duration < 3000 || duration > 10000) {
                                continue;
                            }
                            image.setDuration(duration);
                            allMedia.add(image);
                            images.add(image);
                        } else {
                            image.setDuration(0);
                            allMedia.add(image);
                            images.add(image);
                        }
                    }
                    // A directory whose files were all filtered out gets no folder. It still stays
                    // in mDirPaths.
                    if (images.size() > 0) {
                        FileUtils.sortMediaByDate(images);
                        localMediaFolder.setImages(images);
                        localMediaFolder.setImageNum(localMediaFolder.getImages().size());
                        mediaFolderList.add(localMediaFolder);
                    }
                }

                // When nothing survived, no "all" folder is built and the listener is not called
                // at all.
                if (allMedia.size() != 0) {
                    FileUtils.sortMediaByDate(allMedia);
                    allMediaFolder.setImages(allMedia);
                    allMediaFolder.setImageNum(allMediaFolder.getImages().size());
                    // allMedia has just been sorted, so its first entry is the cover path chosen
                    // for the "all" folder.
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
                // The cursor is closed here only on versions before Ice Cream Sandwich. On newer
                // versions it is left open for its owner to close.
                if (data != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    data.close();
                }
            }
        }).start();
    }
}
