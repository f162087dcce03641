/*
 * Controls one video player: it owns the VideoView, the current VideoInitBean, an AliVideoModule
 * playback core and a ProgressTimer, and play state changes go through stateMachine. start binds a
 * new video and, when the view was already initialised, resets the core and dispatches play
 * itself. The timer calls progressCommit, which reports the watched percentage to the page once
 * per video through a JS broadcast; the page also gets back, audio-switch and tip events the same
 * way. Gesture methods keep volume, brightness, seek target and temporary speed in fields between
 * initGesture and the gesture-end calls.
 */
package com.zxy.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.alritec.commonlib.utils.BroadcastReciverManager;
import com.alritec.commonlib.utils.LightCache;
import com.zxy.video.alivideo.AliVideoModule;
import com.zxy.video.bean.VideoInitBean;
import com.zxy.video.bean.VideoRule;
import com.zxy.video.bean.VideoSize;
import com.zxy.video.impl.VideoModule;
import com.zxy.video.views.GestureDialogManager;
import com.zxy.video.views.VideoView;

/**
 * 播放器控制器: 持有播放视图、初始化数据、播放内核与进度计时器, 播放状态都经 stateMachine 处理
 */
public class ZXYVideoPlayer {
    //发给页面的回调函数名
    public static final String VIDEO_BACK_FUNC = "videoBackCallBack";
    public static final String VIDEO_AUDIO_FUNC = "videoChangeAudioCallBack";
    public static final String VIDEO_TIP_FUNC = "videoTipCallBack";
    public static final String VIDEO_PROGRESS_FUNC = "videoProgressCallBack";

    //首次使用倍速的缓存key, 后接用户id
    private static final String FIRST_USE_KEY = "video_first_use_";

    /**
     * The hosting activity, used for the cache, broadcasts, orientation and window brightness.
     */
    private Activity activity;
    private VideoView videoView;
    private VideoInitBean videoInitBean;
    private VideoModule videoModule;
    private ProgressTimer progressTimer;

    /**
     * The user-chosen speed; a long-press speed is temporary and this value is restored
     * afterwards, and release resets it to 1.0x.
     */
    private String curSpeed = "1.0x";
    /**
     * Kept so the complete state can show a full progress bar after the core stops reporting.
     */
    private long duration;//最近一次的视频时长
    /**
     * Ensures at most one progress report per video; start resets it.
     */
    private boolean progressCommitted;//本视频的学习进度已提交

    //手势调节中的值
    private int volume;
    /**
     * Range 0 to BRIGHTNESS_MAX while a gesture runs.
     */
    private int brightness;
    /**
     * -1 means no horizontal seek gesture is active.
     */
    private long adjustPosition = -1;
    /**
     * Blocks a second long-press speed change until clearSpeedBusiness runs.
     */
    private boolean speedAdjusting;

    /**
     * The core and timer are made once and reused for every video this player starts.
     */
    public ZXYVideoPlayer(Activity activity) {
        this.activity = activity;
        videoModule = new AliVideoModule(this, activity);
        progressTimer = new ProgressTimer(this);
    }

