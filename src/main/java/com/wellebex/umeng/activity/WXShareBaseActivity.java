/*
 * Activity that closes itself in onCreate right after base setup, showing nothing and reading no
 * incoming data.
 */
package com.wellebex.umeng.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信分享回调（&lt;applicationId&gt;.wxapi.WXEntryActivity 的基类）。
 * 分享 SDK 不在本构建中，没有回调要处理：收到即关闭。
 */
public class WXShareBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
