/*
 * Receives the WeChat SDK's callback intent. It builds an IWXAPI and passes each intent to it, and
 * onResp then posts a PayResultEvent on the default EventBus and finishes. onCreate and
 * onNewIntent both go through handle, so an instance that is reused still processes the new
 * response.
 */
package com.wellebex.pay.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.pay.event.PayResultEvent;

import de.greenrobot.event.EventBus;

/**
 * 微信支付回调（&lt;applicationId&gt;.wxapi.WXPayEntryActivity 的基类，无布局）：
 * 把微信的应答转成 PayResultEvent（订单流水号为 PayFactory 发起支付时保存的 xmlWeixinTrade，errCode 0 为支付成功），然后关闭。
 */
public class WXPayBaseActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app id is read from shared preferences, so it must be saved before WeChat returns
		// here. api must exist before handle uses it.
		api = WXAPIFactory.createWXAPI(this, SharedPreferencesUtil.getXmlStringData("xmlWeixinAppId"));
		handle(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() current when the activity instance is reused.
		setIntent(intent);
		handle(intent);
	}

	private void handle(Intent intent) {
		// 没有可处理的应答时直接关闭
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any non-zero errCode, including a cancel, is posted as a failure. The trade number comes
		// from the last saved preference, not from resp.
		EventBus.getDefault().post(new PayResultEvent(SharedPreferencesUtil.getXmlStringData("xmlWeixinTrade"), resp.errCode == 0));
		finish();
	}
}
