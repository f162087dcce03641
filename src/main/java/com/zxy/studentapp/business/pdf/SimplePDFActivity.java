package com.zxy.studentapp.business.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.watermask.IWaterMask;
import com.alritec.commonlib.watermask.WaterMask;
import com.veldetra.utils.AndUtilPlugin;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.BaseActivity;
import com.zxy.studentapp.business.share.Constants;
import com.zxy.studentapp.business.share.SharePopupWindow;
import com.zxy.studentapp.common.view.TitleView;

import org.json.JSONObject;

import java.io.File;

/**
 * 已下载的 pdf 文件：解密后用 PdfRenderer 逐页显示，可分享，带水印
 */
public class SimplePDFActivity extends BaseActivity implements IWaterMask {

    private String path;
    private PdfRenderer pdfRenderer;

    @Override
    protected int getLayout() {
        return R.layout.pdf_layout;
    }

    @Override
    protected void initContent() {
        path = getIntent().getStringExtra("path");
        TitleView titleView = findViewById(R.id.doc_title_view);
        titleView.getTitleTv().setText(getIntent().getStringExtra("title"));
        titleView.getBackView().setImageResource(R.drawable.icon_back);
        titleView.getBackView().setOnClickListener(v -> finish());
        if (Constants.needShare) {
            titleView.getMoreTv().setText(R.string.doc_share);
            titleView.getMoreTv().setOnClickListener(v -> new SharePopupWindow(this, titleView));
        }
        try {
            String file = FileEncryptUtils.decryptOption(this, path, FileEncryptUtils.PDF_FILE);
            pdfRenderer = new PdfRenderer(ParcelFileDescriptor.open(new File(file), ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.doc_open_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ListView pages = findViewById(R.id.pdf_pages);
        pages.setAdapter(new PageAdapter());
        WaterMask.getInsatance().docDisplayOrNot(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AndUtilPlugin.resumeToJs(JSONObject.quote(path));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AndUtilPlugin.pauseToJs(JSONObject.quote(path));
    }

    @Override
    protected void onDestroy() {
        if (pdfRenderer != null) {
            pdfRenderer.close();
        }
        // 重新加密刚解密的文件
        FileEncryptUtils.clearDecryptionFile(this);
        super.onDestroy();
    }

    @Override
    public void textCallBack(String text, float alpha) {
        TextView waterText = findViewById(R.id.doc_water_text);
        waterText.setText(text);
        waterText.setAlpha(alpha / 100);
        waterText.setVisibility(View.VISIBLE);
    }

    @Override
    public void imgCallBack(Bitmap bitmap, float alpha) {
        ImageView waterImg = findViewById(R.id.doc_water_img);
        waterImg.setImageBitmap(bitmap);
        waterImg.setAlpha(alpha / 100);
        waterImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void danmuCallBack(String text, boolean isNeedDanmu, boolean isNeedMarquee) {
    }

    /**
     * 每一页渲染成与列表同宽的图片
     */
    private class PageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pdfRenderer.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView pageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(SimplePDFActivity.this);
            pageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pageView.setAdjustViewBounds(true);
            PdfRenderer.Page page = pdfRenderer.openPage(position);
            int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            pageView.setImageBitmap(bitmap);
            return pageView;
        }
    }
}
