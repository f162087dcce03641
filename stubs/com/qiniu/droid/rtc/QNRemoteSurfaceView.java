// Stand-in for Qiniu RTC 1.x (com.qiniu.droid.rtc): the view a remote stream is drawn in (draws nothing here).
package com.qiniu.droid.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QNRemoteSurfaceView extends FrameLayout {
    public QNRemoteSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
