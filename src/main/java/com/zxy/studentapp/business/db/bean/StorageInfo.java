/*
 * LitePal table row that holds the page's whole localStorage as one JSON string in info.
 */
package com.zxy.studentapp.business.db.bean;

import org.litepal.crud.DataSupport;

/**
 * 单一化类型储存，只有一行，info为页面localStorage的json字符串（StorageBean）
 */
public class StorageInfo extends DataSupport {
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
