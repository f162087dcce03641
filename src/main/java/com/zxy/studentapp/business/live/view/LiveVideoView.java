/*
 * Wraps a video display the same way: the constructor inflates a layout into this RelativeLayout,
 * finds the GSVideoView inside it, and the getter hands that view to callers such as PcPlayerView.
 */
package com.zxy.studentapp.business.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.gensee.view.GSVideoView;
import com.zxy.studentapp.R;

public class LiveVideoView extends RelativeLayout {
    private GSVideoView mGsVideoView;

    public LiveVideoView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.live_video, this, true);
        mGsVideoView = findViewById(R.id.live_gs_rt_video);
    }

    public GSVideoView getRtVedio() {
        return mGsVideoView;
    }
}
