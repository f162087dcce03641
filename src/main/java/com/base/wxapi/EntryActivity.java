/*
 * Receives callbacks from the SDK wrapped by WechatSDKLogic and reports their outcome to the
 * pending callback context held by that singleton. Each incoming intent is handed to the SDK API
 * object, which calls onResp or onReq. When there is no API object or no pending callback, the
 * app's launcher activity is opened instead. onResp maps each error code to an error message or to
 * success, with auth responses carrying a JSON object, and then finishes the activity.
 */
package com.base.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.zxy.studentapp.business.share.WechatSDKLogic;

import org.json.JSONException;
import org.json.JSONObject;

public class EntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			if (WechatSDKLogic.getInstance(this).getWxAPI() == null) {
				startMainActivity();
			} else {
				WechatSDKLogic.getInstance(this).getWxAPI()
						.handleIntent(getIntent(), this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent when this activity is reused.
		setIntent(intent);
		try {
			if (WechatSDKLogic.getInstance(this).getWxAPI() == null) {
				startMainActivity();
			} else {
				WechatSDKLogic.getInstance(this).getWxAPI()
						.handleIntent(intent, this);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("ShareLogic", resp.toString());
		if (WechatSDKLogic.getInstance(this).getCurrentCallbackContext() == null) {
			startMainActivity();
			return;
		}

		// Each failure code sends a fixed error message. ERR_OK reports success, and auth
		// responses go through auth() so their fields are included.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			WechatSDKLogic.getInstance(this).getCurrentCallbackContext()
					.error("授权失败");
			break;
		case BaseResp.ErrCode.ERR_COMM:
			WechatSDKLogic.getInstance(this).getCurrentCallbackContext()
					.error("普通错误");
			break;
		case BaseResp.ErrCode.ERR_OK:
			if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
				auth(resp);
			} else {
				WechatSDKLogic.getInstance(this).getCurrentCallbackContext()
						.success();
			}
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			WechatSDKLogic.getInstance(this).getCurrentCallbackContext()
					.error("发送失败");
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			WechatSDKLogic.getInstance(this).getCurrentCallbackContext()
					.error("微信不支持");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			WechatSDKLogic.getInstance(this).getCurrentCallbackContext()
					.error("用户点击取消并返回");
			break;
		default:
			WechatSDKLogic.getInstance(this).getCurrentCallbackContext()
					.error("未知错误");
			break;
		}
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
		// Incoming requests are not handled; the activity just closes.
		finish();
	}

	/**
	 * Copies code, state, country and lang from the auth response into a JSON object. A put
	 * failure is only logged, and success is still sent with whatever fields were added.
	 */
	protected void auth(BaseResp resp) {
		SendAuth.Resp sr = (SendAuth.Resp) resp;
		Log.d("ShareLogic", sr.toString());
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", sr.code);
			jo.put("state", sr.state);
			jo.put("country", sr.country);
			jo.put("lang", sr.lang);
		} catch (JSONException e) {
			Log.e("ShareLogic", e.getMessage());
		}
		WechatSDKLogic.getInstance(this).getCurrentCallbackContext()
				.success(jo);
	}

	/**
	 * If the package has no launch intent, nothing is started, but the activity still finishes.
	 */
	protected void startMainActivity() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (intent != null) {
			startActivity(intent);
		}
		finish();
	}
}
