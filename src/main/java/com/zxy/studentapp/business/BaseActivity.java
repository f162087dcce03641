/*
 * Base for pages: onCreate sets the layout from getLayout, injects views with ButterKnife and then
 * calls initContent.
 */
package com.zxy.studentapp.business;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

/**
 * 页面基类：设置布局，注入控件，初始化内容
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // Must come after setContentView so the views exist, and before initContent so subclasses
        // find their injected fields set.
        ButterKnife.inject(this);
        initContent();
    }

    /**
     * 页面布局
     */
    protected abstract int getLayout();

    /**
     * 初始化页面内容
     */
    protected abstract void initContent();
}
