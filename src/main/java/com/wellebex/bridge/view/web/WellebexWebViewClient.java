/*
 * Routes WebView navigation for a CustomWebView: tel: links open the dialer and other links go to
 * the custom view's own loader. Page loads ending in .apk are also handed to the system viewer.
 * SSL errors with a known message go to a non-cancelable dialog where the user chooses to proceed
 * or cancel; any other SSL error cancels the load. The three setters supply the view and context
 * these callbacks rely on.
 */
package com.wellebex.bridge.view.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.R;
import com.wellebex.base.util.WebViewSSLHandlerUtil;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.app.Ioc;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

public class WellebexWebViewClient extends WebViewClient  {

	protected WellebexJavascriptInterface javaScriptInterface;
	protected CustomWebView customWebView;
	/**
	 * Used to start the dialer and to host SSL dialogs; if it is null, not an Activity or
	 * finishing, SSL errors are cancelled without asking.
	 */
	protected Context context;
	
	public void setCustomWebView(CustomWebView customWebView) {
		this.customWebView = customWebView;
	}

	public void setJavascriptInterface(
			WellebexJavascriptInterface javaScriptInterface) {
		this.javaScriptInterface = javaScriptInterface;
	}

	public void setContext(Context context) {
		this.context = context;
	}


	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Without a custom view, the url is neither loaded nor dialed, because true is still
		// returned.
		if (customWebView != null) {
			if (url.startsWith("tel:")) {
				try {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));
					// NEW_TASK lets the dialer start even when context is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} catch (Exception ex) {
					Ioc.getIoc().getLogger().e(ex);
				}
			} else {
				// 普通链接处理
				customWebView.loadNorUrl(url);
			}
		}
		// True keeps WebView from loading the url itself, so non-tel links load only through
		// loadNorUrl.
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}
	
	@Override
	public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
		if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
			handler.cancel(); // 无法询问用户时拒绝不可信证书
			return;
		}
		int ssError = error.getPrimaryError();
		// A resId of 0 from the helper marks an error it has no message for, and that case falls
		// to the cancel branch.
		int resId = WebViewSSLHandlerUtil.getSSLErrorMsg(ssError);
		if (resId != 0) {
			// The dialog is not cancelable, so the handler is resolved only by one of the two
			// buttons.
			new MaterialDialog.Builder((Activity)context).theme(Theme.LIGHT)
					.cancelable(false).content(resId)
					.positiveText(android.R.string.yes)
					.negativeText(android.R.string.cancel)
					.positiveColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_positive))
					.negativeColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_negative))
					.callback(new MaterialDialog.ButtonCallback() {

						@Override
						public void onPositive(MaterialDialog dialog) {
							handler.proceed(); // 用户确认后继续加载
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
							handler.cancel();
						}
					}).show();
		} else {
			handler.cancel(); // 未知证书错误，拒绝加载
		}
	}
	
	@Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // super still runs afterwards, so WebView keeps its own handling of the load alongside the
        // viewer intent.
        if(url.endsWith(".apk")){
        	try{
	            Intent its=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
	            its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            customWebView.getContext().startActivity(its);
        	}catch (Exception ex) {
				Ioc.getIoc().getLogger().e(ex);
			}
        }
        super.onPageStarted(view, url, favicon);
	}


	/**
	 * Empty hook with nothing to release.
	 */
	public void onDestroy() {
		
	}


}
