/*
 * Base for title-less media screens: onCreate builds a shared loading dialog, and subclasses
 * report playback position, accumulated play time, progress and the current MediaPlayBean.
 */
package com.zxy.studentapp.business.epub.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.zxy.studentapp.common.bean.MediaPlayBean;
import com.zxy.studentapp.common.view.BaseLoadDialog;

public abstract class MediaBaseActivity extends Activity {

    /**
     * Created in onCreate via createDialog, so it is null until then.
     */
    public BaseLoadDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createDialog();
        // Window features must be requested before content is set, so subclasses must call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void createDialog() {
        loadDialog = new BaseLoadDialog();
        loadDialog.createLoadDialog(this);
    }

    /**
     * 获取mediaplayer的当前播放进度
     */
    public abstract int getVideoViewCurrentPosition();

    /**
     * 获取本次视频播放的累计时长
     */
    public abstract long getInTime();


    public abstract float getProgress();

    public abstract MediaPlayBean getMediaPlayBean();
}
