package com.wellebex.core.jsbridge;

/**
 * 桥的地址规则：网页以 wellebex://return/&lt;函数名&gt;/&lt;数据&gt; 交回
 * javascript:WellebexBridge.&lt;函数名&gt;(); 的结果，函数名是等待结果的回调的键
 */
public class WellebexBridgeUtil {

	private static final String JS_PREFIX = "javascript:WellebexBridge.";
	private static final String RETURN_PREFIX = "wellebex://return/";

	/** "javascript:WellebexBridge.fetchQueue();" → "fetchQueue" */
	public static String parseFunctionName(String jsUrl) {
		// Text without the prefix is parsed as it is, and text with no ( is returned whole.
		String name = jsUrl.startsWith(JS_PREFIX) ? jsUrl.substring(JS_PREFIX.length()) : jsUrl;
		int end = name.indexOf('(');
		return end < 0 ? name : name.substring(0, end);
	}

	/** "wellebex://return/fetchQueue/&lt;数据&gt;" → "fetchQueue" */
	public static String getFunctionFromReturnUrl(String url) {
		String rest = url.substring(RETURN_PREFIX.length());
		int end = rest.indexOf('/');
		return end < 0 ? rest : rest.substring(0, end);
	}

	/** "wellebex://return/fetchQueue/&lt;数据&gt;" → "&lt;数据&gt;"（数据里可以有 /），没有数据时为 null */
	public static String getDataFromReturnUrl(String url) {
		String rest = url.substring(RETURN_PREFIX.length());
		int start = rest.indexOf('/');
		// Data is everything after the first slash that follows the name, so ".../fetchQueue/a/b"
		// gives a/b. With no slash the result is null; with a trailing slash it is the empty
		// string.
		return start < 0 ? null : rest.substring(start + 1);
	}
}
