/*
 * Static wrappers for account-security calls: checking the login password and managing security
 * questions. All are posted under one business code with the default token header, so they act on
 * the logged-in user. The read calls send no body; the write calls send only their own fields.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.user.SecurityQuestionRes;
import com.wellebex.netbus.v1.response.user.SecurityQuestionSwitchRes;
import com.wellebex.netbus.v1.response.user.UserResultRes;

/**
 * 账号安全请求：核对登录密码、密保问题（问题列表、设置、是否已设置、开关）
 */
public class UserSecurityRequestManager extends BaseRequestManager {

	/**
	 * Each of the six sub-codes below maps to one method.
	 */
	private static final String BUS_CODE_60080 = "60080";

	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_101 = "101";
	private static final String SUB_CODE_102 = "102";
	private static final String SUB_CODE_103 = "103";
	private static final String SUB_CODE_104 = "104";
	private static final String SUB_CODE_105 = "105";

	/**
	 * 核对当前用户的登录密码；密码不对时 onFail 带服务器的提示
	 */
	public static void checkUserPswRes(Context context, String password, IHttpRequestListener<Boolean> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("password", password);
		post(context, BUS_CODE_60080, SUB_CODE_100, params, Boolean.class, listener);
	}

	/**
	 * 服务器提供的全部密保问题（dataList）
	 */
	public static void getAllSecretQuestionsRes(Context context, IHttpRequestListener<SecurityQuestionRes> listener) {
		post(context, BUS_CODE_60080, SUB_CODE_101, null, SecurityQuestionRes.class, listener);
	}

	/**
	 * 保存三个密保问题及答案
	 *
	 * @param q1 问题 id
	 * @param a1 对应答案
	 */
	public static void setSecretQuestionRes(Context context, String q1, String q2, String q3, String a1, String a2, String a3,
			IHttpRequestListener<Boolean> listener) {
		// Questions and answers are paired by number: answerN belongs to questionIdN. Arguments
		// must therefore match, q1 with a1, q2 with a2 and q3 with a3.
		BaseJSONObject params = new BaseJSONObject();
		params.put("questionId1", q1);
		params.put("questionId2", q2);
		params.put("questionId3", q3);
		params.put("answer1", a1);
		params.put("answer2", a2);
		params.put("answer3", a3);
		post(context, BUS_CODE_60080, SUB_CODE_102, params, Boolean.class, listener);
	}

	/**
	 * 当前用户是否已设置密保问题（flag）
	 */
	public static void isSecretQuestionSettedRes(Context context, IHttpRequestListener<UserResultRes> listener) {
		// The response is UserResultRes rather than Boolean, so the answer is read from its flag,
		// not from success versus failure.
		post(context, BUS_CODE_60080, SUB_CODE_103, null, UserResultRes.class, listener);
	}

	/**
	 * 密保开关状态：1 开，0 关
	 */
	public static void isSecretQuestionSwitchRes(Context context, IHttpRequestListener<SecurityQuestionSwitchRes> listener) {
		post(context, BUS_CODE_60080, SUB_CODE_104, null, SecurityQuestionSwitchRes.class, listener);
	}

	/**
	 * 打开（1）或关闭（0）密保
	 */
	public static void setSecretQuestionSwitchRes(Context context, int status, IHttpRequestListener<Boolean> listener) {
		BaseJSONObject params = new BaseJSONObject();
		// The int is sent as given, so the caller picks 1 or 0.
		params.put("status", status);
		post(context, BUS_CODE_60080, SUB_CODE_105, params, Boolean.class, listener);
	}
}
