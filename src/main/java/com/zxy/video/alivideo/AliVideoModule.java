/*
 * Wraps one lazily created player from the Aliyun player library behind the VideoModule interface:
 * setCurrentPath, setReferer and setVideoSpeed only store values, and load then creates or reuses
 * the player, applies them, attaches the shared AliyunPlayerListener and starts async preparation
 * with auto-play. Most control methods return quietly while no player exists, so release or an
 * error puts the module back into a state where only load does anything. The listener feeds info
 * and completion events back through onInfo and onComplete, which keep the cached position and a
 * three-slot history of recent info codes that isPlaying reads.
 */
package com.zxy.video.alivideo;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.zxy.video.ZXYVideoPlayer;
import com.zxy.video.bean.VideoSize;
import com.zxy.video.impl.VideoModule;

import java.util.Arrays;

public class AliVideoModule implements VideoModule {


    private AliPlayer aliPlayer;

    private Context mContext;

    private ZXYVideoPlayer zxyVideoPlayer;


    private VideoSize videoSize;

    /**
     * Updated only from CurrentPosition info events, so it can trail the player's real position
     * and reads 0 after reset or release.
     */
    private long currentPostion;

    private boolean isComplete;

    private final AliyunPlayerListener aliyunPlayerListener;

    private String mPath;
    /**
     * 防盗链功能. 设置防盗链referer
     */
    private String mReferer;

    private boolean isPlaying;//播放器是否播放中

    private String initSpeed = "1.0x";

    /**
     * Slot last written in infodata; advanced before each write, so the first event after a clear
     * lands in slot 1, not 0.
     */
    private int infoIndex = 0;

    /**
     * Ring of the last three info event codes; zero means empty.
     */
    private int[] infodata = new int[3];

    public AliVideoModule(ZXYVideoPlayer zxyVideoPlayer, Context context) {
        mContext = context;
        this.zxyVideoPlayer = zxyVideoPlayer;
        // One listener instance serves every player this module creates.
        aliyunPlayerListener = new AliyunPlayerListener(zxyVideoPlayer,this);
    }

    @Override
    public long getDuration() {
        if (aliPlayer == null) {
            return 0;
        }
        return aliPlayer.getDuration();
    }

    @Override
    public void seekTo(long currentPosition) {
        if (aliPlayer == null) {
            return;
        }
        aliPlayer.seekTo(currentPosition);
    }

