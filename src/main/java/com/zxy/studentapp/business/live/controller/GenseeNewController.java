/*
 * Bridges the Cordova plugin's live-class calls to the Gensee SDK. initialize builds the shared
 * PcPlayerView. startLive reads the launch arguments, fetches the course detail and takes one of
 * three paths: mobile publishing, the in-app PC-style player, or the mobile viewer. Later calls
 * such as chatLive, qaLive and hideDoc act on whichever PcLiveOptionInter that path created.
 * initialize must run before vod, toast, hideDoc, getCollect or onConfigurationChanged, because
 * they use pcPlayerView without a null check. Starting mobile publishing sets intoMobilePublish,
 * and the next onResume reports playTerminal 0 and clears that flag.
 */
package com.zxy.studentapp.business.live.controller;

import android.content.res.Configuration;

import com.veldetra.utils.LivePlugin;
import com.gensee.entity.ChatMsg;
import com.gensee.vod.VodSite;
import com.alritec.commonlib.utils.GsonInstance;
import com.zxy.gensee.GenseeLive;
import com.zxy.studentapp.business.live.bean.GenseeDetailBean;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.business.live.bean.InitParamsProvider;
import com.zxy.studentapp.business.live.bean.Lecturer;
import com.zxy.studentapp.business.live.impl.PlayerSdkController;
import com.zxy.studentapp.business.live.impl.RtsdkController;
import com.zxy.studentapp.business.live.impl.VodController;
import com.zxy.studentapp.business.live.view.PcPlayerView;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

import java.util.List;

public class GenseeNewController implements LiveConInter {
    /**
     * Supplies the activity and is registered with PcLiveMessageHandler so messages can reach the
     * JS side.
     */
    private LivePlugin mBasePlugin;
    /**
     * Created once in initialize, then shared with VodController and the chosen live controller.
     */
    private PcPlayerView pcPlayerView;
    /**
     * Set only inside the getDetail callback; until that request succeeds it is null and vod
     * passes null on.
     */
    private GenseeDetailBean genseeDetailBean;
    /**
     * Rebuilt from the arguments on every startLive call.
     */
    private GenssInitBean genssInitBean;
    /**
     * Created on the first vod call and reused by later vod, pause, resume and destroy calls.
     */
    private VodController vodController;
    /**
     * Stays null until judgeLecture answers. It is an RtsdkController when the answer is "true"
     * and a PlayerSdkController otherwise, which is why chat, Q&A and the lifecycle methods
     * null-check it.
     */
    private PcLiveOptionInter pcLiveOptionInter;
    /**
     * Set when startLive launches mobile publishing and consumed by the next onResume.
     */
    boolean intoMobilePublish = false;

