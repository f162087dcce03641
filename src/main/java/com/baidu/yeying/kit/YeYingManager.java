/*
 * Process-wide singleton that holds SDK settings and launches YeYingActivity. Callers first choose
 * a mode: initWithToken or initWithTokenAndParam append a token to a fixed service URL, and
 * initWithProductUrl takes a full URL. They may then set a login cookie value and a title-bar
 * style before calling show. show builds the target URL, writes the cookie into the WebView
 * CookieManager and passes everything as Intent extras. show does nothing until one init method
 * has run.
 */
package com.baidu.yeying.kit;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class YeYingManager {
	
    /**
     * Sent to the page by YeYingJsBridge.naEntryInfo.
     */
    public static final String SDK_VERSION = "2.0.0";
    
	private static final String YY_URL_BETA = "https://ikefutest.baidu.com/sdk/";
	private static final String YY_URL_ONLINE = "https://ikefu.baidu.com/sdk/";
	
	/**
	 * Null until an init call sets "YYSingelProduct" or "YYMultiProduct", and show compares
	 * against these exact strings.
	 */
	private String runMode = null;
	private static YeYingManager onlyInstance = null;
	
	private String token = null;
	private String domain = null;
	private String params = null;
	
	//开启工厂产品化
	private String url = null;
	
	private String bduss = null;
	
	private String barBackgroundColor = null;
	private String barTitle = null;
	private int barBackBtnDrawable = 0;
    
	private YeYingManager() {
		
	}
	
	/**
	 * 获取只有实例
	 * @return YeYingManager只有实例
	 */
	public synchronized static YeYingManager sharedYYSDK(){
		if(onlyInstance == null) {
			onlyInstance = new YeYingManager();
		}
		
		return onlyInstance;
	}
	
	/**
	 * 初始化
	 * 
	 * @param token 用户标识
	 * @param domain 域名（yeying.pub.xxx.com, xxx.com...）
	 */
	public void initWithToken(String token, String domain) {
		this.token = token;
		this.domain =  domain;
		// A later init call only overwrites the fields it sets. Calling initWithToken after
		// initWithTokenAndParam, for example, keeps the earlier params.
		this.runMode = "YYSingelProduct";
	}
	
	/**
	 * 初始化
	 * 
	 * @param token 用户标识
	 * @param domain 域名（yeying.pub.xxx.com, xxx.com...）
	 * @param params 供生成Url中"?"参数列表，e.g. 1=2&3=4
	 */
	public void initWithTokenAndParam(final String token, final String domain, final String params) {
		this.token = token;
		this.domain =  domain;
		this.params = params;
		this.runMode = "YYSingelProduct";
	}
	
	/**
	 * 用于已经有产品Url的工程化版本
	 * 
	 * @param productUrl 产品Url
	 */
	public void initWithProductUrl(String productUrl) {
		this.url = productUrl;
		// The cookie domain is fixed in this mode instead of coming from the caller.
		this.domain =  ".baidu.com";
		this.runMode = "YYMultiProduct";
	}
	
	/**
	 * 显示在线客服
	 * 
	 * @param from 源Activity
	 * @param mode "debug" 为测试环境，其余为线上环境
	 */
    public void show(Activity from, String mode) {
		if(runMode == null) {
			return;
		}
		
		Intent it = new Intent(from, YeYingActivity.class);
		
		String targetUrl = "";
		
		if("YYSingelProduct".equals(runMode)){
			// Only the exact string "debug" selects the test URL, and any other value, null
			// included, selects the online one.
			if("debug".equals(mode)) {
				targetUrl = YeYingManager.YY_URL_BETA + this.token;
				it.putExtra("baseUrl", YeYingManager.YY_URL_BETA);
			}
			else {
				targetUrl = YeYingManager.YY_URL_ONLINE + this.token;
				it.putExtra("baseUrl", YeYingManager.YY_URL_ONLINE);
			}
			
			if(params != null && params.trim().length() > 0) {
				// Token "abc" with params "a=1&b=2" gives the chosen base URL + "abc?a=1&b=2".
				// Blank params add nothing.
				targetUrl = String.format("%s?%s", targetUrl, params);
			}
		}
		else if("YYMultiProduct".equals(runMode)) {
			// The product URL is used as given, but baseUrl still follows mode because the bridge
			// needs it for naPageBack.
			targetUrl = this.url;
			if("debug".equals(mode)) {
				it.putExtra("baseUrl", YeYingManager.YY_URL_BETA);
			}
			else {
				it.putExtra("baseUrl", YeYingManager.YY_URL_ONLINE);
			}
		}
		
		// 设置域名
        CookieSyncManager.createInstance(from);
        CookieManager cm = CookieManager.getInstance();
        String cookie = "";
        // With bduss set, the cookie carries the domain and HttpOnly. Without it, an empty BDUSS
        // value is written, replacing any earlier one for that domain.
        if(this.bduss != null) {
            cookie = "BDUSS=" + this.bduss + ";domain=" + this.domain + "; HttpOnly";
        }
        else {
            cookie = "BDUSS=;";
        }
        cm.setCookie(this.domain, cookie);
		
		it.putExtra("url", targetUrl);
		
		// These extras may be null or 0, and YeYingActivity keeps its defaults for a null color or
		// title.
		it.putExtra("barBC", this.barBackgroundColor);
		it.putExtra("barTitle", this.barTitle);
		it.putExtra("barBBD", this.barBackBtnDrawable);
		
		from.startActivity(it);
	}
	
	/**
	 * 设置用户信息
	 * 
	 * @param bduss
	 */
	public void setUserInfo(String bduss) {
		// 设置百度登录Cookie
		this.bduss = bduss;
	}
	
	/**
	 * 配置标题控制器
	 * 
	 * @param color 背景颜色字符串（十六进制颜色数值）："#FFFFFF"
	 * @param title 标题类容
	 * @param btnIconResID 返回按钮图片ID
	 */
	public void configTitleBar(String color, String title, int btnIconResID) {
		
		this.barBackgroundColor = color;
		this.barTitle = title;
		this.barBackBtnDrawable = btnIconResID;
	}
	
	/**
	 * Used by YeYingJsBridge.pageBack. Returns null before sharedYYSDK has created the instance,
	 * or when no product URL was set.
	 */
	public static String getUrl(){
		if(onlyInstance != null){
			return onlyInstance.url;
		}
		
		return null;
	}
}
