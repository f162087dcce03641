/*
 * Wraps a document display: the constructor inflates a layout into this RelativeLayout and finds
 * the GSDocViewGx inside it, and the getter hands that view to callers.
 */
package com.zxy.studentapp.business.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.gensee.view.GSDocViewGx;
import com.zxy.studentapp.R;

public class LiveDocView extends RelativeLayout {
    GSDocViewGx mGsDocView;

    public LiveDocView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.live_doc, this, true);
        mGsDocView = findViewById(R.id.live_gs_rt_doc);
    }

    public GSDocViewGx getmGsDocView() {
        return mGsDocView;
    }
}
