/*
 * Single-method callback that hands a collected-or-not flag to updataCollectView.
 */
package com.zxy.studentapp.business.share;

public interface UpdateCallback {
    void updataCollectView(boolean isCollected);
}
