/*
 * Q&A listener for the Gensee Player. The SDK reports each question/answer pair as flat arguments,
 * and onQa rebuilds a QaQuestion holding exactly one QaAnswer before passing it to
 * PcLiveOptionInter.getQAInfo with flag 0. A question that arrives again with more answers
 * therefore shows up as several separate calls. Deduplication of those calls is left to the
 * receiver, for example the base class's qaFilter. Personal and room Q&A mute flags are forwarded
 * unchanged.
 */
package com.zxy.studentapp.business.live.impl;

import android.app.Activity;

import com.gensee.player.OnQaListener;
import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.zxy.studentapp.business.live.controller.PcLiveOptionInter;

import java.util.ArrayList;
import java.util.List;

public class PlayerQaListener implements OnQaListener {

    private final Activity mActivity;
    private PcLiveOptionInter mPcLiveOptionInter;
    public PlayerQaListener(Activity activity, PcLiveOptionInter pcLiveOptionInter) {
        this.mPcLiveOptionInter=pcLiveOptionInter;
        this.mActivity=activity;
    }

    @Override
    public void onQa(String questionId, String questionContent, String questionOwnerName, String answerId, String answerContent, String answerOwnerName, int questionTime, int answerTime, long questionOwnerId, boolean unpublished) {
        QaQuestion mQaQuestion=new QaQuestion();
        mQaQuestion.setStrQuestionId(questionId);//问题ID
        mQaQuestion.setStrQuestionContent(questionContent);//问题内容
        mQaQuestion.setLlQuestionOwnerId(questionOwnerId);//提问者ID
        mQaQuestion.setStrQuestionOwnerName(questionOwnerName);//提问者名称
        mQaQuestion.setDwQuestionTime(questionTime);//提问时间
        // Published is the inverse of the SDK's unpublished flag. PlayerSdkController.getQAInfo
        // branches on this value: a published question is run through qaFilter, and an unpublished
        // one only sends status "1".
        mQaQuestion.setbPublished(!unpublished);//是否响应了
        QaAnswer mQaAnswer=new QaAnswer();
        mQaAnswer.setStrAnswerId(answerId);
        mQaAnswer.setStrAnswerContent(answerContent);//解答内容
        mQaAnswer.setStrAnswerOwnerName(answerOwnerName);//解答用户名称
        mQaAnswer.setDwAnswerTime(answerTime);//解答时间
        // A new single-element list is built on every call, so answers from earlier callbacks are
        // never combined here.
        List<QaAnswer> mQaAnswerList=new ArrayList<>();
        mQaAnswerList.add(mQaAnswer);
        mQaQuestion.setQaAnswerList(mQaAnswerList);
        mPcLiveOptionInter.getQAInfo(mQaQuestion,0);
    }

    @Override
    public void onQaMute(boolean mute) {
        this.mPcLiveOptionInter.onQaEnable(mute);
    }

    @Override
    public void onRoomMute(boolean mute) {
        this.mPcLiveOptionInter.onAllQaEnable(mute);
    }
}
