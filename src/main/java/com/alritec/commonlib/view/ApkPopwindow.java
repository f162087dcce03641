/*
 * Centered popup that reports an APK download. The base constructor inflates and shows the layout
 * at once, then initView binds the text, the progress bar and the retry button. The caller drives
 * it with updateProgress while downloading, then finish or error. Pressing retry closes the popup
 * and hands control back through the callback.
 */
package com.alritec.commonlib.view;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alritec.commonlib.R;

public class ApkPopwindow extends BaseCenterPop{
    private final Activity activity;
    private TextView popDownloadTv;
    private ProgressBar popProgressView;
    private TextView retryBtn;

    public interface ApkPopCallBack {
        void callback();
    }

    public ApkPopwindow(Activity activity, ApkPopCallBack back) {
        super(activity, R.layout.pop_verison_download);
        // initView runs before activity is assigned, so it may only use contentView, which the
        // base constructor has already inflated.
        initView(back);
        this.activity = activity;
    }

    private void initView(final ApkPopCallBack back) {
        popProgressView = (ProgressBar) contentView.findViewById(R.id.pop_progress_view);
        popDownloadTv = (TextView) contentView.findViewById(R.id.pop_download_tv);

        retryBtn = (TextView) contentView.findViewById(R.id.pop_download_retry_btn);
        // The popup is dismissed before the callback runs.
        retryBtn.setOnClickListener(v -> {
            dismiss();
            back.callback();
        });
    }

    public void updateProgress(int progress) {
        // For progress 42 the label becomes the prefix string followed by "42%"; the bar gets the
        // same value.
        popDownloadTv.setText(activity.getString(R.string.apk_download_progress) + progress + "%");
        popProgressView.setProgress(progress);
    }

    public void finish() {
        popDownloadTv.setText(context.getString(R.string.apk_download_suc));
        // The bar is set to full before the popup closes.
        popProgressView.setProgress(100);
        dismiss();
    }

    public void error() {
        popDownloadTv.setText(context.getString(R.string.apk_download_failed));
        // The popup stays open on error so that the retry button can be used.
        retryBtn.setVisibility(View.VISIBLE);
    }
}
