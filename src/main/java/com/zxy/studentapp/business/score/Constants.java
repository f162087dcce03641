/*
 * Type codes ScoreController checks to pick how a score is sent.
 */
package com.zxy.studentapp.business.score;

public class Constants {
    public static final int TYPE_KNOWLEDGE = 0; //知识碎片
    public static final int TYPE_COURSE = 1;    //课程
}
