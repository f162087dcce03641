/*
 * Hosts a video SurfaceView inside a FrameLayout that adds itself to the activity's content view,
 * and sends button, gesture and watermark events from its child panels to the ZXYVideoPlayer. The
 * constructor builds the panels and the layout-parameter sets. start() then creates the surface
 * and controller views on its first call and sizes the view for the entry route. When the surface
 * changes, the player is either bound to the new holder or told to start playing. Orientation
 * changes swap layout params, toggle the window full-screen flag and post getVideoWHBusiness,
 * which resizes the surface for portrait or landscape videos. isComplete, isPorFull, isCenter and
 * lastPos are shared across these callbacks and decide whether play, seek and back actions reload,
 * resume or leave full-screen mode.
 */
package com.zxy.video.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alritec.commonlib.utils.NetUtils;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.watermask.IWaterMask;
import com.alritec.commonlib.watermask.WaterMask;
import com.zxy.video.Constants;
import com.zxy.video.ZXYVideoPlayer;
import com.zxy.video.bean.VideoInitBean;
import com.zxy.video.bean.VideoRatioData;
import com.zxy.video.bean.VideoSize;
import com.zxy.video.danmuku.DanmuView;
import com.zxy.video.impl.TouchListenerImpl;
import com.zxy.videolib.R;

/**
 * 播放器视图
 */

public class VideoView extends FrameLayout implements SurfaceHolder.Callback, IWaterMask, TouchListenerImpl {

    private Context mContext;
    private SurfaceView surfaceView;

    /**
     * 有关展示和竖向全屏参数
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Screen density; dp margins become pixels as (int) (dp * scale + 0.5f), so 64dp at density 3
     * gives 192px.
     */
    private float scale;
    /**
     * Portrait layout: full width, 16:9 height, at the top. start() may change its height and top
     * margin, and the change lasts because every later switch back to normal reuses this same
     * object.
     */
    private FrameLayout.LayoutParams normalLayoutParams;
    /**
     * Same 16:9 height as the normal layout but pushed down 200dp; used in portrait whenever
     * isCenter is true.
     */
    private FrameLayout.LayoutParams centerLayoutParams;
    /**
     * Fills the parent; applied when the device turns to landscape.
     */
    private FrameLayout.LayoutParams landLayoutParams;
    /**
     * Fills the parent; applied when a portrait video is enlarged by onFullBtn without rotating
     * the device.
     */
    private FrameLayout.LayoutParams porVideoLayoutParams;

    /**
     * 是否是竖向视频
     */
    private boolean isPorVideo = false;
    /**
     * True while a portrait video is enlarged in place; the title back and audio buttons then
     * leave this mode instead of reaching the player.
     */
    private boolean isPorFull = false;

    /**
     * 竖向视频的显示宽度
     */
    private int porVideoWidth;

    /**
     * Target of almost every action; set by setZxyVideoPlayer and used without null checks, so it
     * must be set before the surface or any control calls back.
     */
    private ZXYVideoPlayer zxyVideoPlayer;

    /**
     * 是否被释放
     */
    private boolean isReleased = false;
    /**
     * Mute toggle flipped by onVolumeBtn; true means both channels are set to volume 0.
     */
    private boolean noVolume = false;


    /**
     * 各种弹框
     */
    private GestureDialogManager gestureDialogManager;
    private StateChangeView stateChangeView;

    /**
     * 倍速控制面板引用
     */
    private SpeedChoiceView speedChoiceView;

    /**
     * 首次使用倍速时的提示弹窗引用
     */
    private SpeedPopwindow speedPopwindow;

    /**
     * 清晰度选择框引用
     */
    private RatioView ratioView;

    /**
     * 标题栏控件引用
     */
    private VideoTitleView videoTitleView;

    /**
     * wifi提示控件栈
     */
    private WifiTipView wifiTipView;

    /**
     * 控制栏控件栈
     */
    private VideoConView videoConView;


