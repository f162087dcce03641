/*
 * Plain record of one score and an average score for a business, keyed by id and type, with a
 * creation time.
 */
package com.zxy.studentapp.business.live.bean;

public class CourseScore {

    private int avgScore;
    private String businessId;
    private int businessType;
    private long createTime;
    private String id;
    private int score;
}
