package com.zxy.studentapp.business.db.dao;

import com.zxy.studentapp.business.db.bean.GlobalInfo;

import org.litepal.crud.DataSupport;

/**
 * 单一化类型储存
 */

public class GlobalDao {
    public void set(String jsonObject)
    {
        GlobalInfo gi = DataSupport.findFirst(GlobalInfo.class);
        if (gi != null)
        {
            gi.setInfo(jsonObject);
            gi.save();
        }else
        {
            GlobalInfo gi2 = new GlobalInfo();
            gi2.setInfo(jsonObject);
            gi2.save();
        }
    }
    public String get()
    {
        GlobalInfo gi = DataSupport.findFirst(GlobalInfo.class);
        if (gi != null)
        {
            return gi.getInfo();
        }
        return "";
    }
}
