/*
 * Static request wrappers for account flows around login: image captcha, phone registration,
 * password recovery, password change and invitation count. Each method builds a BaseJSONObject
 * body, often through phoneParams, and posts it under one business code with its own sub-code, so
 * the caller gets the typed result or the server's error through its listener. In registration and
 * recovery, the final submit carries the phone number and SMS code again, alongside the new
 * password. getImageCodeRes is the one method that adapts the response, turning Base64 text into a
 * Bitmap.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.enums.UserImageCodeEnum;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.user.UserInvitationNumRes;
import com.wellebex.netbus.v1.response.user.UserRegProRes;
import com.wellebex.netbus.v1.response.user.UserResetPswRes;
import com.wellebex.netbus.v1.response.user.UserResultRes;

import java.util.List;

/**
 * 用户中心数据请求：图片验证码、注册、找回密码、修改密码、邀请人数
 */
public class UserCenterRequestManager extends BaseRequestManager {

	/**
	 * Every request in this class posts under this business code. Each SUB_CODE constant below is
	 * used by exactly one method.
	 */
	private static final String BUS_CODE_60060 = "60060";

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
	private static final String SUB_CODE_110 = "110";
	private static final String SUB_CODE_111 = "111";
	private static final String SUB_CODE_112 = "112";
	private static final String SUB_CODE_113 = "113";
	private static final String SUB_CODE_114 = "114";
	private static final String SUB_CODE_115 = "115";
	private static final String SUB_CODE_116 = "116";
	private static final String SUB_CODE_117 = "117";

	/**
	 * 获取图片验证码。服务器的 data 是验证码图片（PNG 等）的 Base64 文本，这里解码成 Bitmap 交给 listener。
	 *
	 * @param type       验证码类型
	 * @param width      图片宽度，null 为服务器默认
	 * @param height     图片高度，null 为服务器默认
	 * @param codeLength 验证码位数，null 为服务器默认
	 * @param fontSize   字号
	 */
	public static void getImageCodeRes(Context context, UserImageCodeEnum type, Integer width, Integer height, Integer codeLength, int fontSize,
			final IHttpRequestListener<Bitmap> listener) {
		// width, height and codeLength are put unconditionally, even when null, unlike the
		// optional smsCode in phoneParams, which is skipped when null.
		BaseJSONObject params = new BaseJSONObject();
		params.put("codeType", type.name());
		params.put("width", width);
		params.put("height", height);
		params.put("codeLength", codeLength);
		params.put("fontSize", fontSize);
		// The data is requested as String.class so it arrives as raw Base64 text; this inner
		// listener converts it before the caller's listener sees it.
		post(context, BUS_CODE_60060, SUB_CODE_100, params, String.class, new IHttpRequestListener<String>() {
			@Override
			public void onSuccess(String data, List<String> dataList, String html) {
				// The bitmap stays null when decoding fails. BitmapFactory returns null for bytes
				// it cannot decode, and a thrown Base64 error is caught and ignored just below.
				Bitmap bitmap = null;
				try {
					byte[] bytes = Base64.decode(data, Base64.DEFAULT);
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				} catch (Exception ignored) {
				}
				// Success is reported even when decoding failed, so callers must handle a null
				// bitmap. dataList is passed as null because the payload is a single image.
				listener.onSuccess(bitmap, null, html);
			}

			@Override
			public void onFail(String kind, String errMsg) {
				// Failures pass through unchanged, so the caller sees the server's kind and
				// message.
				listener.onFail(kind, errMsg);
			}
		});
	}

	/**
	 * 提交图片验证码，由服务器校验；错误时 onFail 带服务器的提示
	 *
	 * @param interceptUrl 因需要验证码而被拦截的请求地址
	 */
	public static void checkImageCodeRes(Context context, String code, UserImageCodeEnum type, String interceptUrl, IHttpRequestListener<Boolean> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("code", code);
		params.put("codeType", type.name());
		params.put("interceptUrl", interceptUrl);
		post(context, BUS_CODE_60060, SUB_CODE_101, params, Boolean.class, listener);
	}

