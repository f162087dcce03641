/*
 * Plain record linking a business, by id and type, to one topic's id and name, with a creation
 * time.
 */
package com.zxy.studentapp.business.live.bean;

public class BusinessTopic {

    private String businessId;
    private int businessType;
    private long createTime;
    private String id;
    private String topicId;
    private String topicName;
}
