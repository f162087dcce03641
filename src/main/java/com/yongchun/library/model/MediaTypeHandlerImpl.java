/*
 * Each media-type handler implements this contract: it builds the CursorLoader for its query and
 * turns the finished cursor into folders delivered to a listener.
 */
package com.yongchun.library.model;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.yongchun.library.utils.LocalMediaLoader;

public interface MediaTypeHandlerImpl {
    CursorLoader onCreateLoader(int id, Bundle args);

    void onLoadFinished(Loader<Cursor> loader, Cursor data, LocalMediaLoader.LocalMediaLoadListener localMediaLoadListener);
}
