/*
 * Keeps one JSON string in the first StorageInfo row through LitePal; set overwrites that row or
 * creates it when none exists.
 */
package com.zxy.studentapp.business.db.dao;

import com.zxy.studentapp.business.db.bean.StorageInfo;

import org.litepal.crud.DataSupport;

/**
 * 单一化类型储存
 */

public class StorageDao {
    public void set(String jsonObject)
    {
        // Both methods use only the first row, so set and get address the same record.
        StorageInfo info = DataSupport.findFirst(StorageInfo.class);
        if (info != null)
        {
            info.setInfo(jsonObject);
            info.save();
        }else
        {
            StorageInfo newInfo = new StorageInfo();
            newInfo.setInfo(jsonObject);
            newInfo.save();
        }
    }
    public String get()
    {
        StorageInfo info = DataSupport.findFirst(StorageInfo.class);
        if (info != null)
        {
            return info.getInfo();
        }
        return "";
    }
}
