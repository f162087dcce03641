/*
 * Merges a question, its answer and a state code into one object by extending the library's
 * QaAnswer type and adding question fields. onloadData copies values from whichever of its answer
 * and question arguments are non-null into this instance and returns the same instance, so it can
 * be chained after construction. The state is written in every case. toString renders every field
 * as brace-wrapped key:value text.
 */
package com.zxy.studentapp.business.live.bean;

import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;

public class QaLiveBean extends QaAnswer {
    /**
     * The question fields start as empty strings and 0, so a bean loaded with a null question
     * reports empty text rather than null.
     */
    private String strQuestionId = "";
    private String strQuestionContent = "";
    private String strQuestionOwnerName = "";

    private long dwQuestionTime = 0;
    private int state;

    /**
     * Fields skipped because an argument is null keep whatever this instance already held, so
     * reusing one bean can carry over earlier values. Example: onloadData(answer, null, 1) copies
     * the answer, leaves the question fields as they were, and sets state to 1.
     */
    public QaLiveBean onloadData(QaAnswer qaAnswer, QaQuestion qaQuestion, int state) {
        if (null != qaAnswer) {
            this.setDwAnswerTime(qaAnswer.getDwAnswerTime());
            this.setLlAnswerOwnerId(qaAnswer.getLlAnswerOwnerId());
            this.setStrAnswerContent(qaAnswer.getStrAnswerContent());
            this.setStrAnswerId(qaAnswer.getStrAnswerId());
            this.setStrAnswerOwnerName(qaAnswer.getStrAnswerOwnerName());
        }
        if (null != qaQuestion) {
            this.setStrQuestionContent(qaQuestion.getStrQuestionContent());
            this.setStrQuestionId(qaQuestion.getStrQuestionId());
            this.setStrQuestionOwnerName(qaQuestion.getStrQuestionOwnerName());
            this.setDwQuestionTime(qaQuestion.getDwQuestionTime());
        }
        // State is written even when both arguments are null.
        this.setState(state);
        return this;
    }

    public long getDwQuestionTime() {
        return dwQuestionTime;
    }

    public void setDwQuestionTime(long dwQuestionTime) {
        this.dwQuestionTime = dwQuestionTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public String getStrQuestionId() {
        return strQuestionId;
    }

    public String getStrQuestionContent() {
        return strQuestionContent;
    }

    public String getStrQuestionOwnerName() {

        return strQuestionOwnerName;
    }

    public void setStrQuestionId(String strQuestionId) {
        this.strQuestionId = strQuestionId;
    }

    public void setStrQuestionContent(String strQuestionContent) {
        this.strQuestionContent = strQuestionContent;
    }

    public void setStrQuestionOwnerName(String strQuestionOwnerName) {
        this.strQuestionOwnerName = strQuestionOwnerName;
    }

    @Override
    public String toString() {
        // Values are neither quoted nor escaped; a fresh bean starts with
        // "{strQuestionId:,strQuestionContent:,strQuestionOwnerName:,state:0," before the answer
        // fields.
        return "{" +
                "strQuestionId:" + strQuestionId +
                ",strQuestionContent:" + strQuestionContent +
                ",strQuestionOwnerName:" + strQuestionOwnerName +
                ",state:" + state +
                ",strAnswerId:" + getStrAnswerId() +
                ",strAnswerContent:" + getStrAnswerContent() +
                ",strAnswerOwnerName:" + getStrAnswerOwnerName() +
                ",llAnswerOwnerId:" + getLlAnswerOwnerId() +
                ",dwAnswerTime:" + getDwAnswerTime() +
                ",dwQuestionTime:" + getDwQuestionTime() +
                '}';
    }
}
