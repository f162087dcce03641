/*
 * Drives one live session. start builds an RtNewImpl that calls back into this object, binds the
 * player view's video and document views, and registers it for QA, chat, video, desktop-share,
 * on-demand and document callbacks. It also creates an RtComp and sends the detail to JavaScript.
 * initPcPublishParams continues only for status 2, starting RtComp initialisation and the player.
 * RtComp's onInited then returns here through RtNewImpl and triggers joinWithParam, after which
 * onRoomJoin supplies self. Other overrides relay SDK events to the PcPlayerView or to JavaScript
 * through PcLiveMessageHandler, and onRelease tears the session down.
 */
package com.zxy.studentapp.business.live.impl;

import android.app.Activity;

import com.veldetra.utils.LivePlugin;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.qa.QaQuestion;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.alritec.commonlib.utils.ToastUtils;
import com.zxy.gensee.utils.AlertUtil;
import com.zxy.gensee.utils.DemoConfig;
import com.zxy.gensee.utils.ResourceUtils;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.live.bean.GenseeDetailBean;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.business.live.bean.InitParamsProvider;
import com.zxy.studentapp.business.live.controller.LigthProvider;
import com.zxy.studentapp.business.live.controller.PcLiveMessageHandler;
import com.zxy.studentapp.business.live.controller.RequestContro;
import com.zxy.studentapp.business.live.view.PcPlayerView;

/**
 * 该类是schedule页面中需要使用到的，rtsdk连接的实现
 */
public class RtsdkController extends BasePcLiveOption {

    /**
     * Host Activity taken from the Cordova plugin, used for contexts, resources and UI-thread
     * posting.
     */
    private final Activity mActivity;
    GenssInitBean mGenssInitBean;
    /**
     * Joined user from setSelf; it stays null until onRoomJoin has run, and getQAInfo reads its
     * id.
     */
    private UserInfo self;
    private RtSdk mRtSdk;
    private RtNewImpl mRt;
    private RequestContro requestContro;
    private RtComp rtComp;
    /**
     * Assigned only by initPcPublishParams when the status is 2; getQAInfo reads its service type.
     */
    private InitParam mInitParam;
    PcPlayerView mPcPlayerView;
    private LivePlugin mLivePlugin;

    public RtsdkController(LivePlugin livePlugin) {
        mLivePlugin=livePlugin;
        mActivity=livePlugin.cordova.getActivity();
    }

