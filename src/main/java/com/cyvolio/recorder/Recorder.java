/*
 * Records camera video to an mp4 file with a single toggle button and returns a RecorderResult. A
 * MediaRecorderManager shared with the orientation listener does the recording; startRecord takes
 * the directory and length limit from the launch Intent, and stopRecord either discards a failed
 * take or registers the file, sets the result and opens the DeleteBusiness prompt.
 */
package com.cyvolio.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.TextView;

import com.cyvolio.recorder.Utils.DeleteBusiness;
import com.cyvolio.recorder.Utils.MediaDataBaseUpdater;
import com.cyvolio.recorder.Utils.MediaRecorderManager;
import com.cyvolio.recorder.Utils.OrientationImpl;

import java.io.File;

/**
 * 录像页面：点一下开始录，再点一下（或到最长时间）结束，问是否保存到本地后带着"arg_result"返回
 */
public class Recorder extends Activity {
    public static final String ARG_RESULT = "arg_result";
    private static final String ARG_SAVE_DIR = "arg_save_dir";
    private static final String ARG_IS_LONG = "arg_is_long";
    // 短视频最长10秒，长视频最长100秒
    private static final int MAX_SHORT = 10 * 1000;
    private static final int MAX_LONG = 100 * 1000;

    private MediaRecorderManager mediaRecorderManager;
    private OrientationImpl orientationListener;
    private SurfaceView surfaceView;
    private TextView recordBtn;
    private String filePath;

    /**
     * @param saveDir 保存目录，空则存到系统的Movies目录
     */
    public static Intent newIntent(Context context, String saveDir, boolean isLong) {
        // Builds the launch Intent; isLong chooses the 100 second limit instead of 10 seconds.
        Intent intent = new Intent(context, Recorder.class);
        intent.putExtra(ARG_SAVE_DIR, saveDir);
        intent.putExtra(ARG_IS_LONG, isLong);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);
        surfaceView = findViewById(R.id.surface_view);
        recordBtn = findViewById(R.id.record_btn);
        mediaRecorderManager = new MediaRecorderManager();
        // OrientationImpl is handed the same manager that records, whose orientation value is read
        // only when start runs.
        orientationListener = new OrientationImpl(this, mediaRecorderManager);
        // One button toggles on the manager's recording flag, so after a failed start the next tap
        // tries to start again.
        recordBtn.setOnClickListener(v -> {
            if (mediaRecorderManager.isRecording()) {
                stopRecord();
            } else {
                startRecord();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationListener.enable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationListener.disable();
    }

    private void startRecord() {
        String saveDir = getIntent().getStringExtra(ARG_SAVE_DIR);
        File dir = TextUtils.isEmpty(saveDir)
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) : new File(saveDir);
        dir.mkdirs();
        filePath = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        int maxDuration = getIntent().getBooleanExtra(ARG_IS_LONG, false) ? MAX_LONG : MAX_SHORT;
        try {
            // Reaching maxDuration fires the info listener, which ends the take the same way a
            // second tap does.
            mediaRecorderManager.start(surfaceView.getHolder().getSurface(), filePath, maxDuration,
                    (mr, what, extra) -> {
                        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                            stopRecord();
                        }
                    });
            recordBtn.setText(R.string.recorder_stop);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while configuring or starting releases the recorder, clearing the
            // recording flag, and the button text is left unchanged.
            mediaRecorderManager.release();
        }
    }

    private void stopRecord() {
        // stop reports false when the take produced no valid file, and it always releases the
        // recorder.
        boolean recorded = mediaRecorderManager.stop();
        recordBtn.setText(R.string.recorder_start);
        File file = new File(filePath);
        if (!recorded) {
            // 没录成（时间太短）：删掉坏文件，留在本页重新录
            file.delete();
            return;
        }
        new MediaDataBaseUpdater().update(this, file);
        // The result is set before the prompt so it is already in place whenever the page closes.
        setResult(RESULT_OK, new Intent().putExtra(ARG_RESULT, new RecorderResult(filePath)));
        // 保存或删除都会关掉页面
        DeleteBusiness.getIntance().showTip(this, filePath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a recorder that is still running if the page is destroyed mid-take.
        mediaRecorderManager.release();
    }
}