    /**
     * 开始一个视频: 第一次时创建播放视图(加到页面上), surface就绪后开始播放
     */
    public void start(VideoInitBean videoInitBean) {
        this.videoInitBean = videoInitBean;
        videoInitBean.judgeContainAudio();
        // The cached per-user value overrides the bean only when present; parseBoolean turns
        // anything except "true" (any case) into false.
        String firstUse = LightCache.getInstance(activity).get(FIRST_USE_KEY + videoInitBean.getOptions().getUserid());
        if (!TextUtils.isEmpty(firstUse)) {
            videoInitBean.setFirstUse(Boolean.parseBoolean(firstUse));
        }
        progressCommitted = false;
        duration = 0;

        // Read before the view is created or started, so it is true only when a view from an
        // earlier video already exists and is initialised.
        boolean inited = videoView != null && videoView.videoViewIfInited();
        if (videoView == null) {
            videoView = new VideoView(activity);
            videoView.setZxyVideoPlayer(this);
        }
        // Clears any position left from the previous video so the new one does not seek on
        // prepare.
        videoView.setLastPos(0);
        videoView.start(videoInitBean);
        if (inited) {
            //surface已在, 不会再回调surfaceChanged
            progressTimer.stop();
            videoModule.reset();
            videoView.resetProgress();
            dispatchPlay();
        }
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public VideoInitBean getVideoInitBean() {
        return videoInitBean;
    }

    /**
     * 状态机
     *
     * @param state com.zxy.video.Constants 中的状态
     */
    public void stateMachine(int state) {
        switch (state) {
            case Constants.PAUSE_STATE:
                videoModule.pause();
                progressTimer.stop();
                videoView.pauseState();
                break;
            case Constants.PLAY_STATE:
                // When the core is not ready, play goes through the network check instead of
                // starting.
                if (!videoModule.playerIdinited()) {
                    videoView.judgeNetWork();
                    break;
                }
                videoModule.start();
                videoView.playState();
                progressTimer.start();
                break;
            case Constants.SIZE_CHAGE_STATE:
                // Posted on the view's queue rather than run now.
                videoView.post(videoView.getGetVideoWHBusiness());
                break;
            case Constants.PREPARE_STATE:
                videoView.preparedState();
                //切换清晰度、倍速或完成后拖动时回到上次的位置
                if (videoView.getLastPos() > 0) {
                    videoModule.seekTo(videoView.getLastPos());
                    videoView.setLastPos(0);
                }
                break;
            case Constants.COMPLETE_STATE:
                progressTimer.stop();
                // Reports 100 unless the threshold was already reported for this video.
                commitProgress(100);
                videoView.setComplete(true);
                // Uses the cached duration for both values so the bar shows as full.
                videoView.setProgress(duration, duration);
                videoView.pauseState();
                videoView.completeState();
                break;
            case Constants.START_STATE:
                videoView.playState();
                progressTimer.start();
                videoView.post(videoView.getGetVideoWHBusiness());
                break;
            case Constants.RELEASE_STATE:
                progressTimer.stop();
                videoModule.release();
                // Speed goes back to 1.0x on release so the next video does not inherit it.
                curSpeed = "1.0x";
                videoModule.setVideoSpeed(curSpeed);
                videoView.release();
                videoView.releaseState();
                break;
            case Constants.BUFFERING_STATE:
                videoView.buffering(true);
                break;
            case Constants.BUFFERING_END_STATE:
                videoView.buffering(false);
                break;
            default:
                break;
        }
    }

    /**
     * 加载当前地址并准备播放(准备好后自动播放)
     */
    public void load() {
        // The timer stops and the core resets before loading, and the view shows its preparing
        // state.
        progressTimer.stop();
        videoModule.reset();
        videoView.prepareState();
        // The host URL is sent as referer only when the route flag is set; otherwise null is
        // passed.
        videoModule.setReferer(videoInitBean.isRouteFlag() ? videoInitBean.getHostUrl() : null);
        videoModule.setCurrentPath(videoInitBean.getVideoCurrentUrl());
        videoModule.load(videoView.getSurfaceView());
    }

    /**
     * 切换视频源(清晰度), 准备好后回到 lastPos
     */
    public void startPlay(String path) {
        // The new path becomes the current URL, so later loads also use it.
        videoInitBean.setVideoCurrentUrl(path);
        load();
    }

    /**
     * surface第一次就绪: 自动播放时先判断网络, 否则等待点击播放
     */
    public void dispatchPlay() {
        // With autoplay the network check decides whether to play; without it the view waits in
        // the paused state.
        if (videoInitBean.getOptions().isAutoplay()) {
            videoView.judgeNetWork();
        } else {
            videoView.pauseState();
        }
    }

    /**
     * 每100ms由 ProgressTimer 调用: 记录时长, 观看进度达到课程规则的完成阈值时提交给页面一次
     */
    public void progressCommit() {
        long total = getDuration();
        // A duration of zero or less means the core has no length yet, so nothing is recorded.
        if (total <= 0) {
            return;
        }
        duration = total;
        // Position times 100 is done in long before dividing: 160000 ms of 200000 ms gives 80, and
        // with a threshold of 80 that value is reported.
        int percent = (int) (getCurrentPosition() * 100 / total);
        if (percent >= playThreshold()) {
            commitProgress(percent);
        }
    }

    private void commitProgress(int percent) {
        // Later calls return here, so the first value reached is the only one sent per video.
        if (progressCommitted) {
            return;
        }
        progressCommitted = true;
        BroadcastReciverManager.getInstance().sendJsBroadcase(activity, VIDEO_PROGRESS_FUNC, String.valueOf(percent));
    }

    /**
     * 视频播放完成阈值(百分比), 没有时为100
     */
    private int playThreshold() {
        // Example: a threshold of " 90 " becomes 90 after trimming, while a missing rule, blank
        // value or text such as "abc" gives 100.
        VideoRule rule = videoInitBean.getOptions().getCourseRule();
        if (rule == null || rule.getProcessRule() == null || TextUtils.isEmpty(rule.getProcessRule().getVIDEO_PALY_THRESHOLD())) {
            return 100;
        }
        try {
            return Integer.parseInt(rule.getProcessRule().getVIDEO_PALY_THRESHOLD().trim());
        } catch (NumberFormatException e) {
            return 100;
        }
    }

    public long getDuration() {
        return videoModule.getDuration();
    }

    public long getCurrentPosition() {
        return videoModule.getCurrentPosition();
    }

    public boolean isPlaying() {
        return videoModule.isPlaying();
    }

    public void seekTo(long position) {
        videoModule.seekTo(position);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        videoModule.setVolume(leftVolume, rightVolume);
    }

    public boolean playerIdinited() {
        return videoModule.playerIdinited();
    }

    public void setDisplay(SurfaceHolder surfaceHolder) {
        videoModule.setDisplay(surfaceHolder);
    }

    public VideoSize getVideoSize() {
        return videoModule.getVideoSize();
    }

    /**
     * Zoom requests are ignored until the core is ready.
     */
    public void zoomScreen(boolean in) {
        if (videoModule.playerIdinited()) {
            videoModule.zoomScreen(in);
        }
    }

    /**
     * 设置倍速, 从 lastPos 重新加载
     *
     * @param speed 如 "1.0x"
     */
    public void setVideoSpeed(String speed) {
        // The speed is stored and passed to the core even when it is not ready; the reload only
        // happens once a player exists.
        curSpeed = speed;
        videoModule.setVideoSpeed(speed);
        if (videoModule.playerIdinited()) {
            load();
        }
    }

    /**
     * 全屏切换: 旋转屏幕, 视图在 onConfigurationChanged 中处理
     */
    public void fullScreen() {
        // Toggles by the current orientation: landscape goes portrait, anything else goes
        // landscape.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 左上角返回: 全屏时退出全屏, 否则交给页面
     */
    public void videoBack() {
        // In landscape back only leaves full screen; otherwise the page gets the back callback
        // with an empty argument.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen();
        } else {
            BroadcastReciverManager.getInstance().sendJsBroadcase(activity, VIDEO_BACK_FUNC, "");
        }
    }

    /**
     * 切换到音频: 由页面换成音频播放
     */
    public void videoChangeAudio() {
        // The page receives the current position in milliseconds as a string.
        BroadcastReciverManager.getInstance().sendJsBroadcase(activity, VIDEO_AUDIO_FUNC, String.valueOf(getCurrentPosition()));
    }

    /**
     * 保存是否首次使用倍速(按用户)
     */
    public void setFistUse(boolean firstUse, String userid) {
        // Stored per user id under the first-use key prefix, as the text "true" or "false".
        LightCache.getInstance(activity).set(FIRST_USE_KEY + userid, String.valueOf(firstUse));
    }

    /**
     * 播放区域被触摸等提示, 交给页面
     */
    public void videoTipCb(int tip) {
        BroadcastReciverManager.getInstance().sendJsBroadcase(activity, VIDEO_TIP_FUNC, String.valueOf(tip));
    }

    /**
     * 手势开始: 取当前音量、亮度
     */
    public void initGesture() {
        // The core's volume ratio is scaled to 0..VOLUME_MAX; before the core is ready it starts
        // at full volume.
        volume = videoModule.playerIdinited() ? (int) (videoModule.getVolume() * Constants.VOLUME_MAX) : Constants.VOLUME_MAX;
        float screenBrightness = activity.getWindow().getAttributes().screenBrightness;
        // A negative window brightness means the window follows the system setting, so the system
        // value is read, falling back to half of BRIGHTNESS_MAX.
        if (screenBrightness < 0) {
            brightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, Constants.BRIGHTNESS_MAX / 2);
        } else {
            brightness = (int) (screenBrightness * Constants.BRIGHTNESS_MAX);
        }
        // A new gesture starts without a seek target.
        adjustPosition = -1;
    }

