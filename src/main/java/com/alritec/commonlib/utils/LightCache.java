/*
 * Process-wide string cache backed by one private SharedPreferences file. getInstance returns a
 * single lazily created instance and binds the preferences from the first context passed, ignoring
 * later ones. get returns "" for missing keys and set commits synchronously.
 */
package com.alritec.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 轻量级缓存
 *
 */
public class LightCache {
	private SharedPreferences sharedPreferences;
	private static final String CACHA = "ZXYCACHE";
	private LightCache(){
	}
	private static class SingleTon{
		private static LightCache lightCache = new LightCache();
	}
	public static LightCache getInstance(Context context){
		SingleTon.lightCache.init(context);
		return SingleTon.lightCache;
	}
	private void init(Context context) {
		if(sharedPreferences == null){
			sharedPreferences = context.getSharedPreferences(CACHA, Context.MODE_PRIVATE);
		}
	}
	public synchronized String get(String key){
		return sharedPreferences.getString(key, "");
	}
	public synchronized void set(String key,String value){
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(key, value);
		edit.commit();
	}
}
