/*
 * Tracks, per user id, whether that user is still on first login, using UserLoginBean rows: set
 * inserts a row only if none exists, notFist clears the flag, isFirst reads it.
 */
package com.zxy.studentapp.business.db.dao;

import com.zxy.studentapp.business.db.bean.UserLoginBean;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 用户登录
 */

public class UserLoginDao {
    public void set(String userid)
    {
        UserLoginBean one = getOne(userid);
        if (one == null)
        {
            one = new UserLoginBean(userid);
            one.save();
        }
    }

    public void notFist(String userid)
    {
        UserLoginBean one;
        if ((one = getOne(userid)) != null)
        {
            one.setFirst(false);
            one.save();
        }
    }
    /**
     * An unknown user id counts as first login, so isFirst before set returns true.
     */
    public boolean isFirst(String userid)
    {
        UserLoginBean one = getOne(userid);
        if (one != null)
            return one.isFirst();
        return true;
    }

    /**
     * Loads every row and compares ids in Java, taking the first match; cost grows with the row
     * count.
     */
    private UserLoginBean getOne(String userid) {
        List<UserLoginBean> all = DataSupport.findAll(UserLoginBean.class);
        for (UserLoginBean userLoginBean : all)
        {
            if (userLoginBean.getUserid().equals(userid))
                 return userLoginBean;
        }
        return null;
    }
}