    /**
     * 右侧竖向滑动调音量
     */
    public void adjustVolume(boolean up, GestureDialogManager gestureDialogManager) {
        // Each step moves volume by VOLUME_ADJUST_VALUE, clamped to 0..VOLUME_MAX; the dialog
        // shows a whole percent from integer division.
        volume = Math.max(0, Math.min(Constants.VOLUME_MAX, volume + (up ? Constants.VOLUME_ADJUST_VALUE : -Constants.VOLUME_ADJUST_VALUE)));
        float value = (float) volume / Constants.VOLUME_MAX;
        videoModule.setVolume(value, value);
        gestureDialogManager.showVolumeDialog(volume * 100 / Constants.VOLUME_MAX);
    }

    /**
     * 左侧竖向滑动调亮度(当前窗口)
     */
    public void adjustBright(boolean up, GestureDialogManager gestureDialogManager) {
        brightness = Math.max(0, Math.min(Constants.BRIGHTNESS_MAX, brightness + (up ? Constants.BRIGHTNESS_ADJUST_VALUE : -Constants.BRIGHTNESS_ADJUST_VALUE)));
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Only this window's brightness changes; the system setting is left as it is.
        params.screenBrightness = (float) brightness / Constants.BRIGHTNESS_MAX;
        activity.getWindow().setAttributes(params);
        gestureDialogManager.showBrightnessDialog(brightness * 100 / Constants.BRIGHTNESS_MAX);
    }

