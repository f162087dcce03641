/*
 * Maps raw orientation angles from the sensor listener onto three integer codes passed to the
 * recorder manager through setOrientaion. Angles outside the three ranges, and the unknown value
 * of -1, leave the last code in place.
 */
package com.cyvolio.recorder.Utils;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationImpl extends OrientationEventListener {

    private static final String TAG = "OrientationImpl";

    private final MediaRecorderManager mediaRecorderManager;

    public OrientationImpl(Context context, MediaRecorderManager mediaRecorder) {
        super(context);
        mediaRecorderManager = mediaRecorder;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (mediaRecorderManager == null) {
            return;
        }

        // map device rotation in degrees to the recorder's orientation codes
        if (orientation >= 0 && orientation <= 30 || orientation >= 330){
            // Near upright: 0–30 or 330–359 degrees, a band that wraps around zero.
            mediaRecorderManager.setOrientaion(0);
        } else if (orientation >=230 && orientation <= 310){
            // 230–310 degrees; 310–330 and 95–230 match no branch, so nothing is sent for them.
            mediaRecorderManager.setOrientaion(1);
        } else if (orientation > 30 && orientation < 95){
            mediaRecorderManager.setOrientaion(2);
        }
    }
}
