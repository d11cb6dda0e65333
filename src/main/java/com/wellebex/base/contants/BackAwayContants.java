package com.wellebex.base.contants;

/**
 * 返回键（及标题栏返回按钮）的处理方式
 */
public enum BackAwayContants {
	/** 直接关闭当前页面 */
	Click,
	/** 交给 backConfirmEvent() 处理 */
	Confirm,
	/** 两秒内按两次退出应用 */
	Double,
	/** 最小化，应用退到后台 */
	Minimize
}
