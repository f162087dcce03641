/*
 * Intercepts page navigations whose scheme is yeyingna and dispatches each action, chosen by URL
 * prefix, to the JS bridge or the audio recorder, returning true so the WebView does not load
 * them. Both setters must be called before pages load, since onPageStarted and the handlers call
 * the bridge and recorder directly. Any other scheme or unknown action goes to the default
 * WebViewClient handling.
 */
package com.baidu.yeying.kit;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import org.json.JSONException;

public class YeYingWebViewClient extends WebViewClient {

	private YeYingJsBridge jsBridge;

	public void setJsBridge(YeYingJsBridge bridge) {
		this.jsBridge = bridge;
	}

	private YeYingMediaRecorder mediaRecorder;

	public void setMediaRecorder(YeYingMediaRecorder mediaRecorder) {
		this.mediaRecorder = mediaRecorder;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		jsBridge.setYYBaseUrl();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		if (!"yeyingna".equals(uri.getScheme())) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		try {
			if (url.startsWith("yeyingna://init?")) {
				String actions = uri.getQueryParameter("actions");
				jsBridge.init(actions);
			} else if (url.startsWith("yeyingna://manual?")) {
				String status = uri.getQueryParameter("status");
				String title = uri.getQueryParameter("title");
				// A missing or non-numeric status makes parseInt throw NumberFormatException,
				// which is caught below.
				jsBridge.manual(Integer.parseInt(status), title);
			} else if (url.startsWith("yeyingna://goUrl?")) {
				String pageUrl = uri.getQueryParameter("url");
				jsBridge.goUrl(pageUrl);
			} else if (url.startsWith("yeyingna://pageBack?")) {
				jsBridge.pageBack(0, 0);
			} else if (url.startsWith("yeyingna://selectPicture?")) {
				String picSelectAct = uri.getQueryParameter("picSelectAct");
				jsBridge.selectPicture(picSelectAct);
			} else if (url.startsWith("yeyingna://copyText?")) {
				String text = uri.getQueryParameter("text");
				String result = jsBridge.copyText(text);
				jsBridge.naCopyTextComplete(result);
			} else if (url.startsWith("yeyingna://log?")) {
				String msg = uri.getQueryParameter("jsLog");
				jsBridge.log(msg);
			} else if (url.startsWith("yeyingna://startRecord?")) {
				// The recorder receives the bridge on the first start request, and later starts
				// reuse it.
				if (mediaRecorder.getJsBridge() == null) {
					mediaRecorder.setJsBridge(jsBridge);
				}
				mediaRecorder.startRecord();
			} else if (url.startsWith("yeyingna://stopRecord?")) {
				Map<String, String> result = mediaRecorder.stopRecord();
				// Only a non-empty result map is forwarded for recognition; a null or empty result
				// sends nothing back to the page.
				if (result != null && result.size() > 0) {
					jsBridge.naCallRecognizeAudio(result);
				}
			} else if (url.startsWith("yeyingna://checkRecordPermission?")) {
				boolean flag = mediaRecorder.hasRecordPermission();
				jsBridge.naCheckRecordPermission(flag);
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		} catch (JSONException | NumberFormatException e) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		return true;
	}
}
