/*
 * Polls the player every 100 ms on a Timer thread. Each tick posts its work to the video view, so
 * progressCommit and the progress-bar update run on that view's thread. start restarts polling by
 * first cancelling any earlier timer, and stop may be called repeatedly.
 */
package com.zxy.video;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressTimer {
    private Timer mTimer;
    private ProgressTask progressTask;
    private ZXYVideoPlayer zxyVideoPlayer;

    public ProgressTimer(ZXYVideoPlayer zxyVideoPlayer){
        this.zxyVideoPlayer = zxyVideoPlayer;
    }

    public void start() {
        stop();
        // A cancelled Timer cannot take new tasks, so each start builds a new Timer and a new
        // task.
        progressTask = new ProgressTask();
        mTimer = new Timer();
        // A zero delay gives an immediate first update.
        mTimer.schedule(progressTask, 0, 100);
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }


    class ProgressTask extends TimerTask{
        public ProgressTask(){

        }
        @Override
        public void run() {
            zxyVideoPlayer.getVideoView().post(() -> {
                try{
                    zxyVideoPlayer.progressCommit();

                    // Integer division and then multiplying truncates to whole seconds; for
                    // example, 12345 ms becomes 12000.
                    float totalDuration = (float) (zxyVideoPlayer.getDuration()/ 1000L) * 1000;
                    float curDuration = (float) (zxyVideoPlayer.getCurrentPosition() / 1000L) * 1000;
                    zxyVideoPlayer.getVideoView().setProgress(curDuration, totalDuration);
                }catch(Exception E){
                    zxyVideoPlayer.getVideoView().resetProgress();
                }
            });
        }
    }
}
