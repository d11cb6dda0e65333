/*
 * A registry that pairs each method name the web page may call with the handler class that serves
 * it. The enum only stores each pair, and the lookup by name and the reflective construction of
 * the handler happen in whoever reads these getters. Eleven names are registered here.
 */
package com.wellebex.article.v1.web.contants;

import com.wellebex.article.v1.web.handler.extand.CallAuthBridgeHandler;
import com.wellebex.article.v1.web.handler.function.CallLoginBridgeHandler;
import com.wellebex.article.v1.web.handler.function.CallMainBridgeHandler;
import com.wellebex.article.v1.web.handler.function.CallNativeBridgeHandler;
import com.wellebex.article.v1.web.handler.function.CallWikiBridgeHandler;
import com.wellebex.article.v1.web.handler.function.SetToolBarActionBtnBridgeHandler;
import com.wellebex.article.v1.web.handler.ui.CallAlertBridgeHandler;
import com.wellebex.article.v1.web.handler.ui.CallConfirmBridgeHandler;
import com.wellebex.article.v1.web.handler.ui.CallLoadingBridgeHandler;
import com.wellebex.article.v1.web.handler.ui.CallPhotoBridgeHandler;
import com.wellebex.article.v1.web.handler.ui.CallToastBridgeHandler;

/**
 * 网页可调用的原生方法：方法名（与 res/raw/hsinject 的一致）及其处理器
 */
public enum JsMethodEnum {

	/**
	 * The string, not the constant's name, is what a page call is matched against, so each string
	 * must stay spelled exactly as the page sends it.
	 */
	CALL_NATIVE_PAGE("callNativePage", CallNativeBridgeHandler.class),
	CALL_LOGIN("callLogin", CallLoginBridgeHandler.class),
	CALL_MAIN("callMain", CallMainBridgeHandler.class),
	CALL_WIKI("callWiki", CallWikiBridgeHandler.class),
	/**
	 * This handler comes from the extand package; the others come from function or ui, grouped the
	 * same way as the constants.
	 */
	CALL_AUTH("callAuth", CallAuthBridgeHandler.class),
	SET_TOOLBAR_ACTION_BTN("setToolBarActionBtn", SetToolBarActionBtnBridgeHandler.class),
	CALL_ALERT("callAlert", CallAlertBridgeHandler.class),
	CALL_CONFIRM("callConfirm", CallConfirmBridgeHandler.class),
	CALL_LOADING("callLoading", CallLoadingBridgeHandler.class),
	CALL_PHOTO("callPhoto", CallPhotoBridgeHandler.class),
	CALL_TOAST("callToast", CallToastBridgeHandler.class);

	/**
	 * The exact string the page uses for this call.
	 */
	private final String methodName;
	/**
	 * Stored as Class<?>, so nothing here checks the type or that the expected constructor exists.
	 * A mismatch shows up only when something instantiates the class.
	 */
	private final Class<?> realizedClass;

	JsMethodEnum(String methodName, Class<?> realizedClass) {
		this.methodName = methodName;
		this.realizedClass = realizedClass;
	}

	public String getMethodName() {
		return methodName;
	}

	/** 处理器类，有 (CustomWebView, WellebexBaseActivity) 构造方法 */
	public Class<?> getRealizedClass() {
		return realizedClass;
	}
}
