/*
 * Carries the single integer score the server returns for a rating record.
 */
package com.zxy.studentapp.business.score;

/**
 * 服务端返回的评分记录
 */
public class ScoreResultBean {

    private int score;

    public int getScore() {
        return score;
    }
}
