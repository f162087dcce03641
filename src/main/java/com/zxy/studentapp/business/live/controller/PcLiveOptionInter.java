/*
 * A contract for the live-session controllers that GenseeNewController creates after judgeLecture.
 * start hands over the init and detail beans and the shared player view; the other methods are
 * commands and callbacks for chat, questions, documents, media and lifecycle.
 */
package com.zxy.studentapp.business.live.controller;

import com.gensee.entity.ChatMsg;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.zxy.studentapp.business.live.bean.GenseeDetailBean;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.business.live.view.PcPlayerView;

public interface PcLiveOptionInter {

    void onInited(String msg);

    void onErr(int err);

    void refreshUI();

    void getQAInfo(QaQuestion question, int type);

    void onRelease();

    void chatLive(ChatMsg chatMsg);

    void roomHandup();

    void roomHanddown();

    /**
     * Returns a boolean result to the caller, unlike most methods here.
     */
    boolean accept(int isAllow, boolean isVideo);

    void closeMic();

    void cameraLive(boolean originVideo);

    void setOriginVideo(boolean originVideo);

    void setOriginLop(boolean originLop);

    void setOriginAs(boolean originAs);

    void liveTip(String msg);

    void onChatEnable(boolean enable);


    void onQaEnable(boolean enable);

    void getChatInfo(UserInfo userInfo,String textMsg, String richMsg);

    void onAllChatEnable(boolean enable);

    void onAllQaEnable(boolean enable);

    void hideDoc();

    void showDoc();

    /**
     * hideDoc in GenseeNewController treats a missing controller the same as a true result here.
     */
    boolean isDocsEmpty();

    /**
     * Called once on each new controller, immediately after construction.
     */
    void start(GenssInitBean mGenssInitBean, GenseeDetailBean genseeDetailBean, PcPlayerView pcPlayerView);

    void onDestroy();

    void onPause(boolean multitasking);

    void onResume(boolean multitasking);

    void onDocOpenOrCloes(boolean open);

    void setSelf(UserInfo userInfo);

    void qaAddLive(String content);
}
