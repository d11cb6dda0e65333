/*
 * A base for objects exposed to page scripts, giving subclasses the CustomWebView and the owning
 * activity. Both fields stay null until their setters run. onDestroy does nothing here.
 */
package com.wellebex.bridge.view.web;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.view.CustomWebView;

/**
 * 注入网页的 JavaScript 接口基类，子类添加 @JavascriptInterface 方法
 */
public class WellebexJavascriptInterface {

	protected CustomWebView customWebView;
	protected WellebexBaseActivity mParent;

	public void setContext(WellebexBaseActivity parent) {
		this.mParent = parent;
	}

	public void setCustomWebView(CustomWebView customWebView) {
		this.customWebView = customWebView;
	}

	/** 页面销毁时调用，子类释放资源 */
	public void onDestroy() {
	}
}
