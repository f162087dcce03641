/*
 * Holds the rating parameters a page passes in: the URLs for reading and posting a score, the
 * target id, a numeric type and a business type string, all read-only through getters.
 */
package com.zxy.studentapp.business.score;

/**
 * 页面传入的评分业务参数（share.Constants.scoreArgs）
 */
public class ScoreBusiBean {

    private String getScoreUrl;
    private String postScoreUrl;
    private String id;
    //0 知识碎片，1 课程
    private int type;
    private String businessType;

    public String getGetScoreUrl() {
        return getScoreUrl;
    }

    public String getPostScoreUrl() {
        return postScoreUrl;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getBusinessType() {
        return businessType;
    }
}
