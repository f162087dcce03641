/*
 * Default implementation of PcLiveOptionInter that player controllers extend. Most callbacks are
 * no-ops, and the four mute callbacks forward their flag unchanged to the JS side through the
 * PcLiveMessageHandler singleton. It also removes duplicate Q&A answers for subclasses: qaFilter
 * records, per question id, each answer it has already sent and sends only new ones. onRelease
 * clears that record, so a later session sends every answer again.
 */
package com.zxy.studentapp.business.live.impl;

import com.gensee.entity.ChatMsg;
import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.zxy.studentapp.business.live.bean.GenseeDetailBean;
import com.zxy.studentapp.business.live.bean.GenssInitBean;
import com.zxy.studentapp.business.live.bean.QaAnserBean;
import com.zxy.studentapp.business.live.bean.QaLiveBean;
import com.zxy.studentapp.business.live.bean.QaStatusBean;
import com.zxy.studentapp.business.live.controller.PcLiveMessageHandler;
import com.zxy.studentapp.business.live.controller.PcLiveOptionInter;
import com.zxy.studentapp.business.live.view.PcPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses override only the callbacks their SDK supports. The rest keep these empty bodies or
 * fixed returns, for example false from accept and isDocsEmpty.
 */
public class BasePcLiveOption implements PcLiveOptionInter {

    @Override
    public void start(final GenssInitBean mGenssInitBean, GenseeDetailBean mGrenseeDeailBean, PcPlayerView mPcPlayerView) {
    }

    @Override
    public void liveTip(String tip) {
    }

    @Override
    public void refreshUI() {
    }


    @Override
    public void chatLive(ChatMsg msg) {
    }

    @Override
    public void getChatInfo(UserInfo info, String content, String rhctext) {
    }

    @Override
    public void qaAddLive(String content) {
    }

    /**
     * qa过滤
     * @param mQaQuestion
     */
 Map<String, ArrayList<QaAnserBean>> questionMap = new HashMap<>();
    /**
     * questionMap maps a question id to the content/owner pairs already sent for it. Example: "q1"
     * first arrives with answer A by X, so [A/X] is stored and sent once. When "q1" comes back
     * with A/X and B/Y, A/X matches and is skipped, and only B/Y is appended and sent. The flag is
     * passed through to QaLiveBean.onloadData.
     */
    protected   void qaFilter(QaQuestion mQaQuestion,int flag){
        String id= mQaQuestion.getStrQuestionId();
        QaLiveBean quest=new QaLiveBean();
        // A null id returns before anything is sent, including the status message at the end.
        if(id==null)return;
        if(questionMap.containsKey(id)){
           ArrayList<QaAnserBean> list= questionMap.get(id);
            for(QaAnswer answer:mQaQuestion.getQaAnswerList()){
                boolean isBeHas=true;
               for(QaAnserBean bean:list){
                   // Two answers count as the same when both content and owner name are equal.
                   // Answer ids are not compared.
                   if(bean.getStrAnswerContent().equals(answer.getStrAnswerContent())&&bean.getStrAnswerOwnerName().equals(answer.getStrAnswerOwnerName())){
                       isBeHas=false;
                       break;
                   }
               }
               if(isBeHas){
                   quest.onloadData(answer,mQaQuestion,flag);
                   // The pair is recorded before sending, so a repeat of this answer in the same
                   // or a later call is skipped.
                   list.add(new QaAnserBean(answer.getStrAnswerContent(),answer.getStrAnswerOwnerName()));
                   sendQa(quest);
               }
            }
        }else{
            ArrayList<QaAnserBean> list=new ArrayList<>();
            List<QaAnswer> qaAnswer=mQaQuestion.getQaAnswerList();
            if(qaAnswer.size()>0){
                 for(QaAnswer ans:qaAnswer){
                     list.add(new QaAnserBean(ans.getStrAnswerContent(),ans.getStrAnswerOwnerName()));
                     quest.onloadData(ans,mQaQuestion,flag);
                     sendQa(quest);
                 }
            }else{
                // A question with no answers is still sent once, with a null answer. An empty list
                // is then stored, so any answers that arrive later are all treated as new.
                quest.onloadData(null,mQaQuestion,flag);
                sendQa(quest);
            }
            questionMap.put(id,list);
        }
        // Runs for every non-null id, even when every answer was a duplicate, so JS always gets
        // status "0" for a processed question.
        sendQaStatus(mQaQuestion.getStrQuestionId(), "0");
    }
/**
 * Wraps the id and state in a QaStatusBean and sends it on the LIVE_CANCEL_QA channel. Callers use
 * "0" for a handled or published question and "1" for an unpublished one.
 */
protected void sendQaStatus(String id,String state){
    QaStatusBean bean=new QaStatusBean(id,state);
    PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_CANCEL_QA,bean);
}

    protected void sendQa(QaLiveBean bean) {
        PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_QA, bean);
    }
    @Override
    public void getQAInfo(QaQuestion mQaQuestion, int flag) {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onResume(boolean isFromHome) {
    }

    @Override
    public void onPause(boolean isToHome) {
    }

    @Override
    public void onRelease() {
        // Forgetting the sent answers means the next session sends every answer for a reused id
        // again.
        if(questionMap!=null){
            questionMap.clear();
        }
    }

    @Override
    public boolean accept(int inviteId, boolean open)
    {
        return false;
    }

    @Override
    public void closeMic() {
    }

    @Override
    public void cameraLive(boolean isLive) {
    }

    @Override
    public void setSelf(UserInfo userInfo) {
    }

    @Override
    public void onChatEnable(boolean enable) {
        // The SDK's mute flag is forwarded as is, without being inverted, despite the "enable"
        // name.
        PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_CHAT_JINYAN, enable);
    }

    @Override
    public void onQaEnable(boolean enable) {
        PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_QA_JINYAN, enable);
    }

    @Override
    public void onAllChatEnable(boolean enable) {
        PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_ALL_CHAT_JINYAN, enable);
    }

    @Override
    public void onAllQaEnable(boolean enable) {
        PcLiveMessageHandler.getInstance().sendMsgToJs(PcLiveMessageHandler.LIVE_ALL_QA_JINYAN, enable);
    }

    @Override
    public void roomHandup() {
    }

    @Override
    public void roomHanddown() {
    }

    @Override
    public void onInited(String content) {
    }

    @Override
    public void showDoc() {
    }

    @Override
    public void hideDoc() {
    }

    @Override
    public boolean isDocsEmpty() {
        return false;
    }

    @Override
    public void onDocOpenOrCloes(boolean open) {
    }

    @Override
    public void onErr(int code) {
    }

    @Override
    public void setOriginVideo(boolean enable) {
    }

    @Override
    public void setOriginAs(boolean enable) {
    }

    @Override
    public void setOriginLop(boolean enable) {
    }
}