    /**
     * Position saved before a ratio or speed change, and the seek target stored when a completed
     * video is reloaded; read through getLastPos.
     */
    private long lastPos;

    /**
     * 是否播放完毕
     */
    private boolean isComplete = false;

    /**
     * 进度条拖动标志
     */
    private boolean dragFlag = false;

    /**
     * 控制栏自动隐藏任务
     */
    private Runnable timeRun = null;


    private VideoInitBean videoInitBean;
    private DanmuView danmuView;
    /**
     * Size value from the options or the chosen ratio, handed to WifiTipView, which formats it as
     * a byte count.
     */
    private float videoSize;

    /**
     * 是否是居中
     */
    private boolean isCenter;
    /**
     * Set only by setLayout, as the inverse of isCenter; fullScreen shows the ratio and speed
     * buttons only when it is true.
     */
    private boolean isCourse;

    /**
     * 开始初始化播放视图
     */
    public void start(VideoInitBean videoInitBean) {
        this.videoInitBean = videoInitBean;
        // The surface and controllers are built only on the first call, so repeated starts reuse
        // one SurfaceView and one set of overlays.
        if (surfaceView == null) {
            createSurfaceView();
            createControllerView();
        }
        videoSize = videoInitBean.getOptions().getSize();
        // Reset for the new source; getVideoWHBusiness sets it again once the player reports the
        // video size.
        this.isPorVideo = false;

        speedChoiceView.init();

        // The height uses integer division before multiplying. With widthPixels 1080, the course
        // route gives 1080 / 16 * 9 = 67 * 9 = 603 and no margin, and other routes give 1080 / 5 *
        // 3 = 648 with a 64dp top margin.
        if(videoInitBean.isRouteFlag()) {
            if (videoInitBean.isCourseRouteFlag()) {
                //课程入口
                normalLayoutParams.height = displayMetrics.widthPixels / 16 * 9;
                normalLayoutParams.topMargin = (int) (0 * scale + 0.5f);
            } else {
                //其他入口
                normalLayoutParams.height = displayMetrics.widthPixels / 5 * 3;
                normalLayoutParams.topMargin = (int) (64 * scale + 0.5f);
            }
            this.setLayoutParams(normalLayoutParams);
        }

        videoTitleView.videoTitleViewChange(true);
        ratioView.init();

        // Hands this view to WaterMask as an IWaterMask, whose callbacks below update the
        // watermark and danmu layers.
        WaterMask.getInsatance().videoDisplayOrNot(this);
    }

    /**
     * 初始化
     */
    private void initVideoView(Context mContext) {
        // The context must be an Activity; here and at every later cast, any other context throws
        // ClassCastException.
        gestureDialogManager = new GestureDialogManager((Activity) mContext);
        this.mContext = mContext;

        ((Activity) this.mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        scale = mContext.getResources().getDisplayMetrics().density;
        // 16:9 height from the screen width, for example 1080 / 16 * 9 = 603 pixels.
        normalLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, displayMetrics.widthPixels / 16 * 9);
        normalLayoutParams.topMargin = (int) (0 * scale + 0.5f);
        centerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, displayMetrics.widthPixels / 16 * 9);
        centerLayoutParams.topMargin = (int) (200 * scale + 0.5f);
        landLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        porVideoLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.setId(R.id.video_ijk);
        ((Activity) this.mContext).addContentView(this, normalLayoutParams);
        this.setBackgroundColor(Color.argb(0xff, 0x00, 0x00, 0x00));

        //初始化倍速面板
        speedChoiceView = new SpeedChoiceView(this, this.mContext);

        //初始化清晰度选择
        ratioView = new RatioView(this, mContext);

        //初始化虚拟标题区
        videoTitleView = new VideoTitleView(this, this.mContext);

        //初始化wifi提示
        wifiTipView = new WifiTipView(this, this.mContext);

