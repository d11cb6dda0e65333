/*
 * Static wrappers for account operations under one business code: trading credentials or an
 * auto-login token for an access token, reading and partly updating the profile, uploading a head
 * photo, changing the bound phone number and logging out. Most methods build a BaseJSONObject and
 * call BaseRequestManager.post, which attaches the stored token. The head-photo upload instead
 * calls CloudUtil.ajaxUpload directly, using the same URL, header and security-config helpers. A
 * phone change sends a code, checks it, then submits it with the current password.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.enums.UserInfoSexEnum;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;
import com.wellebex.netbus.v1.response.user.UserInfoRes;
import com.wellebex.netbus.v1.response.user.UserPhotoRes;

import java.io.File;

/**
 * 用户请求：登录令牌、用户资料、头像、更换手机号、退出登录
 */
public class UserRequestManager extends BaseRequestManager {

	/**
	 * Each SUB_CODE below is used by exactly one method.
	 */
	private static final String BUS_CODE_60090 = "60090";

	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_101 = "101";
	private static final String SUB_CODE_102 = "102";
	private static final String SUB_CODE_103 = "103";
	private static final String SUB_CODE_104 = "104";
	private static final String SUB_CODE_105 = "105";
	private static final String SUB_CODE_106 = "106";
	private static final String SUB_CODE_107 = "107";
	private static final String SUB_CODE_108 = "108";
	private static final String SUB_CODE_109 = "109";

	/**
	 * Unlike the user-centre helper of the same name, this one takes no SMS code, so callers that
	 * need one add smsCode themselves.
	 */
	private static BaseJSONObject phoneParams(String phoneNo) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("phoneNo", phoneNo);
		return params;
	}

	/**
	 * 手机号 + 密码换取登录令牌
	 */
	public static void getPasswordAccessTokenRes(Context context, String userName, String password,
			IHttpRequestListener<UserAccessTokenRes> listener) {
		// Login uses the default post, so any token already stored is also sent in the header.
		BaseJSONObject params = new BaseJSONObject();
		params.put("userName", userName);
		params.put("password", password);
		post(context, BUS_CODE_60090, SUB_CODE_100, params, UserAccessTokenRes.class, listener);
	}

	/**
	 * 注册或找回密码后，用服务器给的自动登录令牌换取登录令牌
	 */
	public static void getAutoLoginAccessTokenRes(Context context, String phoneNo, String autoLoginToken,
			IHttpRequestListener<UserAccessTokenRes> listener) {
		BaseJSONObject params = phoneParams(phoneNo);
		params.put("autoLoginToken", autoLoginToken);
		post(context, BUS_CODE_60090, SUB_CODE_101, params, UserAccessTokenRes.class, listener);
	}

	/**
	 * 当前用户的资料（请求头带 WellebexUserManager 的 token）
	 */
	public static void getUserInfoRes(Context context, IHttpRequestListener<UserInfoRes> listener) {
		post(context, BUS_CODE_60090, SUB_CODE_102, null, UserInfoRes.class, listener);
	}

	/**
	 * 修改用户资料，只发送不为 null 的项
	 *
	 * @param headPhoto 头像地址（现有调用都传 null）
	 * @param birthday  生日（现有调用都传 null）
	 */
	public static void updateUserInfoRes(Context context, String headPhoto, UserInfoSexEnum sex, String nickName, String address,
			String workUnit, String birthday, IHttpRequestListener<Boolean> listener) {
		// Flat pairs: even indices hold keys and odd indices hold values, and the loop reads them
		// two at a time. Only non-null values are put, and sex is reduced to sex.val() first.
		// Example: with only nickName set the body is just {nickName}; with all values null an
		// empty body is still posted. Any new field needs both a key and a value, or the pairs
		// shift and the String cast fails.
		Object[] fields = { "headPhoto", headPhoto, "sex", sex == null ? null : sex.val(), "nickName", nickName,
				"address", address, "workUnit", workUnit, "birthday", birthday };
		BaseJSONObject params = new BaseJSONObject();
		for (int i = 0; i < fields.length; i += 2) {
			if (fields[i + 1] != null) {
				params.put((String) fields[i], fields[i + 1]);
			}
		}
		post(context, BUS_CODE_60090, SUB_CODE_103, params, Boolean.class, listener);
	}

	/**
	 * 上传头像文件（multipart，文件部分名为 headPhoto）
	 */
	public static void updateUserHeadRes(Context context, File headPhoto, IHttpRequestListener<UserPhotoRes> listener) {
		// Bypasses post because the file goes as a multipart part. It still builds the same bus
		// URL, always requests the token header, and wraps the listener in CommonCallBack, as post
		// does.
		CloudUtil.ajaxUpload(getRestBusUrl(BUS_CODE_60090, SUB_CODE_104), "headPhoto", headPhoto, getRestRequestHeader(true), context,
				new CommonCallBack(listener), UserPhotoRes.class, getBaseSecurityConfig());
	}

	/**
	 * 更换手机号：向新手机号发送短信验证码
	 */
	public static void getSmsForChangePhoneRes(Context context, String phoneNo, IHttpRequestListener<Boolean> listener) {
		post(context, BUS_CODE_60090, SUB_CODE_105, phoneParams(phoneNo), Boolean.class, listener);
	}

	/**
	 * 更换手机号：语音验证码
	 */
	public static void getVoiceCodeForChangePhoneRes(Context context, String phoneNo, IHttpRequestListener<Boolean> listener) {
		post(context, BUS_CODE_60090, SUB_CODE_106, phoneParams(phoneNo), Boolean.class, listener);
	}

	/**
	 * 更换手机号：校验验证码，错误时 onFail 带服务器的提示
	 */
	public static void checkSmsCodeForChangePhoneRes(Context context, String phoneNo, String smsCode,
			IHttpRequestListener<Boolean> listener) {
		// smsCode is added directly because this phoneParams has none; updateUserPhoneRes below
		// sends the same code again, with the password.
		BaseJSONObject params = phoneParams(phoneNo);
		params.put("smsCode", smsCode);
		post(context, BUS_CODE_60090, SUB_CODE_107, params, Boolean.class, listener);
	}

	/**
	 * 更换手机号
	 *
	 * @param password 当前登录密码
	 */
	public static void updateUserPhoneRes(Context context, String phoneNo, String smsCode, String password,
			IHttpRequestListener<Boolean> listener) {
		BaseJSONObject params = phoneParams(phoneNo);
		params.put("smsCode", smsCode);
		params.put("password", password);
		post(context, BUS_CODE_60090, SUB_CODE_108, params, Boolean.class, listener);
	}

	/**
	 * 退出登录（服务器作废 token）
	 */
	public static void userLogout(Context context, IHttpRequestListener<Boolean> listener) {
		post(context, BUS_CODE_60090, SUB_CODE_109, null, Boolean.class, listener);
	}
}
