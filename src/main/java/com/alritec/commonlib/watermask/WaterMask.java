/*
 * Holds one app-wide watermark configuration and tells a caller how to draw it. init parses the
 * JSON string with Gson and starts loading the image watermark through Picasso on the UI thread.
 * setCurPath records the current route, which docDisplayOrNot and videoDisplayOrNot check against
 * the configured influence list. The display methods read the parsed bean and call back into an
 * IWaterMask. Before init, every display method returns without calling back, and the image
 * callback may get null if the bitmap has not finished loading.
 */
package com.alritec.commonlib.watermask;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.alritec.commonlib.R;

public class WaterMask {

    /**
     * Set later by the Picasso target callbacks. It stays null until the load succeeds or fails.
     */
    private Bitmap maskBitmap = null;
    private String value;
    private WaterMaskBean waterMaskBean;
    private String hostUrl;
    private Context context;
    private WaterMask() {
    }
    /**
     * Stays null until setCurPath runs. A null route fails the influence check, so the doc and
     * video methods then show nothing.
     */
    private String curRoutePath = null;

    public void setCurPath(String curRoutePath) {
        this.curRoutePath = curRoutePath;
    }

    /**
     * The holder class is loaded on the first call, so the single instance is created lazily.
     */
    public static final WaterMask getInsatance() {
        return SingletonHolder.instance;
    }

    public void init(String value,String hostUrl,Activity activity){
        this.value = value;
        this.hostUrl = hostUrl;
        this.context = activity;
        waterMaskBean = new Gson().fromJson(value, WaterMaskBean.class);
        // Posts loadBimap to the UI thread, so the Picasso request starts there.
        activity.runOnUiThread(() -> loadBimap());
    }

    private static class SingletonHolder {
        private static final WaterMask instance = new WaterMask();
    }


    public void docDisplayOrNot(IWaterMask iWaterMask) {
        if (waterMaskBean == null)
            return;
        if (TextUtils.isEmpty(value))
            return;

        // An empty influence list hides the watermark on every route rather than showing it on all
        // routes.
        if (waterMaskBean.getInfluence().size() == 0 || !waterMaskBean.getInfluence().contains(curRoutePath))
            return;



        if ("1".equals(waterMaskBean.getWatermarkState())) {//状态置为显示
            if ("2".equals(waterMaskBean.getWatermarkContent())) {//图片水印
                iWaterMask.imgCallBack(maskBitmap,alpha());
            }else if ("1".equals(waterMaskBean.getWatermarkContent())) {//文本水印
                iWaterMask.textCallBack(waterMaskBean.getWatermarkText(),alpha());
            }
        }

    }

    public void videoDisplayOrNot(IWaterMask iWaterMask) {
        if (waterMaskBean == null)
            return;
        if (TextUtils.isEmpty(value))
            return;

        if (waterMaskBean.getInfluence().size() == 0 || !waterMaskBean.getInfluence().contains(curRoutePath))
            return;

        // Video mode is gated by the vedioMethod list instead of watermarkState, and its text
        // comes from getText rather than getWatermarkText.
        if (waterMaskBean.getVedioMethod().contains(WaterMaskBean.WATERMASK)) {//水印要显示
            if ("2".equals(waterMaskBean.getWatermarkContent())) {//图片水印
                iWaterMask.imgCallBack(maskBitmap,alpha());
            }else if ("1".equals(waterMaskBean.getWatermarkContent())) {//文本水印
                iWaterMask.textCallBack(waterMaskBean.getText(),alpha());
            }
        }

        // The danmu callback fires whenever the route gate passes, even when no watermark was
        // shown. For example, default "A" with custom "B" sends "A-B". With custom enabled but
        // empty, it sends "A" with danmu and marquee both off.
        if ("1".equals(waterMaskBean.getEnableCustom())) {//启用自定义内容
            if (TextUtils.isEmpty(waterMaskBean.getCustomContent())) {
                iWaterMask.danmuCallBack(waterMaskBean.getDefaultText(),false,false);
            }else {
                iWaterMask.danmuCallBack(
                        waterMaskBean.getDefaultText()+"-"+waterMaskBean.getCustomContent()
                        ,waterMaskBean.getVedioMethod().contains(WaterMaskBean.DANMU)
                        ,waterMaskBean.getVedioMethod().contains(WaterMaskBean.MARQUEE));
            }

        }else {
            iWaterMask.danmuCallBack(waterMaskBean.getDefaultText()
                ,waterMaskBean.getVedioMethod().contains(WaterMaskBean.DANMU)
                ,waterMaskBean.getVedioMethod().contains(WaterMaskBean.MARQUEE));
        }
    }

