package com.wellebex.menu.v1.web;

import com.wellebex.bridge.view.web.WellebexWebViewClient;

/**
 * 声明页面的 WebViewClient（电话、链接处理沿用基类）
 */
public class MenuAdvertWebClient extends WellebexWebViewClient {
}
