// Stand-in for the Gensee SDK's com.gensee.view.GSDocViewGx: the view a room's documents are drawn in; plain here.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSDocViewGx extends View {

    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** pages fit the view's width, top aligned */
    public void showAdaptViewWidthAlignTop() {
        postInvalidate();
    }
}