    public GenseeNewController(LivePlugin basePlugin) {
        mBasePlugin = basePlugin;

    }


    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        VodSite.init(cordova.getActivity(), null);
        GenseeLive.initConfiguration(cordova.getActivity().getApplicationContext());
        // Guarding on the view keeps a repeated initialize from building a second player or
        // re-registering the handler.
        if (pcPlayerView == null) {
            pcPlayerView = new PcPlayerView(mBasePlugin.cordova.getActivity(), mBasePlugin);
            // Only initView is posted to the UI thread; the view's constructor runs on the calling
            // thread.
            mBasePlugin.cordova.getActivity().runOnUiThread(() ->
                    {
                        pcPlayerView.initView();
                    }
            );
            PcLiveMessageHandler.getInstance().setLivePlugin(mBasePlugin);
        }
    }

    @Override
    public void vod(CordovaArgs cordovaArgs, CallbackContext callbackContext) {
        if (vodController == null) {
            vodController = new VodController(mBasePlugin.cordova.getActivity(), pcPlayerView);
        }
        // Arguments 1 and 2 are forwarded as strings together with whatever beans the last
        // startLive produced.
        vodController.initVod(genseeDetailBean, genssInitBean, cordovaArgs.optString(1), cordovaArgs.optString(2));
    }

    @Override
    public void toast(CordovaArgs cordovaArgs, CallbackContext callbackContext) {
        pcPlayerView.toast(cordovaArgs.optString(0));
    }

    @Override
    public void hideDoc(CordovaArgs cordovaArgs, CallbackContext callbackContext) {

        // The second flag is true when no live controller exists yet or it reports no documents,
        // so a toggle before the session starts treats the docs as empty.
        pcPlayerView.optionDoc(cordovaArgs.optBoolean(0), pcLiveOptionInter == null || pcLiveOptionInter.isDocsEmpty());
    }

    @Override
    public void leaveLive(CordovaArgs cordovaArgs, CallbackContext callbackContext) {

        // Teardown runs from the live controller to vod to the view, and LIVE_COLLECT is sent to
        // JS even when nothing was running.
        if (pcLiveOptionInter != null) {
            pcLiveOptionInter.onRelease();
        }
        if (vodController != null) {
            vodController.releaseVod(pcPlayerView);
        }
        if (pcPlayerView != null) {
            pcPlayerView.hidePlayer();
            pcPlayerView.releaseVod();
        }

        PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_COLLECT, "");

    }

    @Override
    public void startLive(CordovaArgs cordovaArgs, CallbackContext callbackContext) {

        // Argument indexes do not follow setter order: for example index 11 is the status PUT base
        // and index 2 the collect value, while indexes 6 and 9 are never read.
        genssInitBean = new GenssInitBean();
        genssInitBean.setAccessUrl(cordovaArgs.optString(0));
        genssInitBean.setHostUrl(cordovaArgs.optString(1));
        genssInitBean.setPutmobileUrl(cordovaArgs.optString(11));
        genssInitBean.setId(cordovaArgs.optString(3));
        genssInitBean.setCookie(cordovaArgs.optString(4));
        genssInitBean.setName(cordovaArgs.optString(5));
        genssInitBean.setCollect(cordovaArgs.optString(2));
        genssInitBean.setBaseUrl(cordovaArgs.optString(7));
        genssInitBean.setNumber(cordovaArgs.optString(8));
        genssInitBean.setMobilePublish(cordovaArgs.optBoolean(10));
        genssInitBean.setUserId(cordovaArgs.optString(12));
        genssInitBean.setJudgeLecture(cordovaArgs.optString(13));
        genssInitBean.setUid(cordovaArgs.optLong(14));
        // The same RequestContro is captured by the callback for the later startUpStatus and
        // judgeLecture calls.
        RequestContro requestContro = new RequestContro(genssInitBean, mBasePlugin.cordova.getActivity(), mBasePlugin);
        requestContro.getDetail(detailJson -> {
            genseeDetailBean = GsonInstance.getIntance().fromJson(detailJson, GenseeDetailBean.class);
            // The loop does not break, and a match only ever sets the lecture flag to true; the id
            // from argument 3 is compared with each lecturer id.
            if (genseeDetailBean.getLecturers() != null && genseeDetailBean.getLecturers().size() > 0) {
                List<Lecturer> lecturers = genseeDetailBean.getLecturers();
                for (Lecturer lecturer : lecturers
                ) {
                    if (genssInitBean.getId().equals(lecturer.getLecturerId())) {
                        genssInitBean.setLecture(true);
                    }
                }
            }

            int playTerminal = genseeDetailBean.getPlayTerminal();
            // Worked cases: mobilePublish true with status 0 or 1 starts publishing. Status 2
            // falls through to playTerminal. playTerminal 0 with status 2 starts an SDK
            // controller. playTerminal 0 with any other status only sends LIVE_DETAIL.
            // playTerminal 1 with status 2 opens the mobile viewer, and any other combination does
            // nothing.
            if (genssInitBean.isMobilePublish() && genseeDetailBean.getStatus() < 2) {
                PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_BACK, "");
                mBasePlugin.cordova.getActivity().runOnUiThread(() -> {
                    GenseeLive.startLive(mBasePlugin.cordova.getActivity(),
                            new InitParamsProvider().initMobileParams(genssInitBean, genseeDetailBean, true), true);
                });
                // Reports playTerminal 1 to the server; the response is ignored.
                requestContro.startUpStatus(1, s -> {
                });

                // Lets the next onResume report playTerminal 0 once the user comes back from
                // publishing.
                intoMobilePublish = true;
            } else if (playTerminal == 0) {
                // The detail goes to JS before the status check, so the page gets it even when the
                // session is not live.
                PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_DETAIL, genseeDetailBean);
                if (genseeDetailBean.getStatus() != 2) {
                    return;
                }
                requestContro.judgeLecture(s -> {
                    // Only the exact body "true" selects the RTSDK controller; any other body,
                    // including an empty one, selects the player controller.
                    if ("true".equals(s)) {
                        pcLiveOptionInter = new RtsdkController(mBasePlugin);
                    } else {
                        pcLiveOptionInter = new PlayerSdkController(mBasePlugin);
                    }
                    // start is called right after construction, handing over both beans and the
                    // shared view.
                    pcLiveOptionInter.start(genssInitBean, genseeDetailBean, pcPlayerView);

                });

            } else if (playTerminal == 1 && genseeDetailBean.getStatus() == 2) {
                    PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_BACK, "");
                    mBasePlugin.cordova.getActivity().runOnUiThread(() -> {
                        // Same launcher as the publishing path but with false passed to both the
                        // parameter builder and startLive.
                        GenseeLive.startLive(mBasePlugin.cordova.getActivity(),
                                new InitParamsProvider().initMobileParams(genssInitBean, genseeDetailBean, false), false);
                    });
            }

        });

    }

    @Override
    public void chatLive(CordovaArgs cordovaArgs, CallbackContext callbackContext) {

        // Argument 0 becomes both the rich text and the content, and argument 1 the message id.
        // The message is dropped if no live controller exists.
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setRichText(cordovaArgs.optString(0));
        chatMsg.setId(cordovaArgs.optString(1));
        chatMsg.setContent(cordovaArgs.optString(0));
        if (pcLiveOptionInter != null) {
            pcLiveOptionInter.chatLive(chatMsg);
        }
    }

    @Override
    public void qaLive(CordovaArgs cordovaArgs, CallbackContext callbackContext) {
        if (pcLiveOptionInter != null) {
            pcLiveOptionInter.qaAddLive(cordovaArgs.optString(0));
        }
    }

    @Override
    public void getCollect(CordovaArgs cordovaArgs, CallbackContext callbackContext) {
        pcPlayerView.getCollect(cordovaArgs.optBoolean(0));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        pcPlayerView.onConfigurationChanged(configuration);
    }

    @Override
    public void onDestroy() {
        if (pcLiveOptionInter != null) {
            pcLiveOptionInter.onDestroy();
        }
        if (vodController != null) {
            vodController.onDestroy();
        }
    }

    @Override
    public void onPause(boolean multitasking) {
        if (pcLiveOptionInter != null) {
            pcLiveOptionInter.onPause(multitasking);
        }
        if (vodController != null) {
            vodController.onPause(multitasking);
        }
    }

    @Override
    public void onResume(boolean multitasking) {


        if (pcLiveOptionInter != null) {
            pcLiveOptionInter.onResume(multitasking);
        }
        if (vodController != null) {
            vodController.onResume(multitasking);
        }


        // Needs a parsed init bean, a put URL and the flag. The flag is cleared before the
        // request, so a second resume does not report again.
        if (genssInitBean != null && genssInitBean.getPutmobileUrl() != null && intoMobilePublish) {
            intoMobilePublish = false;
            new RequestContro(genssInitBean, mBasePlugin.cordova.getActivity(), mBasePlugin).startUpStatus(0, s -> {
            });
        }


    }
}
