/*
 * Shows percentage hints while a gesture changes volume or brightness. Each hint has its own
 * Dialog, built on first use and then kept for reuse. Repeated show calls only replace the text,
 * and the dismiss methods do nothing before a dialog exists or while it is hidden.
 */
package com.zxy.video.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zxy.videolib.R;

/**
 * 手势调节音量、亮度时的提示框
 */
public class GestureDialogManager {
    private Activity activity;
    private Dialog volumeDialog;
    private TextView volumeText;
    private Dialog brightnessDialog;
    private TextView brightnessText;

    public GestureDialogManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 音量提示
     *
     * @param percent 0-100
     */
    public void showVolumeDialog(int percent) {
        // The TextView and its dialog are created together, so volumeText is set whenever
        // volumeDialog is.
        if (volumeDialog == null) {
            volumeText = new TextView(activity);
            volumeDialog = createDialog(volumeText);
        }
        // The percent is formatted into the gesture_volume string resource. show is skipped while
        // the dialog is already up, so repeated calls during a gesture only change the text.
        volumeText.setText(activity.getString(R.string.gesture_volume, percent));
        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
    }

    /**
     * 亮度提示
     *
     * @param percent 0-100
     */
    public void showBrightnessDialog(int percent) {
        if (brightnessDialog == null) {
            brightnessText = new TextView(activity);
            brightnessDialog = createDialog(brightnessText);
        }
        brightnessText.setText(activity.getString(R.string.gesture_brightness, percent));
        if (!brightnessDialog.isShowing()) {
            brightnessDialog.show();
        }
    }

    /**
     * Dismissing keeps the dialog object, so the next showVolumeDialog call shows the same window
     * again instead of building a new one.
     */
    public void dismissVolumeDialog() {
        if (volumeDialog != null && volumeDialog.isShowing()) {
            volumeDialog.dismiss();
        }
    }

    public void dismissBrightnessDialog() {
        if (brightnessDialog != null && brightnessDialog.isShowing()) {
            brightnessDialog.dismiss();
        }
    }

    private Dialog createDialog(TextView textView) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.argb(0x99, 0x00, 0x00, 0x00));
        textView.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels: on a screen with density 2.0 the padding is 32 px on every
        // side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        dialog.setContentView(textView);
        //不抢焦点与手势, 不变暗
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }
}
