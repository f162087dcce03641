/*
 * Stores one JSON string in the first GlobalInfo row through LitePal, updating that row or
 * inserting one when the table is empty.
 */
package com.zxy.studentapp.business.db.dao;

import com.zxy.studentapp.business.db.bean.GlobalInfo;

import org.litepal.crud.DataSupport;

/**
 * 单一化类型储存
 */

public class GlobalDao {
    public void set(String jsonObject)
    {
        GlobalInfo info = DataSupport.findFirst(GlobalInfo.class);
        if (info != null)
        {
            info.setInfo(jsonObject);
            info.save();
        }else
        {
            GlobalInfo newInfo = new GlobalInfo();
            newInfo.setInfo(jsonObject);
            newInfo.save();
        }
    }
    public String get()
    {
        GlobalInfo info = DataSupport.findFirst(GlobalInfo.class);
        if (info != null)
        {
            return info.getInfo();
        }
        // With no row stored, callers get an empty string, never null.
        return "";
    }
}
