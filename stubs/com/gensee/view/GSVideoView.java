// Stand-in for the Gensee SDK's com.gensee.view.GSVideoView: the view a room's video is drawn in; plain here
// (no frames are decoded), it keeps its render mode and clears to its background.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {

    public enum RenderMode {
        RM_ADPT_XY
    }

    private RenderMode renderMode = RenderMode.RM_ADPT_XY;

    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
    }

    /** back to the empty picture */
    public void renderDefault() {
        postInvalidate();
    }
}
