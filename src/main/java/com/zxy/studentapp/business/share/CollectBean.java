/*
 * Carries only the id of a favourite record returned by the collect API.
 */
package com.zxy.studentapp.business.share;

/**
 * 收藏接口返回的收藏记录
 */
public class CollectBean {

    private String id;

    public String getId() {
        return id;
    }
}
