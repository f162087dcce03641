/*
 * Null-tolerant wrappers around a MyDialog used as a loading dialog. create builds one, show and
 * dismiss act only when the showing state calls for it, and hint sets the text of its message
 * view.
 */
package com.alritec.commonlib.utils;

import android.content.Context;
import android.widget.TextView;

import com.alritec.commonlib.R;
import com.alritec.commonlib.view.MyDialog;

/**
 * 加载对话框工具类
 *
 */

public class LoadDialogUtils {
	public static MyDialog create(Context context){
		return new MyDialog(context);
	}
	public static void hint(MyDialog myDialog,String message){
		if(myDialog==null){
			return;
		}
		try{
			// A missing message view or one that is not a TextView throws, and the catch below
			// prints that instead of passing it on.
			TextView diaog_message = (TextView) myDialog.findViewById(R.id.message);
			diaog_message.setText(message);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void dismiss(MyDialog myDialog){
		if(myDialog==null){
			return;
		}
		try{
			if(myDialog.isShowing()){
				myDialog.dismiss();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	public static void show(MyDialog myDialog){
		if(myDialog==null){
			return;
		}
		try{
			if(!myDialog.isShowing()){
				myDialog.show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
