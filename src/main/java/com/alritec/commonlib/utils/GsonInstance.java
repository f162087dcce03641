/*
 * Holds one shared Gson instance, created when the class loads and returned by getIntance.
 */
package com.alritec.commonlib.utils;

import com.google.gson.Gson;

/**
 * 单例
 * 
 */
public class GsonInstance {
	private static Gson gson = new Gson();

	private GsonInstance() {
	}

	public static Gson getIntance() {
		return gson;
	}
}
