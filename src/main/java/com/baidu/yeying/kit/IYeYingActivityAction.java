/*
 * Declares operations an implementing activity exposes: closing, setting header bar text,
 * launching intents, picking pictures, and clipboard access.
 */
package com.baidu.yeying.kit;

import android.content.ClipboardManager;
import android.content.Intent;

public interface IYeYingActivityAction {
	
	void close();
	
	void setHeaderBar(int index, String text);
	
	void openActivityPage(Intent it);
	
	void selectPic();
	
	ClipboardManager getClipboardManager();


}