    /**
     * 连接rtsdk
     */
    @Override
    public void start(GenssInitBean genssInitBean, GenseeDetailBean mPcGenseeDetailBean, PcPlayerView pcPlayerView) {
        mGenssInitBean = genssInitBean;
        mPcPlayerView=pcPlayerView;
        // The player view receives this controller before any SDK object is created, and the
        // RtNewImpl below calls back into the same object.
        mPcPlayerView.start(this);
        mRt = new RtNewImpl(mActivity, this);
        //设置视频显示的视图
        mRt.setVideoView(mPcPlayerView.getVideoView());
        //设置文档显示的视图
        mRt.setGSDocViewGx(mPcPlayerView.getDocView());
        // The RtSdk is obtained from the RtNewImpl, so all six callback setters below register
        // that same object.
        mRtSdk = mRt.getRtSdk();
        //问答回调
        mRtSdk.setQACallback(mRt);
        //聊天回调
        mRtSdk.setChatCallback(mRt);
        //设置视频的回调
        mRtSdk.setVideoCallBack(mRt);
        //设置桌面共享的回调
        mRtSdk.setAsCallBack(mRt);
        //设置点播的回调
        mRtSdk.setLodCallBack(mRt);
        //设置文档的回调
        mRtSdk.setDocCallback(mRt);
        //获取配置信息
        rtComp = new RtComp(mActivity.getApplicationContext(), mRt);
        requestContro = new RequestContro(genssInitBean, mActivity,mLivePlugin);
        //存在记录的时候,关闭js正在连接的loading
        PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_DETAIL, mPcGenseeDetailBean);
        // Runs last because it uses rtComp and mGenssInitBean, which are set above.
        initPcPublishParams(mPcGenseeDetailBean);
    }

    /**
     * demo 中聊天所需要的方法
     *
     * @param msg 文本消息
     */
    @Override
    public void chatLive(ChatMsg msg) {
        mRtSdk.chatWithPublic(msg, null);
    }

    /**
     * demo 中问答所需的问答增加方法
     *
     * @param info 问题内容
     */
    @Override
    public void qaAddLive(String info) {
        mRtSdk.qaAddQuestion(info, null);
    }

    /**
     * demo 中文档所需的判断文档是否为空的方法
     *
     * @return 文档列表是否为空
     */
    @Override
    public boolean isDocsEmpty() {
        // Relies on start having assigned mRtSdk.
        return mRtSdk.getDocModule().getDocs().isEmpty();
    }

    @Override
    public void getChatInfo(UserInfo userInfo, String msg, String richText) {
        PcLiveMessageHandler.getInstance().sendChatMsgToJs(userInfo, msg, richText);
    }

    /**
     * demo 中举手的调用，如果改为举手按钮放开后立即取消举手，则需要这个直播来处理
     */
    @Override
    public void roomHandup() {
        // Only a successful hand-up changes anything: the hand-up image and toast are posted to
        // the UI thread, and failures are ignored.
        mRtSdk.roomHandup("", (success, code, msg) -> {
            if (success) {
                mActivity.runOnUiThread(() -> {
                    mPcPlayerView.handupImage(true);
                    ToastUtils.show(mActivity, mActivity.getResources().getString(R.string.hand_up_suc));
                });
            }

        });
    }

    /**
     * 放下手
     */
    @Override
    public void roomHanddown() {
        // Mirror of roomHandup: on success the hand-up image is cleared and the cancel toast is
        // shown on the UI thread.
        mRtSdk.roomHanddown(false, (success, code, msg) -> {
            if (success) {
                mActivity.runOnUiThread(() -> {
                    mPcPlayerView.handupImage(false);
                    ToastUtils.show(mActivity, mActivity.getResources().getString(R.string.cancel_hand_up_suc));
                });
            }
        });

    }

    /**
     * 设置当前显示的模块为其他模块，比如文档
     */
    @Override
    public void showDoc() {
        // Passes whether the document module currently holds no documents; hideDoc below passes
        // the same test.
        mPcPlayerView.showDoc(mRtSdk.getDocModule().getDocs().isEmpty());
    }

    /**
     * 设置当前显示的模块为白板
     */
    @Override
    public void hideDoc() {
        mPcPlayerView.hideDoc(mRtSdk.getDocModule().getDocs().isEmpty());
    }

    /**
     * 设置摄像头
     *
     * @param open true 为打开，false为关闭
     */
    @Override
    public void cameraLive(boolean open) {
        mPcPlayerView.cameraLive(open);
    }

    /**
     * 问答回调的的问题筛选
     *
     * @param question 问题
     * @param state 问题状态
     */
    @Override
    public void getQAInfo(QaQuestion question, int state) {
        // 0 时按服务类型和提问者筛选，1、2 直接筛选展示，3 时回传问题状态
        if (state == 0) {
            /**
             * 这里对主持人和助理进行筛选后显示，否则有可能拿不到ownerid，所以下面的筛选有的麻烦，实际使用的时候，不麻烦
             */
            if (mInitParam.getServiceType() == ServiceType.TRAINING) {
                qaFilter(question, state);
            } else {
                // Outside training, a question passes only when its owner id equals the joined
                // user's id; a question owned by another attendee is dropped.
                if (question.getLlQuestionOwnerId() == self.getId()) {
                    qaFilter(question, state);
                }
            }
        } else if (state == 1 || state == 2) {
            qaFilter(question, state);
        } else if (state == 3) {
            // For state 3 the question id is reported back with status "1", and qaFilter is not
            // called.
            sendQaStatus(question.getStrQuestionId(), "1");
            return;
        } else {
            // Any state outside 0 to 3 is ignored.
            return;
        }
    }
    @Override
    public void onInited(String param) {
        GenseeLog.d("GenseeController", "rtParam = " + param);
        // Joining happens only once RtComp has finished initialising, using the param it supplied,
        // with an empty string as the first argument.
        mRt.joinWithParam("", param);
    }

    @Override
    public void onErr(int err) {
        GenseeLog.d("GenseeController", "onErr = " + err);
        // The text is built by getErrMsg and shown as a toast on the UI thread.
        mActivity.runOnUiThread(() -> {
            AlertUtil.toast(mActivity, getErrMsg(err));
        });
    }

    @Override
    public void refreshUI() {
        mPcPlayerView.refreshUI();
    }

    @Override
    public void setOriginVideo(boolean enable) {
        mPcPlayerView.setOriginVideo(enable);
    }

    @Override
    public void setSelf(UserInfo userInfo) {
        this.self = userInfo;
    }

    /**
     * 提示信息
     *
     * @param info 提示内容
     */
    @Override
    public void liveTip(String info) {
        PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_TIP, info);
    }

    @Override
    public void closeMic() {

    }
    @Override
    public void setOriginAs(boolean enable) {
        mPcPlayerView.setOriginAs(enable);

    }
    @Override
    public void setOriginLop(boolean enable) {
        mPcPlayerView.setOriginLop(enable);

    }
    /**
     * pause 所需要的方法，由于这些状态目前在demo中没有展示界面
     *
     */

    @Override
    public void onPause(boolean change) {

    }
    /**
     * resume 所需要的方法，由于这些状态目前在demo中没有展示界面
     *
     */
    @Override
    public void onResume(boolean change) {

    }
    /**
     * 释放所需要的各种变量
     *
     */
    @Override
    public void onRelease() {
        // A raised hand is lowered first, while mRtSdk is still available, before leave and
        // release.
        if(mPcPlayerView.isHandup())
        {
            roomHanddown();
        }
        // Clearing the callback stops RtComp from calling into mRt after teardown.
        if (rtComp != null) {
            rtComp.setCallback(null);
            rtComp = null;
        }
        if (mRt != null) {
            // The room is left before the SDK is released.
            mRt.leave(false);
        }
        if (mRtSdk != null) {
            mRtSdk.release((success, code, msg) -> {

            });
        }
        // Undoes the provideLigtht call made in initPcPublishParams.
        LigthProvider.getInstance().releaseLight();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDocOpenOrCloes(boolean docOpen) {

    }

    /**
     * 状态为直播中时初始化参数并启动播放
     *
     * @param model 直播详情
     */
    public void initPcPublishParams(GenseeDetailBean model) {
        // Any status other than 2 returns here, so mInitParam stays null and the player is not
        // started.
        if (2 != model.getStatus()) {
            return;
        }
        // mInitParam is built from the init bean and the detail, while the RtComp call below takes
        // its parameter from DemoConfig.
        mInitParam = new InitParamsProvider().initPcPublishParams(mGenssInitBean, model);
        //获取配置信息
        rtComp.initWithGensee(DemoConfig.getIns().getInitParam());
        mPcPlayerView.start(mGenssInitBean,model);
        mPcPlayerView.showPlayer();
        // Paired with releaseLight in onRelease.
        LigthProvider.getInstance().provideLigtht(mActivity);
    }

    private String getErrMsg(int err) {
        String err_ = "";
        // -108 has its own message. Any other code is placed between two strings; for example, -1
        // gives init_code + "-1" + code_explain.
        if (err == -108) {
            err_ = ResourceUtils.getString(mActivity,R.string.third_error);
        } else {
            // 这里对错误进行了转换，用于相关提示的展示
            err_ = ResourceUtils.getString(mActivity,R.string.init_code)  + err +  ResourceUtils.getString(mActivity,R.string.code_explain) ;
        }
        return err_;
    }

}
