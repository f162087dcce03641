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
import android.widget.Toast;

import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.watermask.WaterMask;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.DocActivity;

import java.io.File;
import java.io.IOException;

/**
 * 已下载的 pdf 文件：解密后用 PdfRenderer 逐页显示，可分享，带水印
 */
public class SimplePDFActivity extends DocActivity {

    /**
     * Set only by initContent and null if opening failed; onDestroy closes it.
     */
    private PdfRenderer pdfRenderer;

    @Override
    protected int getLayout() {
        return R.layout.pdf_layout;
    }

    @Override
    protected void initContent() {
        initTitle().getTitleTv().setText(getIntent().getStringExtra("title"));
        ParcelFileDescriptor descriptor = null;
        try {
            // The path that is returned is opened read-only below.
            String file = FileEncryptUtils.decryptOption(this, path, FileEncryptUtils.PDF_FILE);
            descriptor = ParcelFileDescriptor.open(new File(file), ParcelFileDescriptor.MODE_READ_ONLY);
            // On success the renderer takes over the descriptor, and closing the renderer also
            // closes it.
            pdfRenderer = new PdfRenderer(descriptor);
        } catch (Exception e) {
            e.printStackTrace();
            // 不是有效的 pdf 时 PdfRenderer 没有接管文件，自己关掉
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException ignored) {
                }
            }
            Toast.makeText(this, R.string.doc_open_failed, Toast.LENGTH_SHORT).show();
            // Return without setting an adapter, because every adapter call needs a renderer.
            finish();
            return;
        }
        ListView pages = findViewById(R.id.pdf_pages);
        pages.setAdapter(new PageAdapter());
        WaterMask.getInsatance().docDisplayOrNot(this);
    }

    @Override
    protected void onDestroy() {
        if (pdfRenderer != null) {
            pdfRenderer.close();
        }
        super.onDestroy();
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
            // Reuse a recycled page view when there is one. Any other view type is replaced.
            ImageView pageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(SimplePDFActivity.this);
            pageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pageView.setAdjustViewBounds(true);
            // PdfRenderer allows only one open page at a time, so this page is closed before the
            // method returns.
            PdfRenderer.Page page = pdfRenderer.openPage(position);
            // The parent width is 0 before the first layout, so the screen width is used instead.
            int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
            // Keeps the page's aspect ratio. A 1080 px width and a 595x842 page give 1080*842/595
            // = 1528 px. Both max(1) calls guard against zero sizes.
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Rendering only draws page content, so transparent areas would show as black without
            // this fill.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            pageView.setImageBitmap(bitmap);
            return pageView;
        }
    }
}
