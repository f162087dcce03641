/*
 * Forwards Gensee question-and-answer callbacks to the GenseeController. Each incoming question
 * and its flag go to getQAInfo unchanged, settings updates are ignored, and join confirmation is
 * only logged.
 */
package com.zxy.studentapp.business.live.impl;

import android.util.Log;

import com.gensee.callback.IQACallback;
import com.gensee.qa.QaQuestion;
import com.zxy.studentapp.business.live.controller.GenseeController;

public class QAImpl implements IQACallback {

	private GenseeController mGenseeController;

	public QAImpl(GenseeController genseeController) {
		mGenseeController = genseeController;
	}

	@Override
	public void onQaQuestion(QaQuestion mQaQuestion, int flag) {
		mGenseeController.getQAInfo(mQaQuestion, flag);
	}

	@Override
	public void onQaSettingUpdate(boolean arg0, boolean arg1, boolean arg2) {

	}

	@Override
	public void onQaJoinConfirm(int result) {
		// The result code is never checked, so this message is logged for any value.
		Log.d("GenseeController", "qa is loadding sucess");
	}
}
