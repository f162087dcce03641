/*
 * Process-wide holder of one InitParam: setInitParam replaces it, and getInitParam returns null
 * until it has been set.
 */
package com.zxy.gensee.utils;

import com.gensee.entity.InitParam;

/**
 * 保存当前直播的初始化参数
 */
public class DemoConfig {
    /**
     * Created when the class loads, so getIns never returns null.
     */
    private static final DemoConfig ins = new DemoConfig();
    private InitParam initParam;

    public static DemoConfig getIns() {
        return ins;
    }

    public InitParam getInitParam() {
        return initParam;
    }

    public void setInitParam(InitParam initParam) {
        this.initParam = initParam;
    }
}