    /**
     * 水平滑动: 移动目标进度并提示
     *
     * @param back true 快退 false 快进
     */
    public void adjustProgress(boolean back) {
        long total = getDuration();
        if (total <= 0) {
            return;
        }
        // The first step of a gesture starts from the current position; later steps build on the
        // stored target.
        if (adjustPosition < 0) {
            adjustPosition = getCurrentPosition();
        }
        long step = Constants.PROGRESS_ADJUST_VALUE * 1000L;
        // Each step is PROGRESS_ADJUST_VALUE seconds in milliseconds, clamped to 0..total, so
        // going back near the start stops at 0.
        adjustPosition = Math.max(0, Math.min(total, adjustPosition + (back ? -step : step)));
        videoView.setStateViewText(timeText(adjustPosition) + "/" + timeText(total));
    }

    /**
     * 水平滑动结束
     *
     * @param use true 跳到目标进度 false 取消
     */
    public void useadjustProgress(boolean use) {
        // Seeks only when asked to and a target exists; the target is cleared either way.
        if (use && adjustPosition >= 0) {
            videoView.onSeekTo(adjustPosition);
        }
        adjustPosition = -1;
    }

    /**
     * 长按临时倍速: 右侧加倍, 左侧减半, 手势结束恢复
     */
    public void adjustSpeed(boolean up) {
        // Ignored until the core is ready, and while a temporary speed is already active.
        if (!videoModule.playerIdinited() || speedAdjusting) {
            return;
        }
        speedAdjusting = true;
        float speed = Float.parseFloat(curSpeed.replace("x", "").replace("X", ""));
        // Example: "1.5x" becomes "3.0x" on the right and "0.75x" on the left; curSpeed itself
        // stays unchanged.
        String tempSpeed = (up ? speed * 2 : speed / 2) + "x";
        videoModule.setVideoSpeedPlay(tempSpeed);
        videoView.setStateViewText(tempSpeed);
    }

    public void clearSpeedBusiness() {
        if (!speedAdjusting) {
            return;
        }
        speedAdjusting = false;
        // curSpeed is restored only when a player exists; the flag is cleared either way.
        if (videoModule.playerIdinited()) {
            videoModule.setVideoSpeedPlay(curSpeed);
        }
    }

    /**
     * 双击: 播放/暂停
     */
    public void doubleTip() {
        // After completion a double tap reloads the video; otherwise it toggles pause and play.
        if (videoView.isComplete()) {
            load();
        } else if (isPlaying()) {
            stateMachine(Constants.PAUSE_STATE);
        } else {
            stateMachine(Constants.PLAY_STATE);
        }
    }

    private String timeText(long ms) {
        // Minutes are not wrapped into hours: 125000 ms gives "02:05" and 3725000 ms gives
        // "62:05".
        long seconds = ms / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