    /**
     * Unlike the doc and video variants, this skips the route check and applies on every route.
     */
    public void disPlayOrNot(IWaterMask iWaterMask) {
        if (waterMaskBean == null)
            return;
        if (TextUtils.isEmpty(value))
            return;


        if ("1".equals(waterMaskBean.getWatermarkState())) {//状态置为显示
            if ("2".equals(waterMaskBean.getWatermarkContent())) {//图片水印
                iWaterMask.imgCallBack(maskBitmap,alpha());
            }else if ("1".equals(waterMaskBean.getWatermarkContent())) {//文本水印
                iWaterMask.textCallBack(waterMaskBean.getText(),alpha());
            }
        }
    }

    /**
     * 水印不透明度（0-100）：透明度没有设置时完全不透明
     */
    private float alpha() {
        if (TextUtils.isEmpty(waterMaskBean.getOpacity()))
            return 100;
        // Opacity holds a transparency percentage, so "30" gives 70. A missing value gives full
        // opacity of 100.
        return 100 - Float.parseFloat(waterMaskBean.getOpacity());
    }

    private String completeHttp(){
        if (waterMaskBean==null || TextUtils.isEmpty(waterMaskBean.getFile()))
            return "";
        else {
            // Any path containing "http" anywhere is used as is. Otherwise hostUrl "h" with file
            // "x.png" becomes "h/x.png".
            if (waterMaskBean.getFile().contains("http"))
                return waterMaskBean.getFile();
            return hostUrl + "/" + waterMaskBean.getFile();
        }
    }

    public String provideFileUrl() {
        if (waterMaskBean!=null && "1".equals(waterMaskBean.getWatermarkState())) {
            if ("2".equals(waterMaskBean.getWatermarkContent())) {
                return completeHttp();
            }
            return "";
        }else {
            return "";
        }
    }

    public float provideOpacity() {
        if (waterMaskBean!=null && !TextUtils.isEmpty(waterMaskBean.getOpacity())) {
            // Returns a 0–1 fraction, so "30" gives 0.7. Unlike alpha(), a missing value yields 0
            // here.
            return (100- Float.parseFloat(waterMaskBean.getOpacity()))/100;
        }
        return 0;
    }


    public String provideText() {
        if (waterMaskBean!=null && "1".equals(waterMaskBean.getWatermarkState())) {
            if ("1".equals(waterMaskBean.getWatermarkContent())) {
                return waterMaskBean.getWatermarkText();
            }else {
                return "";
            }
        }else {
            return "";
        }
    }

    /**
     * Kept in a field because Picasso references its targets weakly. A target held only locally
     * could be collected before a callback arrives.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            maskBitmap = bitmap;
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // Falls back to the bundled default image so an image watermark still has a bitmap.
            maskBitmap = BitmapFactory.decodeResource(context.getResources(),R.mipmap.default_watermark);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    public void loadBimap(){
        try {
            Picasso.with(context)
                    .load(completeHttp())
                    .error(R.mipmap.default_watermark)
                    .placeholder(R.mipmap.default_watermark)
                    .into(target);
        }catch (Exception e) {
            e.printStackTrace();
            // Covers synchronous failures. For example, completeHttp returns an empty string when
            // no file is set, and Picasso rejects that by throwing.
            maskBitmap = BitmapFactory.decodeResource(context.getResources(),R.mipmap.default_watermark);
        }
    }

}
