package com.zxy.studentapp.business.db.dao;

import com.zxy.studentapp.business.db.bean.StorageInfo;

import org.litepal.crud.DataSupport;

/**
 * 单一化类型储存
 */

public class StorageDao {
    public void set(String jsonObject)
    {
        StorageInfo gi = DataSupport.findFirst(StorageInfo.class);
        if (gi != null)
        {
            gi.setInfo(jsonObject);
            gi.save();
        }else
        {
            StorageInfo gi2 = new StorageInfo();
            gi2.setInfo(jsonObject);
            gi2.save();
        }
    }
    public String get()
    {
        StorageInfo gi = DataSupport.findFirst(StorageInfo.class);
        if (gi != null)
        {
            return gi.getInfo();
        }
        return "";
    }
}
