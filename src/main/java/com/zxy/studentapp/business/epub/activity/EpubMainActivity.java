package com.zxy.studentapp.business.epub.activity;

import android.widget.LinearLayout;

import butterknife.InjectView;

import com.zxy.studentapp.R;
import com.zxy.studentapp.business.BaseActivity;

public class EpubMainActivity extends BaseActivity {
    @InjectView(R.id.epub_content_view)
    LinearLayout epubContentView;

    @Override
    protected int getLayout() {
        return R.layout.epub_layout;
    }

    @Override
    protected void initContent() {
        initView();
    }

    private void initView()
    {

    }
}
