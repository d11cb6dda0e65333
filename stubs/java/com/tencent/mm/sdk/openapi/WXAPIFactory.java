// Stand-in for the WeChat open SDK (libammsdk), which no registry serves: only the members this app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * No WeChat client is rebuilt, so nothing is ever paid through it: the handle says WeChat is not
 * installed and sends nothing, and whatever opens the app's WeChat callback activity, the answer
 * it hands over is "cancelled by the user" (errCode -2).
 */
public class WXAPIFactory {

	static final int ERR_USER_CANCEL = -2;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// Unlike WeChat's SDK, no answer is read from the intent.
				if (intent == null || handler == null) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = ERR_USER_CANCEL;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
