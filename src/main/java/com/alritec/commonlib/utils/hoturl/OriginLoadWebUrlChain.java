/*
 * Serves the page packaged in the app's assets: reads the bundled index.html, derives a JSON URL
 * and local version from its text, hands both to judgeDownload, then returns the asset URL.
 */
package com.alritec.commonlib.utils.hoturl;

import android.content.Context;

public class OriginLoadWebUrlChain extends BaseChain {
    public OriginLoadWebUrlChain(BaseChain baseChain, Context context) {
        super(baseChain, context);
    }

    @Override
    public String loadUrl() {
        // 读取当前本地打包的版本
        String html = AssetsUtils.getString("www/index.html", mContext);
        String downloadUrl = StrUtils.regexDomain(html);
        String jsonUrl =  StrUtils.getJsonUrl(downloadUrl);
        String localVersion = StrUtils.regexVersion(html);
        judgeDownload(jsonUrl,localVersion);
        // Returned whatever judgeDownload decides, so this link serves the packaged page rather
        // than a downloaded one.
        return "file:///android_asset/www/index.html";
    }
}
