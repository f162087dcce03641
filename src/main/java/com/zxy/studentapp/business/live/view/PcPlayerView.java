/*
 * Builds and drives a player overlay on top of an Activity for a live session and for on-demand
 * playback. initView must run first: it inflates the layout once, sizes the big player area and
 * the document area from the screen width, creates the video and document wrappers, and starts
 * with them hidden. For a live session, start(PcLiveOptionInter) puts the video into the big area
 * and the document into the small area, and videoDispayRule then shows either the video or a
 * no-data tip from the origin and local flags. The playback methods add a controller bar with a
 * seek bar that hides itself 6 seconds after a tap, and they report seeks through VodSeekListener.
 * Most view changes are posted with runOnUiThread, and some clicks are only forwarded to the JS
 * side through PcLiveMessageHandler.
 */
package com.zxy.studentapp.business.live.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veldetra.utils.LivePlugin;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.squareup.picasso.Picasso;
import com.alritec.commonlib.utils.DisplayUtils;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.utils.ToastUtils;
import com.alritec.commonlib.utils.WindowManagerUtils;
import com.zxy.gensee.utils.InflaterUtils;
import com.zxy.gensee.utils.ResourceUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.bean.GenseeDetailBean;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.business.live.controller.PcLiveMessageHandler;
import com.zxy.studentapp.business.live.controller.PcLiveOptionInter;
import com.zxy.studentapp.business.live.impl.VodController;
import com.zxy.studentapp.business.live.impl.VodSeekListener;

/**
 * Owns no view of its own; it attaches its layout to the Activity's content and acts as the one
 * click listener for the views it finds there.
 */
public class PcPlayerView implements View.OnClickListener {
    private Activity mActivity;

    /**
     * 上课成功后，默认隐藏直播相关界面，等到收到播放器初始化成功在显示
     */
    RelativeLayout playerBaseView;
    /**
     * Holds the video wrapper (see setBigAreaView) and shares its layout params object with bgImg,
     * so the cover image and the player fill the same box.
     */
    RelativeLayout bigArea;
    /**
     * Holds the document wrapper; optionDocVisible switches its params between liveDocLayoutParams
     * and vodDocLayoutParams.
     */
    RelativeLayout smallArea;
    /**按钮组件*/
    ImageView backView, shareView, collectView;
    /**中部按钮组件*/
    ImageView handupImg, cancelImg, fullImg;
    LinearLayout liveConView;
    /**
     * Kept opposite to videoView's visibility by videoDispayRule; initVodControllerView hides it
     * for playback.
     */
    private TextView no_data_tip;
    /**view */
    GSVideoView videoView;
    GSDocViewGx docView;
    /**封装的view*/
    LiveVideoView liveVideoWrapper;
    LiveDocView liveDocWrapper;
    /**背景图*/
    ImageView bgImg;

    private LivePlugin mLivePlugin;
    /**
     * Set by start(PcLiveOptionInter); handup() calls it without a null check, so start must come
     * before any hand-up click.
     */
    private PcLiveOptionInter mPcLiveOptionInter;
    /**
     * Non-null once initView has run, and used as the guard that makes initView a one-time call.
     */
    private View inflaterView;

    /**
     * Read once in initView; all portrait sizes below are derived from screenWidth.
     */
    private int screenHeight, screenWidth;
    /**大播放器区域高度*/
    private RelativeLayout.LayoutParams bigNormallayoutParams;
    /**拖动区域布局 添加直播时 设置高度*/
    private RelativeLayout.LayoutParams liveDocLayoutParams;
    /**
     * Same size and placement as liveDocLayoutParams but a separate object; optionDocVisible
     * applies it when isVodDocDis is true.
     */
    private RelativeLayout.LayoutParams vodDocLayoutParams;

