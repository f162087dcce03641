// Stand-in for the Gensee SDK's com.gensee.media.VODPlayer: plays a room's recording by a clock. It reports
// onInit with the recording's length and documents, then the position every TICK ms while playing, and stops at
// the end; pause, resume and seekTo move the clock. No picture or sound is decoded.
package com.gensee.media;

import com.gensee.room.LiveRoom;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VODPlayer {
    public static final int INIT_OK = 0;
    /** no recording of that id */
    public static final int ERR_NO_VOD = -101;
    static final long TICK = 500;

    private GSVideoView videoView;
    private GSDocViewGx docView;
    private OnOLPlayListener listener;
    private ScheduledExecutorService clock;
    private int duration;
    /** position when the clock last started or stopped */
    private int position;
    private long startedAt;
    private boolean playing;

    /**
     * The view is kept but never drawn into, unlike the SDK's player, which renders the
     * recording's video in it.
     */
    public void setGSVideoView(GSVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * The document view is kept but never drawn into, unlike the SDK's player, which shows the
     * recording's pages in it.
     */
    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    public synchronized void play(String vodId, OnOLPlayListener listener, String data, boolean isAutoPlay) {
        this.listener = listener;
        LiveRoom.Recording recording = LiveRoom.recording(vodId);
        if (recording == null) {
            listener.onError(ERR_NO_VOD);
            return;
        }
        duration = recording.duration;
        position = 0;
        listener.onInit(INIT_OK, recording.hasVideo, duration, recording.docs);
        startClock();
        if (clock == null) {
            clock = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "vod-clock");
                thread.setDaemon(true);
                return thread;
            });
            clock.scheduleAtFixedRate(this::tick, TICK, TICK, TimeUnit.MILLISECONDS);
        }
    }

    private void startClock() {
        startedAt = System.currentTimeMillis();
        playing = true;
    }

    private int now() {
        if (!playing) {
            return position;
        }
        return (int) Math.min(duration, position + System.currentTimeMillis() - startedAt);
    }

    private synchronized void tick() {
        if (!playing || listener == null) {
            return;
        }
        int pos = now();
        listener.onPosition(pos);
        if (pos >= duration) {
            position = pos;
            playing = false;
            listener.onPlayStop();
        }
    }

    public synchronized void pause() {
        if (playing) {
            position = now();
            playing = false;
            listener.onPlayPause();
        }
    }

    public synchronized void resume() {
        if (!playing && listener != null && position < duration) {
            startClock();
            listener.onPlayResume();
        }
    }

    public synchronized void seekTo(int ms) {
        if (listener == null) {
            return;
        }
        position = Math.max(0, Math.min(duration, ms));
        if (playing) {
            startedAt = System.currentTimeMillis();
        }
        listener.onSeek(position);
    }

    public synchronized void stop() {
        if (listener != null) {
            playing = false;
            position = 0;
            listener.onPlayStop();
        }
    }

    public synchronized void release() {
        playing = false;
        listener = null;
        if (clock != null) {
            clock.shutdownNow();
            clock = null;
        }
    }
}