	/**
	 * Shared body for phone-based steps: phoneNo is always put, smsCode only when it is non-null.
	 * The send-code calls pass null and get just {phoneNo}; the check and submit calls pass the
	 * user's code and get {phoneNo, smsCode}.
	 */
	private static BaseJSONObject phoneParams(String phoneNo, String smsCode) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("phoneNo", phoneNo);
		if (smsCode != null) {
			params.put("smsCode", smsCode);
		}
		return params;
	}

	/**
	 * 手机号是否已注册（flag 为 true 表示已注册）
	 */
	public static void phoneIsReged(Context context, String phoneNo, IHttpRequestListener<UserResultRes> listener) {
		post(context, BUS_CODE_60060, SUB_CODE_102, phoneParams(phoneNo, null), UserResultRes.class, listener);
	}

	/**
	 * 注册协议页面地址
	 */
	public static void getUserRegisterProRes(Context context, IHttpRequestListener<UserRegProRes> listener) {
		post(context, BUS_CODE_60060, SUB_CODE_103, null, UserRegProRes.class, listener);
	}

	/**
	 * 校验邀请码（推荐人），无效时 onFail 带服务器的提示
	 *
	 * @param withToken 请求头是否带用户 token（注册时为 false）
	 */
	public static void checkInviteCodeValidityRes(Context context, String inviteCode, boolean withToken, IHttpRequestListener<Boolean> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("inviteCode", inviteCode);
		// Uses the overload with an explicit token flag. With false, getRestRequestHeader adds no
		// access_token, even if a token is stored.
		post(context, BUS_CODE_60060, SUB_CODE_104, params, withToken, Boolean.class, listener);
	}

	/**
	 * 注册：发送短信验证码
	 */
	public static void getRegisterSmsRes(Context context, String phoneNo, IHttpRequestListener<Boolean> listener) {
		post(context, BUS_CODE_60060, SUB_CODE_105, phoneParams(phoneNo, null), Boolean.class, listener);
	}

	/**
	 * 注册：语音验证码（服务器来电读出验证码）
	 */
	public static void registerVoiceCodeRes(Context context, String phoneNo, IHttpRequestListener<Boolean> listener) {
		post(context, BUS_CODE_60060, SUB_CODE_106, phoneParams(phoneNo, null), Boolean.class, listener);
	}

	/**
	 * 注册：校验验证码，错误时 onFail 带服务器的提示
	 */
	public static void checkRegisterSmsRes(Context context, String phoneNo, String smsCode, IHttpRequestListener<Boolean> listener) {
		post(context, BUS_CODE_60060, SUB_CODE_107, phoneParams(phoneNo, smsCode), Boolean.class, listener);
	}

	/**
	 * 注册；结果里的 autoLoginToken 用于自动登录
	 *
	 * @param inviteCode 邀请码，可为 null
	 */
	public static void userRegisterRes(Context context, String phoneNo, String password, String smsCode, String inviteCode,
			IHttpRequestListener<UserResetPswRes> listener) {
		// Built from phoneParams, so the SMS code checked earlier is sent again here. inviteCode
		// is put without a null check, unlike smsCode.
		BaseJSONObject params = phoneParams(phoneNo, smsCode);
		params.put("password", password);
		params.put("inviteCode", inviteCode);
		post(context, BUS_CODE_60060, SUB_CODE_108, params, UserResetPswRes.class, listener);
	}

	/**
	 * 找回密码：发送短信验证码
	 */
	public static void getForPswSmsRes(Context context, String phoneNo, IHttpRequestListener<Boolean> listener) {
		post(context, BUS_CODE_60060, SUB_CODE_109, phoneParams(phoneNo, null), Boolean.class, listener);
	}

	/**
	 * 找回密码：语音验证码
	 */
	public static void findBackPasswordVoiceCodeRes(Context context, String phoneNo, IHttpRequestListener<Boolean> listener) {
		post(context, BUS_CODE_60060, SUB_CODE_110, phoneParams(phoneNo, null), Boolean.class, listener);
	}

	/**
	 * 找回密码：校验验证码，错误时 onFail 带服务器的提示
	 */
	public static void checkForPswSmsRes(Context context, String phoneNo, String smsCode, IHttpRequestListener<Boolean> listener) {
		post(context, BUS_CODE_60060, SUB_CODE_111, phoneParams(phoneNo, smsCode), Boolean.class, listener);
	}

	/**
	 * 该手机号的账户是否维护过就诊人（flag 为 true 时找回密码需先核对就诊人）
	 */
	public static void checkHasPatientRes(Context context, String phoneNo, IHttpRequestListener<UserResultRes> listener) {
		post(context, BUS_CODE_60060, SUB_CODE_112, phoneParams(phoneNo, null), UserResultRes.class, listener);
	}

	/**
	 * 核对账户下的就诊人姓名，不符时 onFail 带服务器的提示
	 */
	public static void checkUserPatientRes(Context context, String phoneNo, String patName, IHttpRequestListener<Boolean> listener) {
		// smsCode is null here, so the body carries only phoneNo and patName.
		BaseJSONObject params = phoneParams(phoneNo, null);
		params.put("patName", patName);
		post(context, BUS_CODE_60060, SUB_CODE_113, params, Boolean.class, listener);
	}

	/**
	 * 找回密码：设置新密码
	 */
	public static void setModifyPswGetBackRes(Context context, String phoneNo, String password, String smsCode,
			IHttpRequestListener<UserResetPswRes> listener) {
		// Same body as registration minus inviteCode; the variant below adds patName.
		BaseJSONObject params = phoneParams(phoneNo, smsCode);
		params.put("password", password);
		post(context, BUS_CODE_60060, SUB_CODE_114, params, UserResetPswRes.class, listener);
	}

	/**
	 * 找回密码：设置新密码（已核对就诊人）
	 */
	public static void setModifyPswGetBackWithPatRes(Context context, String phoneNo, String password, String smsCode, String patName,
			IHttpRequestListener<UserResetPswRes> listener) {
		BaseJSONObject params = phoneParams(phoneNo, smsCode);
		params.put("password", password);
		params.put("patName", patName);
		post(context, BUS_CODE_60060, SUB_CODE_115, params, UserResetPswRes.class, listener);
	}

	/**
	 * 已登录用户用旧密码修改密码
	 */
	public static void setOldModifyPswRes(Context context, String oldPsw, String newPsw, IHttpRequestListener<Boolean> listener) {
		// No phone number is sent; the account is identified by the access_token header that the
		// default post attaches.
		BaseJSONObject params = new BaseJSONObject();
		params.put("oldPassword", oldPsw);
		params.put("newPassword", newPsw);
		post(context, BUS_CODE_60060, SUB_CODE_116, params, Boolean.class, listener);
	}

	/**
	 * 当前用户邀请注册的人数
	 *
	 * @param withToken 请求头是否带用户 token（用户中心传 true）
	 */
	public static void getInvitationNumRes(Context context, boolean withToken, IHttpRequestListener<UserInvitationNumRes> listener) {
		// The body is null, so the only input is the token header, which withToken controls.
		post(context, BUS_CODE_60060, SUB_CODE_117, null, withToken, UserInvitationNumRes.class, listener);
	}
}