    /**
     * Set by isVodDocDisplay and cleared by releaseVod; when true, optionDocVisible shows the
     * document area even after the live session has ended.
     */
    private boolean isVodDocDis = false;
    /**
     * Screen density, filled in initView and used to turn 64dp into pixels for the playback bar's
     * top margin.
     */
    private double scale = 0.0D;
    /**
     * Changed only through handupImage; handup() reads it to choose between raising and lowering
     * the hand.
     */
    boolean handup = false;

    /**true 音视频tab false 文档tab 默认音视频*/
    private boolean tabIndex = true;

    /**
     * The pending hide task of optionBtn, kept so that a later optionBtn or showBtn can cancel it
     * before it runs.
     */
    private Runnable timeRun;

    /**音视频原始状态*/
    private boolean originVideo = false;
    /**
     * ORed with originVideo and originAs in cameraLive when the secondary camera goes off; start
     * clears this flag and originVideo but leaves originAs as it was.
     */
    private boolean originLop = false;
    private boolean originAs = false;

    /**音视频上一次的状态*/
    private boolean origin = false;
    /**当前状态*/
    private boolean local = false;

    /*************************************下面为点播room相关view变量*************************************/

    /**点播controller*/
    private VodController mVodController;

    /**视频view父layout*/
    private View vodConView;

    /**
     * vodSeekTo writes the playback position into it as a percentage of the duration.
     */
    private SeekBar vodSeekbar;
    /**
     * Passed as it is to VodController.pauseOrResume on a vod_start click; vodPlaying and vodPause
     * keep it in step with the button icon.
     */
    public boolean vodIsPlaying = false;
    private ImageView vodFullView, vodStartView;
    private TextView vodCurText, vodTotalText;
    private long lastVodReleaseTime;
    /**
     * Gates optionBtn: taps on the big area do nothing until vodPlaying sets this, and releaseVod
     * clears it again.
     */
    private boolean isVod = false;
    public boolean vodPauseByScreen = false;

    /**
     * Portrait placement of vodConView, put back by onConfigurationChanged when the screen leaves
     * landscape.
     */
    private RelativeLayout.LayoutParams vodVideoLayoutParams;

    /**
     * Only stores references; no views exist until initView is called.
     */
    public PcPlayerView(Activity activity, LivePlugin livePlugin) {
        mActivity = activity;
        mLivePlugin = livePlugin;
    }


    public boolean isHandup() {
        return handup;
    }

    /**
     * Most other methods use these views without null checks, so this has to run before them.
     */
    public void initView() {
        if (inflaterView != null) {
            return;
        }
        inflaterView = InflaterUtils.inflater(mActivity, R.layout.live_player_layout);
        // addContentView adds the layout on top of the Activity's current content rather than
        // replacing it.
        mActivity.addContentView(inflaterView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        playerBaseView = mActivity.findViewById(R.id.live_player_layout);
        bgImg = mActivity.findViewById(R.id.live_bg_img);
        bigArea = playerBaseView.findViewById(R.id.live_big_area);
        smallArea = playerBaseView.findViewById(R.id.live_small_area);
        backView = playerBaseView.findViewById(R.id.live_back);
        shareView = playerBaseView.findViewById(R.id.live_share);
        collectView = playerBaseView.findViewById(R.id.live_collect);
        handupImg = playerBaseView.findViewById(R.id.handup);
        cancelImg = playerBaseView.findViewById(R.id.cancel_screen);
        fullImg = playerBaseView.findViewById(R.id.full_screen);
        liveConView = playerBaseView.findViewById(R.id.live_con_wrapper);
        no_data_tip = playerBaseView.findViewById(R.id.no_data_tip);

        screenHeight = PhoneUtils.getScreenHeight(mActivity);
        screenWidth = PhoneUtils.getScreenWidth(mActivity);

        // Height is 3/5 of the screen width, with the integer division done first: a width of 1080
        // px gives 1080 / 5 = 216, times 3 = 648 px.
        bigNormallayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                screenWidth / 5 * 3);
        bigNormallayoutParams.topMargin = DisplayUtils.dip2px(mActivity, 70.0F);
        bigArea.setLayoutParams(bigNormallayoutParams);
        // bgImg gets the same params object, so the cover lines up with the player;
        // onConfigurationChanged puts this object back when leaving landscape.
        bgImg.setLayoutParams(bigNormallayoutParams);

        // 拖动区域高度 默认0.8
        liveDocLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (screenWidth * 0.8));
        // For a width of 1080 px the height above is (int) 864.0 = 864 px, placed below the big
        // area with a 50dp gap.
        liveDocLayoutParams.addRule(RelativeLayout.BELOW, R.id.live_big_area);
        liveDocLayoutParams.topMargin = DisplayUtils.dip2px(mActivity, 50.0F);

        vodDocLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.8));
        vodDocLayoutParams.addRule(RelativeLayout.BELOW, R.id.live_big_area);
        vodDocLayoutParams.topMargin = DisplayUtils.dip2px(mActivity, 50.0F);

        //把拖动区域置于大播放区域下
        smallArea.setLayoutParams(liveDocLayoutParams);

        // Both areas start invisible with only the cover showing; start and optionDocVisible
        // reveal them later.
        bigArea.setVisibility(View.INVISIBLE);
        smallArea.setVisibility(View.INVISIBLE);
        bgImg.setVisibility(View.VISIBLE);


        liveVideoWrapper = new LiveVideoView(mActivity);
        videoView = liveVideoWrapper.getRtVedio();
        videoView.setRenderMode(GSVideoView.RenderMode.RM_ADPT_XY);

        liveDocWrapper = new LiveDocView(mActivity);
        docView = liveDocWrapper.getmGsDocView();
        docView.setBackgroundColor(0xfff3f3f3);


        docView.showAdaptViewWidthAlignTop();

        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        collectView.setOnClickListener(this);

        // Taps on the big area go to optionBtn, which only acts in playback mode.
        bigArea.setOnClickListener(this);
        bgImg.setOnClickListener(this);
        handupImg.setOnClickListener(this);
        cancelImg.setOnClickListener(this);
        fullImg.setOnClickListener(this);

        scale = mActivity.getResources().getDisplayMetrics().density;

        // Hides the base layout if it is visible and puts the video back to its default, no-stream
        // state.
        hidePlayer();
    }

    /**进入直播*/
    public void start(PcLiveOptionInter pcLiveOptionInter) {
        // Posted to the UI thread so a caller on a worker thread may use it; the tab and stream
        // flags are reset before the views are attached.
        mActivity.runOnUiThread(() -> {
            this.mPcLiveOptionInter = pcLiveOptionInter;

            tabIndex = true;
            origin = false;

            originLop = false;
            originVideo = false;

            // With origin false and local true, the videoDispayRule call below shows the big area
            // with the video hidden and the no-data tip showing.
            local = true;

            addGenseeView();
            videoDispayRule(false, true);

        });
    }

    /**
     * Each call replaces the contents of both areas: video in the big one, document in the small
     * one.
     */
    public void addGenseeView() {
        setBigAreaView(liveVideoWrapper);
        setSamllAreaView(liveDocWrapper);
    }

    public void setBigAreaView(View view) {
        // Removing first keeps repeated calls from stacking wrappers; adding a view that still has
        // a parent would throw IllegalStateException.
        bigArea.removeAllViews();
        bigArea.addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mActivity, ResourceUtils.getDimens(mActivity, R.dimen.live_player_height))));
    }

    public void setSamllAreaView(View view) {
        // Hidden here; optionDocVisible shows it again when the document tab is chosen.
        smallArea.setVisibility(View.GONE);
        smallArea.removeAllViews();
        smallArea.addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_big_area:
                /**大播放器区域*/
                optionBtn(playerBaseView);
                break;
            case R.id.live_back:
                /**返回*/
                if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    optionFullScreen();
                } else {
                    PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_BACK, "");
                }
                break;
            case R.id.live_share:
                /**分享按钮*/
                PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_SHARE, "");
                break;
            case R.id.live_collect:
                PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_COLLECT, "");
                break;
            case R.id.handup:
                /**举手*/
                handup();
                break;
            case R.id.cancel_screen:
                /**切换当前视频流显示状态*/
                mActivity.runOnUiThread(() -> {
                    // Keeps origin and flips only local: with origin true this toggles the video
                    // between shown and hidden, while with origin false the video stays hidden
                    // either way.
                    videoDispayRule(origin, !local);
                });
                break;
            case R.id.vod_start:
                if (mVodController != null) {
                    mVodController.pauseOrResume(vodIsPlaying);
                }
                break;
            case R.id.full_screen:

                /**切换全屏*/
                optionFullScreen();
                break;
            case R.id.vod_fullscreen:
                /**横竖屏切换*/
                if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }
    }

    public void hidePlayer() {
        mActivity.runOnUiThread(() -> {
                // The visibility check makes repeated calls harmless: only a visible player gets
                // hidden and reset.
                if (playerBaseView != null && playerBaseView.getVisibility() == View.VISIBLE) {
                    /**关闭播放器*/
                    playerBaseView.setVisibility(View.INVISIBLE);
                    /**关闭的时候，视屏流也置为默认状态*/
                    videoDispayRule(false, false);
                    videoView.renderDefault();
                }
        });
    }

    /**切换全屏*/
    public void optionFullScreen() {
        mActivity.runOnUiThread(() -> {
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }


    /**
     * 视屏展示逻辑<br>
     *
     * @param mOrigin 代表原始视频流状态，包括主口音视频、主口文本、辅摄像头（辅摄像头的状态也影响前端的状态）</br>
     *
     * @param mLocal 代表当前视屏流状态，默认与origin一致，当在前端做了调整，那么以前端调整为准</br>
     */
    private void videoDispayRule(boolean mOrigin, boolean mLocal) {

        // Of the four cases only origin true with local true shows the video; all four keep
        // bigArea visible, and the other three hide the video so the no-data tip appears.
        if (mOrigin && mLocal) {
            bigArea.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
        }

        if (mOrigin && !mLocal) {
            bigArea.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);

        }

        if (!mOrigin && mLocal) {
            bigArea.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);
        }

        if (!mOrigin && !mLocal) {
            bigArea.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);
        }

        no_data_tip.setVisibility(videoView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        // Stored so that a cancel_screen click can flip local and cameraLive can reuse the current
        // local value.
        origin = mOrigin;
        local = mLocal;
    }

    /**
     * 举手或放手
     */
    public void handup() {
        // Only asks the room to change state; the flag and icon are changed later through
        // handupImage, not here.
        if (!handup) {
            mPcLiveOptionInter.roomHandup();
        } else {
            mPcLiveOptionInter.roomHanddown();
        }
    }

    public GSVideoView getVideoView() {
        return videoView;
    }

    public GSDocViewGx getDocView() {
        return docView;
    }


    public void showPlayer() {
        mActivity.runOnUiThread(() -> {
            // Acts only when the base layout is GONE or INVISIBLE, so calling it while the player
            // is already shown changes nothing.
            if (playerBaseView != null && (playerBaseView.getVisibility() == View.GONE ||
                    playerBaseView.getVisibility() == View.INVISIBLE)) {

                playerBaseView.setVisibility(View.VISIBLE);

            }
        });
    }

    /**显示直播封面*/
    public void start(GenssInitBean genssInitBean, GenseeDetailBean genseeDetailBean) {
        mActivity.runOnUiThread(() -> {
            liveConView.setVisibility(View.VISIBLE);

            // The URL is baseUrl and coverPath joined with no separator in between; the same
            // drawable is used while loading and on a load error.
            Picasso.with(mActivity)
                    .load(genssInitBean.getBaseUrl() + genseeDetailBean.getCoverPath())
                    .placeholder(R.drawable.live_video_bg)
                    .error(R.drawable.live_video_bg)
                    .into(bgImg);
        });
    }


    /**设置收藏状态图标*/
    public void getCollect(boolean flag) {
        mActivity.runOnUiThread(() -> {
            if (flag) {
                collectView.setImageResource(R.drawable.collected);
            } else {
                collectView.setImageResource(R.drawable.live_collect);
            }
        });
    }


    /**切换至全屏和恢复*/
    public void onConfigurationChanged(Configuration newConfig) {
        // In landscape, bigArea and bgImg get new fill-parent params, which also drop the 70dp top
        // margin of the portrait params.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //全屏
            bigArea.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            bgImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            WindowManagerUtils.fullScreen(mActivity);
            fullImg.setImageResource(R.drawable.gensee_exit_full);
            // Share and collect are hidden in both orientations; back is shown only in landscape.
            shareView.setVisibility(View.INVISIBLE);
            backView.setVisibility(View.VISIBLE);
            collectView.setVisibility(View.INVISIBLE);
            playerBaseView.setPadding(0, 0, 0, 0);
            // vodConView exists only in playback mode, and vodFullView is looked up right after it
            // is created, so both are set here.
            if (vodConView != null) {
                vodFullView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.vod_video_enlarge_exit));

                vodConView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {  //恢复
            //删除全屏标志位
            bigArea.setLayoutParams(bigNormallayoutParams);
            bgImg.setLayoutParams(bigNormallayoutParams);

            WindowManagerUtils.smallScreen(mActivity);
            fullImg.setImageResource(R.drawable.gensee_full);
            shareView.setVisibility(View.INVISIBLE);
            backView.setVisibility(View.INVISIBLE);
            collectView.setVisibility(View.INVISIBLE);
            playerBaseView.setPadding(0, 0, 0, 0);
            if (vodConView != null) {
                vodFullView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.vod_video_enlarge));

                vodConView.setLayoutParams(vodVideoLayoutParams);
            }
        }

    }


    /**文档区域可见时才提示*/
    public void toast(String msg) {
        // Toasts are dropped unless the document area is on screen.
        if (smallArea.getVisibility() == View.VISIBLE) {
            ToastUtils.show(mActivity, msg);
        }
    }

    /**
     * Remembers the chosen tab so that showDoc can later tell whether the document tab is open.
     */
    public void optionDoc(boolean index, boolean liveIsEnd) {
        this.tabIndex = index;
        optionDocVisible(index, liveIsEnd);
    }

    /**
     * index true means the audio/video tab and hides the document; false shows it unless the live
     * session has ended, or also after the end when playback documents are enabled.
     */
    public void optionDocVisible(boolean index, boolean liveIsEnd) {
        mActivity.runOnUiThread(() -> {
            if (index) {
                if (smallArea.getVisibility() == View.VISIBLE) {
                    smallArea.setVisibility(View.INVISIBLE);
                }
            } else {
                // Acts only when the area is hidden, so a visible document area keeps its current
                // params.
                if (smallArea.getVisibility() == View.INVISIBLE || smallArea.getVisibility() == View.GONE) {
                    if (!liveIsEnd) {
                        smallArea.setLayoutParams(liveDocLayoutParams);
                        smallArea.setVisibility(View.VISIBLE);
                    }

                    // Runs after the live case, so when both apply the playback params win; for
                    // example, index false, liveIsEnd false and isVodDocDis true end with
                    // vodDocLayoutParams.
                    if (isVodDocDis) {
                        smallArea.setLayoutParams(vodDocLayoutParams);
                        smallArea.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /****************************************************点播room Start******************************************/

    /**初始化播放器和播放条、拖动条*/
    public void initVodControllerView(VodSeekListener vodSeekListener) {
        // Reuses an existing vodConView; only the first call after a release inflates and adds a
        // new one.
        mActivity.runOnUiThread(() -> {
            playerBaseView.setVisibility(View.VISIBLE);
            bigArea.setVisibility(View.VISIBLE);

            if (vodConView == null) {
                // Inflated with no root, so the XML root's layout params are ignored and the ones
                // built below are used on addView.
                vodConView = LayoutInflater.from(mActivity).inflate(R.layout.vod_video_controller_layout, null);
                vodVideoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        screenWidth / 5 * 3);
                // 64dp turned into pixels by hand: at density 3.0 this is (int) 192.5 = 192 px,
                // the added 0.5 rounding to the nearest pixel.
                vodVideoLayoutParams.topMargin = (int) (64 * scale + 0.5f);
                playerBaseView.addView(vodConView, vodVideoLayoutParams);
            }

            /**拖动条*/
            vodSeekbar = vodConView.findViewById(R.id.vod_progress);
            vodCurText = vodConView.findViewById(R.id.vod_current);
            vodTotalText = vodConView.findViewById(R.id.vod_total);
            vodFullView = vodConView.findViewById(R.id.vod_fullscreen);
            vodStartView = vodConView.findViewById(R.id.vod_start);

            // Set again because releaseVod removes the big-area listener.
            bigArea.setOnClickListener(this);
            vodStartView.setOnClickListener(this);
            vodFullView.setOnClickListener(this);
            /**隐藏logo和背景*/
            liveConView.setVisibility(View.GONE);

            /**拖动监听*/
            vodSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    vodSeekListener.progressChanged(seekBar);
                }
            });
            no_data_tip.setVisibility(View.GONE);

        });
    }

    /**点播开始播放*/
    public void vodPlaying() {
        // Returns before initVodControllerView has run or after releaseVodConView, so isVod is set
        // only while the bar exists.
        if (vodConView == null) {
            return;
        }

        isVod = true;
        mActivity.runOnUiThread(() -> {
            vodIsPlaying = true;
            vodStartView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.vod_video_pause_normal));
            // Shows the bar and schedules it to hide after 6 seconds.
            optionBtn(playerBaseView);
        });
    }

    /**点播暂停播放*/
    public void vodPause() {
        if (vodConView == null) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            vodIsPlaying = false;
            vodStartView.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.vod_video_play_normal));
            // While paused the bar stays on screen, because showBtn cancels any pending hide.
            showBtn(playerBaseView);
        });
    }

    /**
     * 展示控制条，6秒后自动隐藏
     *
     * @param view
     */
    private void optionBtn(View view) {

        // In live mode a tap on the big area does nothing.
        if (!isVod) {
            return;
        }

        vodConView.setVisibility(View.VISIBLE);
        // Cancelling the earlier task makes only the latest tap count: taps at 0 s and 4 s hide
        // the bar at 10 s, not at 6 s.
        if (timeRun != null) {
            view.removeCallbacks(timeRun);
        }

        timeRun = () -> {
            // Checked because a release may have removed the bar before the task runs.
            if (vodConView != null) {
                vodConView.setVisibility(View.INVISIBLE);
            }
        };

        view.postDelayed(timeRun, 6000);
    }

    /**
     * 展示控制条，不自动隐藏
     *
     * @param view
     */
    private void showBtn(View view) {
        vodConView.setVisibility(View.VISIBLE);
        if (timeRun != null) {
            view.removeCallbacks(timeRun);
        }
    }

    /**释放播放器*/
    public void releaseVod() {
        /**解绑*/
        mVodController = null;
        /**隐藏控制器*/
        releaseVodConView();

        // This also removes the big-area listener that initView set, until initVodControllerView
        // sets it again.
        if (bigArea != null) {
            bigArea.setOnClickListener(null);
        }
        /**释放文档区域*/
        isVodDocDis = false;
        isVod = false;
        // The JS side is told that playback was cancelled.
        PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_CANCEL_VOD, "");
    }

    /**删除时间进度条*/
    public void releaseVodConView() {
        mActivity.runOnUiThread(() -> {
            // The bar is removed and vodConView cleared together on the UI thread, so vodPlaying
            // and vodPause see null only after the view is gone.
            if (playerBaseView != null && vodConView != null) {
                playerBaseView.removeView(vodConView);
            }

            smallArea.setVisibility(View.GONE);
            vodConView = null;
        });
    }

    /**设置点播文档是否显示*/
    public void isVodDocDisplay(boolean showing) {
        isVodDocDis = showing;
    }

    /**
     * Needs initVodControllerView and setVodController first. For example, 30000 ms of 120000 ms
     * gives 0.25 × 100 = 25; a zero duration makes the float quotient infinite, or NaN at zero
     * time, which the int cast turns into Integer.MAX_VALUE or 0.
     */
    public void vodSeekTo(int curTime) {
        mActivity.runOnUiThread(() -> {

            vodSeekbar.setProgress((int) ((float) curTime / mVodController.getDuration() * 100f));
            vodCurText.setText(timerTranser(curTime));
            vodTotalText.setText(timerTranser(mVodController.getDuration()));
        });
    }

    /**时间转换*/
    private String timerTranser(float floatCurTime) {
        // Takes milliseconds and drops the fraction of a second: 3725000 ms is 3725 s, which is 1
        // h, 2 min and 5 s and prints as "01:02:05"; hours above 99 print all their digits.
        int intCurTime = (int) (floatCurTime / 1000);
        int hour = intCurTime / 3600;
        int minute = intCurTime % 3600 / 60;
        int second = intCurTime % 60;

        StringBuilder stringBuilder = new StringBuilder();
        if (hour < 10) {
            stringBuilder.append("0" + hour + ":");
        } else {
            stringBuilder.append(hour + ":");
        }

        if (minute < 10) {
            stringBuilder.append("0" + minute + ":");
        } else {
            stringBuilder.append(minute + ":");
        }

        if (second < 10) {
            stringBuilder.append("0" + second);
        } else {
            stringBuilder.append(second);
        }

        return stringBuilder.toString();
    }

    /****************************************************点播room End******************************************/


    public void handupImage(boolean flag) {
        // A raised hand shows the hand-down icon, so the button always offers the opposite action.
        handup = flag;
        if (flag) {
            handupImg.setImageResource(R.drawable.gensee_handdown);
        } else {
            handupImg.setImageResource(R.drawable.gensee_handup);

        }
    }


    /**
     * These setters only store the value; nothing is redrawn until cameraLive runs.
     */
    public void setOriginVideo(boolean originVideo) {
        this.originVideo = originVideo;
    }

    public void setOriginLop(boolean originLop) {
        this.originLop = originLop;
    }

    public void setOriginAs(boolean originAs) {
        this.originAs = originAs;
    }

    public void refreshUI() {
        if (videoView != null) {
            videoView.renderDefault();
        }
    }

    /**辅摄像头状态变化时刷新视频显示，关闭时以原始音视频状态为准*/
    public void cameraLive(boolean onLive) {
        // When the secondary camera goes off, origin becomes true if any one of the three source
        // flags is set: with originLop true and local true the video is shown. When it comes on,
        // origin is simply true; local is kept in both cases.
        mActivity.runOnUiThread(() -> {
            if (!onLive) {
                videoDispayRule(originAs || originVideo || originLop, local);
            } else {
                videoDispayRule(onLive, local);
            }
        });
    }

    public void showDoc(boolean liveIsEnd) {
        // 当前所在tab 为文档 则无需变更 否则要做变更
        if (!tabIndex) {
            optionDocVisible(tabIndex, liveIsEnd);
        }
    }

    public void hideDoc(boolean liveIsEnd) {
        // Hides the document whatever tab is current, without changing tabIndex.
        optionDocVisible(true, liveIsEnd);
    }

    public RelativeLayout getPlayerBaseView() {
        return playerBaseView;
    }

    public void setVodController(VodController vodController) {
        this.mVodController = vodController;
    }
}
