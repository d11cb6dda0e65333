/*
 * A single-method contract through which the article page hands its login callback to the host.
 */
package com.wellebex.article.v1.listener;

import com.wellebex.core.jsbridge.WellebexCallBackFunction;

/**
 * 网页要求登录：宿主保存回调，登录页返回（3004）后以 access_token 应答网页
 */
public interface IArticleLoginListener {

	void setArticleLoginCallBack(WellebexCallBackFunction callBack);
}
