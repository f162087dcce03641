/*
 * Holds the member, business type, business id and file name of one offline download record; it
 * offers setters only, and its fields are filled one by one.
 */
package com.zxy.studentapp.business.db.bean;

/**
 * 上传的离线下载记录
 */
public class UpDlBean {
    private String memberId;
    private String businessType;
    private String businessId;
    private String fileName;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
