/*
 * Integer codes 0 to 2 that name the share targets: QQ, QQ zone and favorites.
 */
package com.zxy.studentapp.business.share;

public class ShareScene {
    //qq
    public static final int QQ = 0;
    //qq空间
    public static final int QQZone = 1;
    //收藏
    public static final int Favorite = 2;
}
