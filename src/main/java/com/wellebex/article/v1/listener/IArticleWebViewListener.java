/*
 * Gives the host the article's CustomWebView and its WellebexWebChromeClient, so the host can act
 * on the page directly.
 */
package com.wellebex.article.v1.listener;

import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.bridge.view.web.WellebexWebChromeClient;

/**
 * 文章 Fragment 交给宿主 Activity 的网页（回退、登录后刷新、文件选择结果）
 */
public interface IArticleWebViewListener {

	CustomWebView getCustomWebView();

	WellebexWebChromeClient getCustomChromeClient();
}