        //初始化控制区域
        videoConView = new VideoConView(this, mContext);
    }

    /**
     * wifi提示区显示与否
     *
     * @param isWifiTipDisplay
     */
    public void wifiTipDisplay(boolean isWifiTipDisplay) {
        wifiTipView.wifiTipDisplay(isWifiTipDisplay, videoSize);
    }

    /**
     * 设置video布局
     *
     * @param isCenter
     */
    public void setLayout(boolean isCenter) {
        // Layout params change only in portrait; in landscape the full-screen params stay until
        // the next orientation change picks center or normal from isCenter.
        this.isCenter = isCenter;
        this.isCourse = !isCenter;
        if (this.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(this.isCenter) {
                this.setLayoutParams(centerLayoutParams);
            }
            else {
                this.setLayoutParams(normalLayoutParams);
            }
        }
        if (surfaceView != null) {
            // Shows the surface again after clearScreen hid it on release.
            surfaceView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * surfaceView创建与初始化
     */
    private void createSurfaceView() {
        surfaceView = new SurfaceView(mContext);
        // This view gets the surface callbacks; surfaceChanged starts or rebinds playback.
        surfaceView.getHolder().addCallback(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        surfaceView.setLayoutParams(params);
        this.addView(surfaceView);
    }

    /**
     * 控制区控件初始化
     */
    private void createControllerView() {
        // The danmu layer is created once and kept across starts.
        if (danmuView == null) {
            danmuView = new DanmuView(this, mContext);
        }
        videoConView.init(this);
        // WifiTipView.init adds its overlay as a child after the SurfaceView, so it draws above
        // the video.
        wifiTipView.init();
        videoTitleView.init();
    }


    /**
     * video已经初始化了啦
     *
     * @return
     */
    public boolean videoViewIfInited() {
        return surfaceView != null;
    }

    /**
     * 设置进度情况
     *
     * @param progress
     * @param duration
     */
    public void setProgress(float progress, float duration) {
        // isComplete is passed along so the control bar can treat progress after completion
        // differently.
        videoConView.setProgress(progress, duration, isComplete);
    }

    /**
     * 初始化重置进度状态
     */
    public void resetProgress() {
        videoConView.resetProgress();
    }

    /**
     * 初始状态
     */
    public void initState() {
        videoConView.initState();
    }

    /**
     * 播放状态下的状态图
     */
    public void playState() {
        // Clears completion first, then shows the controls through optionBtn, which restarts the
        // six-second auto-hide, and hides the start image.
        setComplete(false);
        preparedState();
        videoConView.playState();
        optionBtn(this);
        videoConView.statImgState(View.GONE, null);
    }

    /**
     * 播放中图片显示与否
     *
     * @param show
     */
    public void startImgState(int show, String startImgUrl) {
        videoConView.statImgState(show, startImgUrl);
    }

    /**
     * 准备好啦与切换清晰度快进时的状态展示
     */
    public void preparedState() {
        videoConView.preparedState();
    }

    /**
     * 准备中
     */
    public void prepareState() {
        videoConView.prepareState();
    }

    /**
     * 暂停状态
     */
    public void pauseState() {
        preparedState();
        videoConView.pauseState();
        // Cancels the pending auto-hide so the controls stay on screen while paused.
        if (timeRun != null) {
            this.removeCallbacks(timeRun);
        }
    }

    /**
     * 资源释放后状态
     */
    public void releaseState() {
        videoConView.releaseState();
        // Wipes the last frame and hides the surface; setLayout makes it visible again.
        clearScreen();
    }

    /**
     * 播放完毕状态
     */
    public void completeState() {
        videoConView.getThumbView().setVisibility(View.VISIBLE);
        // A portrait video left enlarged in place is shrunk back to the center or normal layout on
        // the next UI pass, and the button icon is reset.
        if (isPorVideo && isPorFull) {
            this.post(() -> {
                if (isCenter) {
                    VideoView.this.setLayoutParams(centerLayoutParams);
                } else {
                    VideoView.this.setLayoutParams(normalLayoutParams);
                }
                porNormalSurface();
                isPorFull = false;
                videoConView.getFullscreen().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.video_enlarge));
            });
        }
    }

    public long getLastPos() {
        return lastPos;
    }

    public void setLastPos(long lastPos) {
        this.lastPos = lastPos;
    }

    public void setVolumebtnBitmap() {
        videoConView.setDefaultVolumebtnBitmap();
    }

    public void setZxyVideoPlayer(ZXYVideoPlayer zxyVideoPlayer) {
        this.zxyVideoPlayer = zxyVideoPlayer;
    }

    /**
     * 切换清晰度啦
     *
     * @param data
     */
    public void onRatioSet(VideoRatioData data) {
        // Saves the current position before switching to the new path, and keeps the new size for
        // the Wi-Fi tip.
        lastPos = zxyVideoPlayer.getCurrentPosition();
        //赋值尺寸
        videoSize = data.getSize();
        zxyVideoPlayer.startPlay(data.getPath());
    }

    /**
     * 设置清晰度文字描述
     *
     * @param presentText
     */
    public void setRatioText(String presentText) {
        videoConView.getRatioBtn().setText(presentText);
    }


    /**
     * 左上角返回键回调
     */
    public void onTitleBack() {
        // In enlarged portrait mode it clicks the full-screen button, so leaving that mode goes
        // through the button's own handler.
        if (isPorFull) {
            videoConView.getFullscreen().performClick();
        } else {
            zxyVideoPlayer.videoBack();
        }
    }

    /**
     * 左上角音量键回调
     */
    public void onTitleAudioChange() {
        if (isPorFull) {
            videoConView.getFullscreen().performClick();
        } else {
            zxyVideoPlayer.videoChangeAudio();
        }
    }


    /**
     * 加载图片水印
     *
     * @param bitmap
     * @param alpha
     */
    @Override
    public void imgCallBack(Bitmap bitmap, float alpha) {
        ((Activity) mContext).runOnUiThread(() -> {
            // Posted with runOnUiThread so views are touched on the UI thread, whichever thread
            // calls back.
            videoConView.setMaskBitmap(bitmap, alpha);
        });
    }

    /**
     * 加载文字水印
     *
     * @param str
     */
    @Override
    public void textCallBack(String str, float alpha) {
        ((Activity) mContext).runOnUiThread(() -> {
            videoConView.setMaskText(str, alpha);
        });
    }

    /**
     * 弹幕是否显示
     *
     * @param danamuStr
     * @param isDanmu
     * @param isMar
     */
    @Override
    public void danmuCallBack(String danamuStr, boolean isDanmu, boolean isMar) {
        // danmuView exists only after createControllerView, so this needs start() to have run.
        danmuView.displayDanmuOrNot(danamuStr, isDanmu);
        danmuView.displayMarOrNot(danamuStr, isMar);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * surface改变时开始播放或重新绑定显示
     *
     * @param holder
     * @param format
     * @param width
     * @param height
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A player that is already set up, or one released earlier, is bound to the current holder
        // instead of being started again; otherwise the first surface triggers dispatchPlay.
        if (zxyVideoPlayer.playerIdinited() || isReleased) {
            zxyVideoPlayer.setDisplay(surfaceView.getHolder());
        } else {
            zxyVideoPlayer.dispatchPlay();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    /**
     * 当前网络链接情况
     */
    public void judgeNetWork() {
        // On Wi-Fi the video loads at once. On other connections the size tip is shown, and its
        // button calls onWifiTipSet to load anyway. With no connection only a toast appears.
        if (NetUtils.isConnected(mContext)) {
            if (NetUtils.isWifi(mContext)) {
                zxyVideoPlayer.load();
            } else {
                wifiTipDisplay(true);
            }
        } else {
            Toast.makeText(mContext, "", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 监听横竖版配置改变
     *
     * @param newConfig
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //全屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape fills the parent and sets the window full-screen flag; portrait goes back
            // to the center or normal params and clears the flag in smallScreen.
            this.setLayoutParams(landLayoutParams);
            videoConView.getFullscreen().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.video_enlarge_exit));
            fullScreen((Activity) mContext);
        } else {
            if (isCenter) {
                this.setLayoutParams(centerLayoutParams);
            } else {
                this.setLayoutParams(normalLayoutParams);
            }
            videoConView.getFullscreen().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.video_enlarge));
            smallScreen((Activity) mContext);
        }
        videoTitleView.videoTitleViewChange(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        ratioView.resize();
        speedChoiceView.resize();
        // Posted so the surface is resized after the view is laid out in the new orientation.
        post(getVideoWHBusiness);
    }

    /**
     * 获取视频长宽业务
     */
    private Runnable getVideoWHBusiness = new Runnable() {
        @Override
        public void run() {
            // Does nothing until the surface exists and the player reports a size.
            if (surfaceView == null) {
                return;
            }
            VideoSize videoSize = zxyVideoPlayer.getVideoSize();
            if (videoSize == null) {
                return;
            }
            int videoWidth = videoSize.getWidth();
            int videoHeight = videoSize.getHeight();

            // Width below height marks a portrait video. For 720x1280 in landscape on a reported
            // screen height of 1080, width = 0.5625 * 1080 = 607. In portrait on a 1080-wide
            // screen, width = 0.5625 * 1080 * 3 / 5 = 364.5, cut to 364. Square and wide videos
            // fill the view.
            if (videoWidth < videoHeight) {
                isPorVideo = true;
                //竖版情况
                int curPorWidth;
                if (VideoView.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //当前正常为横放的全屏
                    curPorWidth = (int) ((((float) videoWidth / videoHeight) * PhoneUtils.getScreenHeight(mContext)));
                } else {
                    //竖版正常的竖着的尺寸为手机屏幕尺寸的3/5
                    curPorWidth = (int) ((((float) videoWidth / videoHeight) * PhoneUtils.getScreenWidth(mContext) * 3.0f / 5));
                }
                VideoView.this.porVideoWidth = curPorWidth;
                porNormalSurface();
            } else {
                isPorVideo = false;
                //照常处理
                porFullSurface();
            }
        }
    };

    public Runnable getGetVideoWHBusiness() {
        return getVideoWHBusiness;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * 释放资源
     */
    public void release() {
        if (danmuView != null) {
            danmuView.stop();
        }
        // After this, surfaceChanged rebinds the display instead of calling dispatchPlay.
        isReleased = true;
        speedChoiceView.release();
        videoConView.statImgState(View.GONE, null);
    }

    /**
     * 控制条展示
     */
    private void optionBtn(View v) {
        // The controls are not shown while the loading bar is visible.
        if (videoConView.getLoadingBar().getVisibility() == View.VISIBLE) {
            return;
        }
        videoConView.getControllerWrapper().setVisibility(View.VISIBLE);
        (videoConView.getControllerWrapper().findViewById(R.id.layout_bottom)).setVisibility(View.VISIBLE);
        if (ratioView != null) {
            ratioView.setVisibility(View.GONE);
        }
        //隐藏控制
        if (timeRun != null) {
            v.removeCallbacks(timeRun);
        }
        // Replaces any earlier hide task so only the latest one runs; the bottom bar becomes
        // INVISIBLE 6000 ms after the last touch or play.
        timeRun = () -> (videoConView.getControllerWrapper().findViewById(R.id.layout_bottom)).setVisibility(View.INVISIBLE);
        v.postDelayed(timeRun, 6000);
    }

    private void porFullSurface() {
        // Posted so it runs after the layout change made by the caller.
        this.post(() -> {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            surfaceView.setLayoutParams(params);
        });
    }

    /**
     * 横竖版视频切换时于外部维护video是否位于中间的联系
     *
     * @param display
     */
    public void videoDisplay(boolean display) {
        // Here true means top placement and false means centered; isCourse is left unchanged.
        this.isCenter = !display;
        if (display) {
            this.setLayoutParams(normalLayoutParams);
        } else {
            this.setLayoutParams(centerLayoutParams);
        }
    }

    /**
     * 全屏尺寸处理
     */
    protected void fullScreen(Activity activity) {
        // The full-screen flag is set first. Ratio and speed buttons appear only when the current
        // URL starts with "http" and isCourse is true, and the speed button is touched only when a
        // course rule exists.
        if (videoConView.getRatioBtn() == null) {
            return;
        }
        ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (!videoInitBean.getVideoCurrentUrl().startsWith("http")) {
            return;
        }
        if(!isCourse) {
            return;
        }
        videoConView.getRatioBtn().setVisibility(View.VISIBLE);

        if (videoInitBean.getOptions().getCourseRule() != null) {
            videoConView.getSpeedBtn().setVisibility(videoInitBean.isNeedSpeedBtn() ? View.VISIBLE : View.GONE);
        }
    }

    private void porNormalSurface() {
        this.post(() -> {
            FrameLayout.LayoutParams params;
            // Centered surface porVideoWidth wide and full height, so the view's black background
            // shows on both sides.
            params = new FrameLayout.LayoutParams(porVideoWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            surfaceView.setLayoutParams(params);
        });
    }

    /**
     * 小屏幕处理
     */
    protected void smallScreen(Activity activity) {
        // Hides every ratio and speed control and dismisses the first-use hint before clearing the
        // full-screen flag.
        if (videoConView.getRatioBtn() != null) {
            videoConView.getRatioBtn().setVisibility(View.GONE);
            videoConView.getSpeedBtn().setVisibility(View.GONE);
        }
        if (ratioView != null) {
            ratioView.setVisibility(View.GONE);
        }
        if (speedChoiceView != null) {
            speedChoiceView.setVisibility(View.GONE);
        }
        if (speedPopwindow != null) {
            speedPopwindow.dismiss();
        }
        //去掉全屏flag
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void clearScreen() {
        if (surfaceView == null) {
            return;
        }
        // lockCanvas gives null when the surface is not valid, so drawing is skipped then; the
        // surface is hidden either way.
        Canvas canvas = surfaceView.getHolder().lockCanvas(null);
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            surfaceView.getHolder().unlockCanvasAndPost(canvas);
        }
        surfaceView.setVisibility(View.GONE);
    }

    public void onWifiTipSet() {
        // The user accepted playback off Wi-Fi: load, then hide the tip.
        zxyVideoPlayer.load();
        wifiTipDisplay(false);
    }

    /**
     * 播放按钮响应
     */
    public void onPlayBtn() {
        // After completion any press reloads, and the load can use lastPos if a seek stored one.
        // Otherwise the button toggles pause and play.
        if (isComplete) {
            zxyVideoPlayer.load();
        } else {
            if (zxyVideoPlayer.isPlaying()) {
                //暂停
                zxyVideoPlayer.stateMachine(Constants.PAUSE_STATE);
            } else {
                //继续
                zxyVideoPlayer.getVideoInitBean().getOptions().setAutoplay(true);
                zxyVideoPlayer.stateMachine(Constants.PLAY_STATE);
            }
        }
    }

    public void onBigPlayBtn() {
        // Unlike onPlayBtn, this only starts or reloads and never pauses.
        if (isComplete) {
            zxyVideoPlayer.load();
        } else {
            if (!zxyVideoPlayer.isPlaying()) {
                //继续
                zxyVideoPlayer.getVideoInitBean().getOptions().setAutoplay(true);
                zxyVideoPlayer.stateMachine(Constants.PLAY_STATE);
            }
        }
    }

    /**
     * 全屏按钮
     */
    public void onFullBtn() {
        if (isPorVideo) {
            // For a portrait video, a MATCH_PARENT height means it is already enlarged, so the
            // press shrinks it; otherwise it fills the view. Wide videos go to the player's own
            // fullScreen.
            if (this.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                if (isCenter) {
                    this.setLayoutParams(centerLayoutParams);
                } else {
                    this.setLayoutParams(normalLayoutParams);
                }
                porNormalSurface();
                isPorFull = false;
                videoConView.getFullscreen().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.video_enlarge));
            } else {
                this.setLayoutParams(porVideoLayoutParams);
                porFullSurface();
                isPorFull = true;
                videoConView.getFullscreen().setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.video_enlarge_exit));
            }
            return;
        }
        zxyVideoPlayer.fullScreen();
    }

    /**
     * 声音按钮
     */
    public void onVolumeBtn() {
        Bitmap bitmap;
        // Mute toggles between volume 1 and 0 on both channels and swaps the icon; the flag flips
        // last.
        if (this.noVolume) {
            zxyVideoPlayer.setVolume(1, 1);
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.volume);
            videoConView.setVolumeImageBitmap(bitmap);
        } else {
            zxyVideoPlayer.setVolume(0, 0);
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.no_volume);
            videoConView.setVolumeImageBitmap(bitmap);
        }
        this.noVolume = !this.noVolume;
    }

    /**
     * 拖动进度
     */
    public void onSeekTo() {
        if (isComplete) {
            // Progress is a percentage: 25 with a 200000 ms duration gives 50000. A completed
            // video stores it and reloads; otherwise it seeks and plays.
            lastPos = (long) ((videoConView.getProgress() / 100.0f) * zxyVideoPlayer.getDuration());
            zxyVideoPlayer.load();
        } else {
            zxyVideoPlayer.seekTo((long) ((videoConView.getProgress() / 100.0f) * zxyVideoPlayer.getDuration()));
            zxyVideoPlayer.stateMachine(Constants.PLAY_STATE);
        }
    }


    /**
     * 拖动进度
     */
    public void onSeekTo(long position) {
        // Same as the percentage version, but with an absolute position.
        if (isComplete) {
            lastPos = position;
            zxyVideoPlayer.load();
        } else {
            zxyVideoPlayer.seekTo(position);
            zxyVideoPlayer.stateMachine(Constants.PLAY_STATE);
        }
    }

    /**
     * 清晰度设置
     */
    public void onRatioBtn() {
        ratioView.setVisibility(View.VISIBLE);
    }

    /**
     * 倍速设置
     */
    public void onSpeedBtn() {
        // On first use the hint popup shows once, the flag is saved through the player with the
        // user id, and the panel stays closed; later presses open the speed panel.
        if (videoInitBean.isFirstUse()) {
            videoInitBean.setFirstUse(false);
            zxyVideoPlayer.setFistUse(false, videoInitBean.getOptions().getUserid());
            speedPopwindow = new SpeedPopwindow(mContext, ((Activity) mContext).getWindow().getDecorView());
        } else {
            speedChoiceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 控制栏响应
     */
    public void onTouchJudge(View v, MotionEvent e) {
        // Any touch shows the controls and closes the ratio and speed panels; only ACTION_DOWN
        // calls videoTipCb(1).
        optionBtn(v);
        if (ratioView != null) {
            ratioView.setVisibility(View.GONE);
        }
        if (speedChoiceView != null) {
            speedChoiceView.setVisibility(View.GONE);
        }
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            //保留播放时触发的业务
            zxyVideoPlayer.videoTipCb(1);
        }
    }

    /**
     * 右侧竖向滑动调整音量
     * @param up
     */
    @Override
    public void rightVerticalScroll(boolean up) {
        zxyVideoPlayer.adjustVolume(up, gestureDialogManager);
    }

    /**
     * 左侧竖向滑动调整亮度
     * @param up
     */
    @Override
    public void leftVerticalScroll(boolean up) {
        zxyVideoPlayer.adjustBright(up, gestureDialogManager);
    }

    /**
     * 水平滑动开始
     * @param back
     */
    @Override
    public void horizontalScroll(boolean back) {
        // Marks a drag so gestureEnd can resume playback afterwards.
        this.dragFlag = true;
        zxyVideoPlayer.adjustProgress(back);
    }
    /**
     * 水平滑动滑动中
     * @param use
     */
    @Override
    public void horizontalScrolled(boolean use) {
        zxyVideoPlayer.useadjustProgress(use);
    }

    /**
     * 水平滑动取消时的提示
     */
    @Override
    public void horizontalScrollQuit() {
        this.setStateViewText(this.mContext.getResources().getString(R.string.gensture_progress_quit));
    }

    /**
     * 右侧长按加速
     */
    @Override
    public void rightLongPress() {
        // Long-press speed changes work only when the speed button is enabled.
        if (videoInitBean.isNeedSpeedBtn()) {
            zxyVideoPlayer.adjustSpeed(true);
        }
    }

    /**
     * 左侧长按减速
     */
    @Override
    public void leftLongPress() {
        if (videoInitBean.isNeedSpeedBtn()) {
            zxyVideoPlayer.adjustSpeed(false);
        }
    }

    @Override
    public void zoomScreen(boolean in) {
        this.zxyVideoPlayer.zoomScreen(in);
    }

    /**
     * 双击事件
     */
    @Override
    public void doubleTip() {
        // Autoplay is set before the player handles the double tap.
        zxyVideoPlayer.getVideoInitBean().getOptions().setAutoplay(true);
        zxyVideoPlayer.doubleTip();
    }

    @Override
    public void gestureStart() {
        zxyVideoPlayer.initGesture();
    }

    @Override
    public void gestureEnd() {
        // Removes the gesture text, closes the brightness and volume dialogs, ends any long-press
        // speed, then resumes playback if a drag happened.
        if (stateChangeView != null) {
            stateChangeView.remove();
            stateChangeView = null;
        }
        gestureDialogManager.dismissBrightnessDialog();
        gestureDialogManager.dismissVolumeDialog();
        zxyVideoPlayer.clearSpeedBusiness();
        dragEnd();
    }

    /**
     * 拖动结束
     */
    private void dragEnd() {
        // Resumes only after a drag, before completion and while paused; the flag is always
        // cleared.
        if (dragFlag && !isComplete && !zxyVideoPlayer.isPlaying()) {
            zxyVideoPlayer.stateMachine(Constants.PLAY_STATE);
        }
        this.dragFlag = false;
    }




    /**
     * 手势控制时的文字提示
     *
     * @param text
     */
    public void setStateViewText(String text) {
        // Created lazily and reused until gestureEnd removes it.
        if (this.stateChangeView == null) {
            this.stateChangeView = new StateChangeView(this.mContext, this);
        }
        stateChangeView.setText(text);
    }


    public boolean isComplete() {
        return isComplete;
    }

    public void buffering(boolean isBuffering) {
        // A visible loading bar also stops optionBtn from showing the controls.
        videoConView.getLoadingBar().setVisibility(isBuffering ? View.VISIBLE : View.GONE);
    }

    public VideoInitBean getVideoInitBean() {
        return videoInitBean;
    }


    public VideoView(@NonNull Context context) {
        super(context);
        // Every constructor runs initVideoView, so every one needs an Activity context and
        // attaches the view to it.
        initVideoView(context);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    /**
     * 倍速选择
     *
     * @param speedtext
     */
    public void onSpeedSet(String speedtext) {
        // Saves the position, updates the button label and passes the same text to the player.
        lastPos = zxyVideoPlayer.getCurrentPosition();
        videoConView.setSpeedText(speedtext);
        zxyVideoPlayer.setVideoSpeed(speedtext);
    }



    /**
     * 设置当前倍速
     */
    public void setCurSpeed() {
        // Applies the speed shown on the button again; an empty label does nothing.
        String text = (String) videoConView.getSpeedBtn().getText();
        if (!TextUtils.isEmpty(text)) {
            onSpeedSet(text);
        }
    }
}
