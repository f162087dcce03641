/*
 * Carries a question id and its state; both are set only in the constructor and have no getters.
 */
package com.zxy.studentapp.business.live.bean;

/**
 * 问题状态，传给JS  0：显示 1：取消发布
 */
public class QaStatusBean {
    private String id;
    private String state;

    public QaStatusBean(String id, String state) {
        this.id = id;
        this.state = state;
    }
}
