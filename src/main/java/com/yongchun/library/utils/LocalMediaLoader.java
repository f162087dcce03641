/*
 * Runs one MediaStore query through a CursorLoader and hands the cursor to the chosen handler,
 * which reports folders to the caller's listener.
 */
package com.yongchun.library.utils;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.yongchun.library.model.ImageTypeHandler;
import com.yongchun.library.model.LocalMediaFolder;
import com.yongchun.library.model.MediaTypeHandlerImpl;
import com.yongchun.library.model.VideoAndImgTypeHandler;
import com.yongchun.library.model.VideoTypeHandler;

import java.util.List;

/**
 * 按类型加载本地媒体：查询交给对应的MediaTypeHandlerImpl，结果按文件夹回调
 */
public class LocalMediaLoader {
    private final MediaTypeHandlerImpl handler;
    private final int type;
    private CursorLoader cursorLoader;

    public LocalMediaLoader(Activity activity, int type) {
        this.type = type;
        // TYPE_VIDEO and TYPE_VIDEO_AND_IMG get their own handlers; any other type falls back to
        // images.
        if (type == Constants.TYPE_VIDEO) {
            handler = new VideoTypeHandler(activity);
        } else if (type == Constants.TYPE_VIDEO_AND_IMG) {
            handler = new VideoAndImgTypeHandler(activity);
        } else {
            handler = new ImageTypeHandler(activity);
        }
    }

    public void loadAllImage(final LocalMediaLoadListener listener) {
        cursorLoader = handler.onCreateLoader(type, null);
        // The media type doubles as the loader id, and the listener runs for each cursor the
        // loader delivers.
        cursorLoader.registerListener(type, (loader, data) -> handler.onLoadFinished(loader, data, listener));
        cursorLoader.startLoading();
    }

    public void release() {
        if (cursorLoader != null) {
            // reset stops the loader and releases its data; before loadAllImage there is nothing
            // to reset.
            cursorLoader.reset();
        }
    }

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }
}
