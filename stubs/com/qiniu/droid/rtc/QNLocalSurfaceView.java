// Stand-in for Qiniu RTC 1.x (com.qiniu.droid.rtc): the local camera preview view (a plain view: no camera here).
package com.qiniu.droid.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QNLocalSurfaceView extends FrameLayout {
    private QNLocalVideoCallback localVideoCallback;

    public QNLocalSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocalVideoCallback(QNLocalVideoCallback callback) {
        localVideoCallback = callback;
    }
}
