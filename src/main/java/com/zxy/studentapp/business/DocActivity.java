/*
 * Shared base for the document viewers. initTitle reads the "path" extra and wires the back and
 * share buttons, and onResume and onPause tell the page which document is being shown. While the
 * share popup exists, activity results and new intents are forwarded to it, and onDestroy clears
 * the decrypted files. As IWaterMask it shows a text or image watermark at the given alpha, and
 * the danmu callback does nothing.
 */
package com.zxy.studentapp.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.watermask.IWaterMask;
import com.veldetra.utils.AndUtilPlugin;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.share.Constants;
import com.zxy.studentapp.business.share.SharePopupWindow;
import com.zxy.studentapp.common.view.TitleView;

import org.json.JSONObject;

/**
 * 文档页面（epub、pdf）共用：标题栏的返回与分享，水印，切换时通知 js，关闭时重新加密
 */
public abstract class DocActivity extends BaseActivity implements IWaterMask {

    /**
     * Document path from the "path" extra; it is set by initTitle, so subclasses call initTitle
     * before using it.
     */
    protected String path;
    /**
     * Created only when share is tapped; it stays null until then, and the forwarding methods skip
     * it.
     */
    private SharePopupWindow sharePopupWindow;

    /**
     * 读取文档路径，设置标题栏的返回与分享按钮
     */
    protected TitleView initTitle() {
        path = getIntent().getStringExtra("path");
        TitleView titleView = findViewById(R.id.doc_title_view);
        titleView.getBackView().setImageResource(R.drawable.icon_back);
        titleView.getBackView().setOnClickListener(v -> finish());
        // The share button is wired only when the global flag is on; otherwise the text keeps
        // whatever the layout gives it.
        if (Constants.needShare) {
            titleView.getMoreTv().setText(R.string.doc_share);
            // Each tap creates a new popup and replaces the reference, so results go to the newest
            // popup.
            titleView.getMoreTv().setOnClickListener(v -> sharePopupWindow = new SharePopupWindow(this, titleView));
        }
        return titleView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Quoted as a JSON string literal so the path can be passed straight as a JS argument; a
        // null path becomes "".
        AndUtilPlugin.resumeToJs(JSONObject.quote(path));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AndUtilPlugin.pauseToJs(JSONObject.quote(path));
    }

    /**
     * QQ空间与微博的分享结果经分享面板交给 ShareController
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sharePopupWindow != null) {
            sharePopupWindow.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (sharePopupWindow != null) {
            sharePopupWindow.onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // 重新加密刚解密的文件
        FileEncryptUtils.clearDecryptionFile(this);
        super.onDestroy();
    }

    @Override
    public void textCallBack(String text, float alpha) {
        TextView waterText = findViewById(R.id.doc_water_text);
        waterText.setText(text);
        // Alpha arrives as a percentage, so 40 becomes a View alpha of 0.4.
        waterText.setAlpha(alpha / 100);
        // The view becomes visible only once a watermark has been delivered.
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
}
