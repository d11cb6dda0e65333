/*
 * Holds the string keys shared by SharedPreferences and by Intent or Bundle extras, so the screen
 * that launches the statement page and StatementActivity agree on the URL, title and content
 * names.
 */
package com.wellebex.menu.v1.contants;

public class MenuContants {
	/**
	 * 启动界面信息,用于读取Menu页面首页Title
	 */
	public static final String SHAREDPREFERENCES_MAINPAGE_TITLE = "wellebexMainPageTitle";
	
	/**
	 * intent 声明跳转声明界面 声明的URL
	 */
	public static final String BUNDLE_DATA_MENU_STATEMENT_URL = "menuStateMentUrl";
	/**
	 * 声明界面显示的标题 声明标题
	 */
	public static final String BUNDLE_DATA_MENU_STATEMENT_TITLE = "menuStateMentTitle";
	/**
	 * 声明界面显示的内容,当声明界面url不存在时显示
	 */
	public static final String BUNDLE_DATA_MENU_STATEMENT_CONTENT = "menuStateMentContent";
	
	/**
	 * intent 启动分享界面 分享的标题
	 */
	public static final String BUNDLE_DATA_MENU_SHARE_TITLE = "menuShareTitle";
}
