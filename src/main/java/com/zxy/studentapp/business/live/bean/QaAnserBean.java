/*
 * Pairs an answer's text with the name of its author. Both values are set in the constructor and
 * can be replaced later through the setters.
 */
package com.zxy.studentapp.business.live.bean;

public class QaAnserBean {
    private String strAnswerContent;
    private String strAnswerOwnerName;

    public QaAnserBean(String strAnswerContent, String strAnswerOwnerName) {
        this.strAnswerContent = strAnswerContent;
        this.strAnswerOwnerName = strAnswerOwnerName;
    }

    @Override
    public String toString() {
        // Builds text for logging; a null field prints as 'null' inside the quotes rather than
        // causing an error.
        return "QaAnserBean{" +
                "strAnswerContent='" + strAnswerContent + '\'' +
                ", strAnswerOwnerName='" + strAnswerOwnerName + '\'' +
                '}';
    }

    public String getStrAnswerContent() {
        return strAnswerContent;
    }

    public void setStrAnswerContent(String strAnswerContent) {
        this.strAnswerContent = strAnswerContent;
    }

    public String getStrAnswerOwnerName() {
        return strAnswerOwnerName;
    }

    public void setStrAnswerOwnerName(String strAnswerOwnerName) {
        this.strAnswerOwnerName = strAnswerOwnerName;
    }
}
