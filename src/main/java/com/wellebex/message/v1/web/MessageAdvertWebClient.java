/*
 * Intercepts every link tap in the message WebView and starts an activity instead of loading the
 * page in place. tel links open the dialer, and any other link goes to this app's article screen
 * with the URL as an extra.
 */
package com.wellebex.message.v1.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.view.web.WellebexWebViewClient;
import com.wellebex.core.app.Ioc;

/**
 * 系统消息内容（WebView）里的链接：电话拨号，其他链接在文章页打开
 */
public class MessageAdvertWebClient extends WellebexWebViewClient {

	public MessageAdvertWebClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			Intent intent;
			// A null url throws here and is caught and logged.
			if (url.startsWith("tel:")) {
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			} else {
				intent = new Intent(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val());
				// Setting the package limits the implicit intent to this app.
				intent.setPackage(context.getPackageName());
				intent.putExtra("articlelUrl", url);
			}
			// Needed because the context may not be an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
		// Returning true stops the WebView from loading the url itself, even when starting the
		// activity failed.
		return true;
	}
}
