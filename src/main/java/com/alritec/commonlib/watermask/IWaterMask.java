package com.alritec.commonlib.watermask;

import android.graphics.Bitmap;

public interface IWaterMask {

    void textCallBack(String text,float alpha);

    void imgCallBack(Bitmap bitmap,float alpha);

    /**
     *
     * @param text 内容
     * @param isNeedDanmu 是否需要弹幕
     * @param isNeedMarquee 是否需要跑马灯
     */
    void danmuCallBack(String text,boolean isNeedDanmu,boolean isNeedMarquee);
}
