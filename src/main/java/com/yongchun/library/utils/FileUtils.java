/*
 * Helpers around local media: grouping paths into folders by parent directory, reading video
 * durations, sorting media and folders, and creating a file for camera output.
 */
package com.yongchun.library.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.yongchun.library.model.LocalMedia;
import com.yongchun.library.model.LocalMediaFolder;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class FileUtils {

    /**
     * 已有列表里找路径所在的文件夹，没有就新建一个（不加入列表）
     */
    public static LocalMediaFolder getMediaFolder(String path, List<LocalMediaFolder> folders) {
        // Folders are matched by the absolute path of the file's parent, so the path must have a
        // parent component.
        String dirPath = new File(path).getParentFile().getAbsolutePath();
        for (LocalMediaFolder folder : folders) {
            if (dirPath.equals(folder.getPath())) {
                return folder;
            }
        }
        // The new folder is not added to folders; the caller must add it, or each lookup creates
        // another one.
        return getNewMediaFolder(path);
    }

    public static LocalMediaFolder getNewMediaFolder(String path) {
        File dir = new File(path).getParentFile();
        LocalMediaFolder folder = new LocalMediaFolder();
        folder.setName(dir.getName());
        folder.setPath(dir.getAbsolutePath());
        folder.setFirstMediaPath(path);
        return folder;
    }

    /**
     * 视频时长，毫秒；读不出来时为0
     */
    public static long getDurationByMetadata(Activity activity, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration is parsed from the metadata string; a missing value, an unreadable file
            // or a bad number all give 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 新的在前
    public static void sortMediaByDate(List<LocalMedia> medias) {
        Collections.sort(medias, (a, b) -> Long.compare(b.getTime(), a.getTime()));
    }

    // 文件多的在前
    public static void sortFolder(List<LocalMediaFolder> folders) {
        Collections.sort(folders, (a, b) -> Integer.compare(b.getImageNum(), a.getImageNum()));
    }

    /**
     * 拍照保存的文件
     */
    public static File createCameraFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
