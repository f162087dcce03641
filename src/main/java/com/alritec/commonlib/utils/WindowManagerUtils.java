/*
 * Static helpers that change flags and the soft-input mode on a given Activity's window.
 * fullScreen and smallScreen each read the window's current layout attributes, set or clear the
 * same two bits (fullscreen and keep-screen-on), and write the attributes back, so the two calls
 * undo each other. inputResize moves its work onto the UI thread and maps a short string code to a
 * soft-input mode.
 */
package com.alritec.commonlib.utils;

import android.app.Activity;
import android.view.WindowManager;

public class WindowManagerUtils {
	public static boolean FULL_SCREEN=false;
	
	public static void fullScreen(Activity mActivity){
		WindowManager.LayoutParams attr = mActivity.getWindow().getAttributes();
		// OR-ing keeps any flags the window already has and only adds these bits.
		attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		attr.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// The attributes must be written back for the changed flags to take effect on the window.
		mActivity.getWindow().setAttributes(attr);
	}
	
	public static void smallScreen(Activity mActivity){
		WindowManager.LayoutParams attr = mActivity.getWindow().getAttributes();
		// AND with the complement clears just this bit and leaves every other flag as it was.
		attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		attr.flags &= (~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mActivity.getWindow().setAttributes(attr);
	}

    public static void inputResize(final Activity activity, final String mode) {
        // Posting to the UI thread lets callers on other threads use this method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "0" resizes, "1" pans and "2" asks for the keyboard to be shown; any other
                // string leaves the mode as it was, and a null mode throws when the switch runs.
                switch (mode) {
                    case "0":
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        break;

                    case "1":
                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                        break;
                    case "2":

                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        break;

                    default:
                        break;
                }
            }
        });

    }
}
