/*
 * Stores one per-user first-login flag as a LitePal row, saved through the save() inherited from
 * DataSupport.
 */
package com.zxy.studentapp.business.db.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class UserLoginBean extends DataSupport {
    @Column(unique = true)
    private String userid;
    private boolean isFirst;

    public UserLoginBean(String userid) {
        this.userid = userid;
        // A new record always starts as first login; UserLoginDao.notFist clears it.
        this.isFirst = true;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}