    @Override
    public boolean isPlaying() {
        //最近的信息事件中有播放进度(code 2)则认为在播放
        for (int i = 0; i < infodata.length; i++) {
            // Any of the last three info events being a progress report counts as playing, so a
            // pause shows up only after three other info events or a clear of the ring.
            if (infodata[i] == InfoCode.CurrentPosition.getValue()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (aliPlayer == null){
            return;
        }
        aliPlayer.setVolume(leftVolume);
    }

    @Override
    public VideoSize getVideoSize() {
        if (aliPlayer == null){
            return null;
        }
        // A fresh VideoSize is built on each call and also cached in the videoSize field.
        int videoWidth = aliPlayer.getVideoWidth();
        int videoHeight = aliPlayer.getVideoHeight();
        videoSize = new VideoSize();
        videoSize.setWidth(videoWidth);
        videoSize.setHeight(videoHeight);
        return videoSize;
    }

    @Override
    public long getCurrentPosition() {
        return currentPostion;
    }

    @Override
    public void load(SurfaceView surfaceView) {
        // Must run first so aliPlayer is non-null for the calls below.
        createPlayer();
        aliPlayer.setDisplay(surfaceView.getHolder());
        // 播放地址:mPath
        UrlSource urlSource =  new UrlSource();
        urlSource.setUri(mPath);
        aliPlayer.setAutoPlay(true);
        aliPlayer.setDataSource(urlSource);
        // Speed strings carry a trailing "x", e.g. "1.5x" becomes 1.5f.
        aliPlayer.setSpeed(Float.parseFloat(initSpeed.replace("x","")));//设置播放速度
        // Preparation is asynchronous; with auto-play set, playback begins without an explicit
        // start, and the listener reports PREPARE_STATE and then START_STATE on the first frame.
        aliPlayer.prepare();
    }

    /**
     * 创建播放器
     */
    private void createPlayer() {
        if (null == aliPlayer) {
            aliPlayer = AliPlayerFactory.createAliPlayer(mContext.getApplicationContext());
        }

        // The referer is reapplied on every load even when the player is reused, so setReferer
        // must be called before load to take effect.
        PlayerConfig config = aliPlayer.getConfig();
        config.mReferrer = mReferer;
        aliPlayer.setConfig(config);

        //监听一下播放器回调 对准备的监听
        aliPlayer.setOnPreparedListener(aliyunPlayerListener);

        //监听播放出错
        aliPlayer.setOnErrorListener(aliyunPlayerListener);

        //回调播放器状态
        aliPlayer.setOnLoadingStatusListener(aliyunPlayerListener);
        aliPlayer.setOnStateChangedListener(aliyunPlayerListener);
        aliPlayer.setOnCompletionListener(aliyunPlayerListener);
        aliPlayer.setOnInfoListener(aliyunPlayerListener);
        aliPlayer.setOnRenderingStartListener(aliyunPlayerListener);
        aliPlayer.setOnTrackChangedListener(aliyunPlayerListener);
        aliPlayer.setOnSeekCompleteListener(aliyunPlayerListener);
        aliPlayer.setOnSeiDataListener(aliyunPlayerListener);
    }

    @Override
    public void setCurrentPath(String path) {
        //如果需要课程防盗链 换成m3u8地址！
        if (path.startsWith("http") && path.contains(".mp4") && zxyVideoPlayer.getVideoInitBean().isCourseRouteFlag()){
            mPath = path.split("\\.mp4")[0] + "/index.m3u8";
            mPath = mPath.replace("safecdn","cdn");
            mPath = mPath.replace("cdnsafe","cdn");
        }else{
            mPath = path;
        }
    }

    @Override
    public void start() {
        if (aliPlayer == null){
            return;
        }
        isComplete = false;
        aliPlayer.start();
    }

    @Override
    public void release() {
        if (aliPlayer == null){
            return;
        }
        //销毁
        aliPlayer.reset();
        // Nulling the player makes later control calls no-ops and playerIdinited false until the
        // next load creates a new one.
        aliPlayer.release();
        aliPlayer = null;
        currentPostion = 0l;
        infoIndex = 0;
        isComplete = false;
        isPlaying = false;
        // Clearing the info history makes isPlaying false immediately.
        Arrays.fill(infodata,0);
    }

    @Override
    public void pause() {
        if (aliPlayer == null){
            return;
        }
        aliPlayer.pause();
    }

    @Override
    public void stop() {
        if (aliPlayer == null){
            return;
        }
        aliPlayer.stop();
    }

    @Override
    public void reset() {
        if (aliPlayer == null){
            return;
        }
        // Unlike release, the player object is kept, so load can reuse it.
        aliPlayer.reset();

        currentPostion = 0l;
        infoIndex = 0;
        isPlaying = false;
        isComplete = false;
        Arrays.fill(infodata,0);
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (aliPlayer == null){
            return;
        }
        if (surfaceHolder != null){
            aliPlayer.setDisplay(surfaceHolder);
        }
        // Redraws even when no new holder is given, refreshing the current surface.
        aliPlayer.redraw();
    }

    @Override
    public boolean playerIdinited() {
        return aliPlayer != null;
    }

    @Override
    public void setVideoSpeed(String speed) {
        this.initSpeed = speed;
    }

    @Override
    public void zoomScreen(boolean fullScreen) {
        if (fullScreen){
            // Fill crops the video to cover the view, while fit letterboxes it within the view.
            aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        }else{
            aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        }
    }

    @Override
    public void setVideoSpeedPlay(String rate) {
        setVideoSpeed(rate);
        // Stores the rate for the next load and applies it at once; both "x" and "X" are stripped,
        // e.g. "2.0X" gives 2.0f.
        aliPlayer.setSpeed(Float.parseFloat(rate.replace("x","").replace("X","")));
    }

    @Override
    public float getVolume() {
        return aliPlayer.getVolume();
    }


    public void onInfo(InfoBean infoBean){
        if (infoBean.getCode() == InfoCode.CurrentPosition){
            // For CurrentPosition events the extra value is the playback position, cached for
            // getCurrentPosition.
            currentPostion = infoBean.getExtraValue();
        }
        // Every info event, whatever its code, is recorded so isPlaying sees the latest three.
        judgeIsPlaying(infoBean);
    }

    /**
     * Synchronized so the index step and the slot write are not interleaved by overlapping
     * callbacks.
     */
    public synchronized void judgeIsPlaying(InfoBean infoBean){
        infoIndex += 1;
        // Wraps the index back to 0 so slots go 1, 2, 0, 1 and so on.
        if (infoIndex >= 3){
            infoIndex = 0;
        }
        infodata[infoIndex] = infoBean.getCode().getValue();
    }


    public void onComplete(boolean isComplete){
        this.isComplete = isComplete;
        if (this.isComplete){
            // On completion the player is reset and the history cleared, so isPlaying turns false
            // while the player remains available for another load.
            aliPlayer.reset();
            Arrays.fill(infodata,0);
        }
    }

    @Override
    public void setReferer(String referer) {
        this.mReferer = referer;
    }
}
