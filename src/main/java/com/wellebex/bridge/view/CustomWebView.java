/*
 * A FrameLayout holding a WebView with JavaScript on, where loads send the headers set by
 * setHeader. Each load or reload first hides the fail view. The default WebViewClient shows a
 * full-size fail TextView on an error when useFailView is true; the view is made once, and tapping
 * it reloads. Setting a WellebexWebViewClient replaces that default client, so its errors no
 * longer show the fail view. After onDestroy the WebView is detached and destroyed.
 */
package com.wellebex.bridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.view.web.WellebexWebChromeClient;
import com.wellebex.bridge.view.web.WellebexWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 包装 WebView：开启 JavaScript，加载时带上 setHeader 设置的请求头；
 * setUseFailView(true) 时，使用默认 WebViewClient 的页面加载失败后显示"点击重试"
 */
public class CustomWebView extends FrameLayout {

	private WebView webView;
	private WellebexWebViewClient webViewClient;
	private Map<String, String> headers = new HashMap<String, String>();
	private boolean useFailView;
	private TextView failView;

	public CustomWebView(Context context) {
		this(context, null);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The flag is read when the error arrives, so setUseFailView can change after
				// construction.
				if (useFailView) {
					showFailView();
				}
			}
		});
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public WebView getWebView() {
		return webView;
	}

	/** 同时把自己和 Context 交给 client */
	public void setWebViewClient(WellebexWebViewClient client) {
		// The client is kept so onDestroy can release it.
		this.webViewClient = client;
		client.setCustomWebView(this);
		client.setContext(getContext());
		webView.setWebViewClient(client);
	}

	public void setWebChromeClient(WellebexWebChromeClient client) {
		webView.setWebChromeClient(client);
	}

	public void setHeader(Map<String, String> headers) {
		// null becomes an empty map, so loadUrl always gets a map. A non-null map is kept by
		// reference, so later changes by the caller apply to later loads.
		this.headers = headers == null ? new HashMap<String, String>() : headers;
	}

	public void loadUrl(String url) {
		hideFailView();
		webView.loadUrl(url, headers);
	}

	/** 首次加载和页面内链接跳转 */
	public void loadNorUrl(String url) {
		loadUrl(url);
	}

	public void loadDataWithBaseURL(String baseUrl, String html) {
		hideFailView();
		webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void reload() {
		hideFailView();
		webView.reload();
	}

	public void setUseFailView(boolean use) {
		this.useFailView = use;
	}

	private void showFailView() {
		if (failView == null) {
			failView = new TextView(getContext());
			failView.setGravity(Gravity.CENTER);
			failView.setText(R.string.wellebex_app_fail_hint);
			failView.setBackgroundColor(getResources().getColor(R.color.wellebex_app_color_bg));
			failView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					reload();
				}
			});
			// Added after the WebView, so it covers the WebView completely.
			addView(failView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		failView.setVisibility(View.VISIBLE);
	}

	private void hideFailView() {
		if (failView != null) {
			failView.setVisibility(View.GONE);
		}
	}

	/** 释放 client 持有的资源并销毁 WebView */
	public void onDestroy() {
		if (webViewClient != null) {
			webViewClient.onDestroy();
		}
		// The WebView is removed from the layout before destroy.
		removeView(webView);
		webView.destroy();
	}
}
