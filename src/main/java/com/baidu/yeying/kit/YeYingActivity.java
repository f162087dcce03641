/*
 * Hosts a web-based customer-service page in a YeYingWebView and links it to native features.
 * onCreate reads the start Intent extras (url, baseUrl, barBC, barTitle, barBBD). It gives one
 * shared YeYingJsBridge to the WebView client and chrome client, hands a YeYingMediaRecorder to
 * the client, builds the picture selector, styles the title bar, and loads the url last. Lifecycle
 * callbacks report to the bridge: onStop and onRestart send background and foreground,
 * onActivityResult returns a picked image, and the back key and title back button let the bridge
 * choose between an in-page back and closing. The IYeYingActivityAction methods are how the bridge
 * reaches back into this activity.
 */
package com.baidu.yeying.kit;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.yeying.kit.eventwatch.HomeKeyWatcher;
import com.baidu.yeying.kit.eventwatch.OnHomePressedListener;

/**
 * 入口Activity类
 *
 */
public class YeYingActivity extends Activity implements IYeYingActivityAction {

	private static final String TAG = "YeYingActivity";
    private YeYingWebView webView;
    private YeYingJsBridge jsBridge;
    private YeYingMediaRecorder mediaRecorder;
    private YeYingPicSelector picSelector;
    private RelativeLayout picSelectorSubPannel;
    private HomeKeyWatcher homeKeyWatcher;
    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout is looked up by name at runtime with getIdentifier in the host app's package,
        // and the other views in this class are found the same way; getIdentifier returns 0 when
        // no resource of that name exists.
        setContentView(getResources().getIdentifier("activity_yeying", "layout", getPackageName()));
        // The watcher is only started in onResume and stopped in onPause, and its listener only
        // logs.
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // 回到home界面的处理...
                Log.d(TAG, "onHomePressed");
            }

            @Override
            public void onHomeLongPressed() {
                // 回到homed界面长按的处理...
                Log.d(TAG, "onHomeLongPressed");
            }
        });
        
        
        Intent intent = getIntent();

        String url = intent.getStringExtra("url");
        String baseUrl = intent.getStringExtra("baseUrl");
        
        // The layout must contain a YeYingWebView with this id, or the cast or the calls below
        // fail.
        webView = (YeYingWebView)findViewById(getResources().getIdentifier("yy_webview", "id", getPackageName()));
        
        //防止js注册javabridge时的天才漏洞
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // The bridge constructor turns password saving off again on the same WebView.
        webView.getSettings().setSavePassword(false);
        
        YeYingWebViewClient webViewClient = new YeYingWebViewClient();
        
        // baseUrl is the extra set by YeYingManager.show, and the bridge compares it with the
        // current page URL in naPageBack.
        jsBridge  = new YeYingJsBridge(webView,this,baseUrl);
        webViewClient.setJsBridge(jsBridge);
        
        mediaRecorder = new YeYingMediaRecorder();
        mediaRecorder.setContext(this);
        webViewClient.setMediaRecorder(mediaRecorder);
        
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new YeYingWebChromeClient(jsBridge));
        // Settings are applied after both clients are attached and before the loadUrl at the end
        // of onCreate.
        configWebView();
        
        constructPicSelector();
        
        //标题栏返回按钮；
        ImageView backBtn = (ImageView)findViewById(getResources().getIdentifier("bar_back", "id", getPackageName()));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jsBridge.naPageBack();
            }
        });
        
        //头部信息；
        View titleBar = findViewById(getResources().getIdentifier("title_bar", "id", getPackageName()));
        titleTextView = (TextView)findViewById(getResources().getIdentifier("toolbar_title", "id", getPackageName()));
        
        //标题栏背景；
        String barBC = intent.getStringExtra("barBC");
        if(barBC != null && !"".equals(barBC.trim())) {
            // Only the "#RRGGBB" form is accepted. "#1E90FF" passes the length check of 7, while
            // "#FFF" or "#80FFFFFF" is ignored and the layout's own background stays.
            if(barBC.startsWith("#") && barBC.length() == 7) {
                titleBar.setBackgroundColor(Color.parseColor(barBC));
            }
        }
        
        //标题；
        String barTitle = intent.getStringExtra("barTitle");
        // A null, empty or whitespace-only title falls back to the default text.
        if(barTitle != null && !"".equals(barTitle.trim())) {
            titleTextView.setText(barTitle);
        }
        else {
            titleTextView.setText("在线客服");
        }
        
        //backBtn；
        int barBBD = intent.getIntExtra("barBBD", 0);
        backBtn.setImageResource(barBBD);

        // The page loads last, so the settings, clients and bridge are already in place when its
        // scripts run.
        webView.loadUrl(url);
    }
    
    
    /**
     * The selectView panel is handed to YeYingPicSelector to build its contents, and selectPic
     * later only makes this same panel visible.
     */
    private void constructPicSelector() {
        picSelectorSubPannel = (RelativeLayout)findViewById(getResources().getIdentifier("selectView", "id", getPackageName()));
        picSelector = new YeYingPicSelector(picSelectorSubPannel, this);
        picSelector.build();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override  
    protected void onActivityResult(final int requestCode, final int resultCode,final Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);
        
        // The string stays empty when the result is not RESULT_OK, for example when the user
        // cancels, and naCallPicSelected turns an empty string into a 'fail' callback. The page is
        // notified for every result.
        String base64Str = "";
        
        if(resultCode == RESULT_OK) {
            base64Str = picSelector.getBase64Pic(requestCode, data);
        }
        
        jsBridge.naCallPicSelected(base64Str);
        
    }
    
    
    /**
     * The cache is cleared, disk files included, each time the activity leaves the foreground. The
     * page then gets homeBackAct(1).
     */
    @Override
    protected void onStop() {
      //清除内置浏览器缓存数据
        webView.clearCache(true);
      //通知H5页面当前Activity（最主要的）退到后台
      jsBridge.naNoticePageStatusChange(true);
      
      
      super.onStop();
    }
    
    /**
     * onRestart only follows an earlier onStop, so this 0 pairs with the 1 sent there.
     */
    @Override
    protected void onRestart() {
      super.onRestart();
      //通知H5页面当前Activity（最主要的）退回到前台
      jsBridge.naNoticePageStatusChange(false);
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled, and repeats from a held key fall through to super.
        // Returning true keeps the system from finishing the activity, so closing is left to
        // naPageBack.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
        	jsBridge.naPageBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void close() {
		 finish();
	}



	/**
	 * The work is posted to the UI thread because the caller may run off it. index is not used,
	 * and the null check covers calls made before onCreate has set the view.
	 */
	@Override
	public void setHeaderBar(final int index, final String text) {
		try {
			this.runOnUiThread(
			new Runnable(){
				@Override
				public void run(){
					if(titleTextView != null) {
					    titleTextView.setText(text);
					}
				}
				
			}
			);
		}
		catch(Exception e) {
			;
		}
	}



	@Override
	public void openActivityPage(Intent it) {
		startActivity(it);
	}



	/**
	 * The same UI-thread posting is used here. The result comes back later through
	 * onActivityResult once the panel starts a picker.
	 */
	@Override
	public void selectPic() {
		try {
			this.runOnUiThread(
			new Runnable(){
				@Override
				public void run(){
					picSelectorSubPannel.setVisibility(View.VISIBLE);
				}
				
			}
			);
		}
		catch(Exception e) {
			;
		}
	}



    @Override
    public ClipboardManager getClipboardManager() {
        return (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
    }
    
    @Override
    protected void onDestroy() {
      // The WebView is detached from its parent before destroy. The null check covers an activity
      // destroyed before onCreate assigned the field.
      if(webView != null) {
          ViewGroup viewGroup = (ViewGroup)webView.getParent();
          if (viewGroup != null)
          {
            viewGroup.removeView(webView);
          }
          webView.removeAllViews();
          webView.destroy();
      }
      super.onDestroy();
    }
    
    @Override
    protected void onPause() {
      super.onPause();
      // The home-key watch is active only while the activity is resumed.
      homeKeyWatcher.stopWatch();
    }
    
    @Override
    protected void onResume() {
      super.onResume();
      homeKeyWatcher.startWatch();
    } 
    
    private void configWebView() {
      //禁止弹窗
      webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
      
      //支持js
      webView.getSettings().setJavaScriptEnabled(true);
      
      //禁止zoom相关的layout
      webView.getSettings().setSupportZoom(false);
      webView.getSettings().setBuiltInZoomControls(false);
      // With wide viewport and overview mode off, the page is laid out at the WebView's own width
      // with no initial zoom-out.
      webView.getSettings().setUseWideViewPort(false);
      webView.getSettings().setLoadWithOverviewMode(false);
      
      //开启DomStorage
      webView.getSettings().setDomStorageEnabled(true);
      
      //设置编码为UTF－8
      webView.getSettings().setDefaultTextEncodingName("UTF-8");
      
      // LOAD_DEFAULT lets the HTTP cache headers decide when cached content is used.
      webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
	  //设置 APP 缓存功能
	  webView.getSettings().setAppCacheEnabled(true);
    }
    
}
