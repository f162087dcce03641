/*
 * Builds and drives the overlay that asks before playing on a connection other than Wi-Fi. init
 * inflates the layout into the VideoView root and wires its button to root.onWifiTipSet.
 * wifiTipDisplay then writes the video size into the tip text or hides the overlay. Before init,
 * wifiTipDisplay does nothing because wifiTipWrapper is still null.
 */
package com.zxy.video.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zxy.videolib.R;

public class WifiTipView {

    private RelativeLayout wifiControllerWrapper;
    private VideoView root;
    private Context mContext;

    private float scale;

    private RelativeLayout wifiTipWrapper;
    private View wifiTipBtn;
    private TextView wifiTipText;

    public WifiTipView(VideoView root, Context mContext) {
        this.root = root;
        this.mContext = mContext;
        scale = mContext.getResources().getDisplayMetrics().density;
    }

    public void init() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Inflated with no parent, so the layout params are set explicitly before it is added to
        // the root.
        wifiControllerWrapper = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.video_wifi_tip_layout, null);
        wifiControllerWrapper.setLayoutParams(params);
        root.addView(wifiControllerWrapper);

        wifiTipWrapper = wifiControllerWrapper.findViewById(R.id.wifi_tip_wrapper);
        wifiTipBtn = wifiControllerWrapper.findViewById(R.id.wifi_tip_btn);
        wifiTipText = wifiControllerWrapper.findViewById(R.id.wifi_tip);

        wifiTipBtn.setOnClickListener(v -> root.onWifiTipSet());
    }

    /**
     * wifi提示区显示与否
     *
     * @param isWifiTipDisplay
     * @param videoSize
     */
    public void wifiTipDisplay(boolean isWifiTipDisplay, float videoSize) {
        if (wifiTipWrapper != null) {
            if (isWifiTipDisplay) {
                String b2mb_str = null;
                // Units are chosen by whole count: 5242880 bytes gives "5.0M", 2048 gives "2.0KB",
                // and 500 gives "500.0B". The format follows the default locale.
                float videoSize_kb = videoSize / 1024;
                float videoSize_b2mb = videoSize_kb / 1024;
                if ((int) videoSize_b2mb > 0) {
                    b2mb_str = String.format("%.1f", videoSize_b2mb) + "M";
                } else if ((int) videoSize_kb > 0) {
                    b2mb_str = String.format("%.1f", videoSize_kb) + "KB";
                } else {
                    b2mb_str = String.format("%.1f", videoSize) + "B";
                }

                try {
                    String format = (String) mContext.getResources().getText(R.string.wifi_tip_str);
                    // "$" in the string resource becomes the size, and the first match of that
                    // size text is colored. If any step throws, the catch leaves the overlay's
                    // visibility as it was.
                    format = format.replace("$", b2mb_str);
                    SpannableString spannableString = new SpannableString(format);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#42d2ad")), format.indexOf(b2mb_str), format.indexOf(b2mb_str) + b2mb_str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    wifiTipText.setText(spannableString);
                    wifiTipWrapper.setVisibility(View.VISIBLE);
                } catch (Exception e) {}
            } else {
                wifiTipWrapper.setVisibility(View.GONE);
            }
        }
    }


}
