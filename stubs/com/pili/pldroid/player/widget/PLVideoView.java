// Stand-in for the PLDroid player 2.x (com.pili.pldroid.player.widget.PLVideoView, not served by any registry here):
// a FrameLayout with a SurfaceView that keeps the player's state (path, options, playing, paused, stopped) and draws
// nothing. A start without a path reports ERROR_CODE_OPEN_FAILED to the error listener.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;

public class PLVideoView extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    private final SurfaceView surfaceView;
    private String videoPath;
    private AVOptions avOptions;
    private int displayAspectRatio;
    private PLOnErrorListener onErrorListener;
    private int state = STATE_IDLE;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDisplayAspectRatio(int ratio) {
        displayAspectRatio = ratio;
    }

    public void setAVOptions(AVOptions options) {
        avOptions = options;
    }

    public void setVideoPath(String path) {
        stopPlayback();
        videoPath = path;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    /**
     * Unlike the player library, which opens and decodes the stream here, start only sets the
     * playing state, so a non-empty path that leads nowhere never reaches the error listener.
     */
    public void start() {
        if (videoPath == null || videoPath.isEmpty()) {
            if (onErrorListener != null) {
                onErrorListener.onError(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
            }
            return;
        }
        state = STATE_PLAYING;
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
        }
    }

    public void stopPlayback() {
        state = STATE_IDLE;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
}
