/*
 * Singleton that keeps the current user and tokens in memory and mirrors every change to
 * SharedPreferencesUtil. Each read and write first calls restore, which reloads saved data once
 * per Application instance. setUserInfo and clearUserInfo save state before notifying registered
 * IUserStatusListeners. Callers should save tokens with setUserToken before the user exists, then
 * call setUserInfo to count as logged in.
 */
package com.wellebex.netbus.v1.manager;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.request.UserSettingRequestManager;
import com.wellebex.netbus.v1.response.user.UserPushSetRes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 登录用户与 token。用户（UserInfoEntity 的 JSON）和 token 保存在 SharedPreferencesUtil 里，
 * 第一次使用时读回；登录、退出时通知 IUserStatusListener。
 */
public class WellebexUserManager {

	private static final String KEY_USER = "wellebexUserInfo";

	private static final String KEY_ACCESS_TOKEN = "wellebexUserAccessToken";

	private static final String KEY_REFRESH_TOKEN = "wellebexUserRefreshToken";

	private static final String KEY_PUSH_OFF = "wellebexUserPushOff";

	private static final String KEY_APP_UNI_CODE = "wellebexAppUniCode";

	/**
	 * Created eagerly, so every caller shares one set of fields and listeners.
	 */
	private static final WellebexUserManager instance = new WellebexUserManager();

	/**
	 * Kept in registration order. register skips null and duplicates, so each listener is notified
	 * once per event.
	 */
	private final List<IUserStatusListener> listeners = new ArrayList<IUserStatusListener>();

	/** 已读回保存数据的 Application（换了 Application 就重新读） */
	private Application restoredFor;

	private UserInfoEntity user;

	private String accessToken;

	private String refreshToken;

	private WellebexUserManager() {
	}

	public static WellebexUserManager getInstance() {
		return instance;
	}

	/**
	 * Compares Applications by reference. When the application changes, memory is replaced with
	 * the saved values, and a blank user string means no user.
	 */
	private void restore() {
		Application app = Ioc.getIoc().getApplication();
		if (restoredFor == app) {
			return;
		}
		restoredFor = app;
		String json = SharedPreferencesUtil.getXmlStringData(KEY_USER);
		user = Handler_String.isBlank(json) ? null : JSON.parseObject(json, UserInfoEntity.class);
		accessToken = SharedPreferencesUtil.getXmlStringData(KEY_ACCESS_TOKEN);
		refreshToken = SharedPreferencesUtil.getXmlStringData(KEY_REFRESH_TOKEN);
	}

	/**
	 * Memory and storage are updated together. Passing null clears both.
	 */
	private void saveTokens(String access, String refresh) {
		accessToken = access;
		refreshToken = refresh;
		SharedPreferencesUtil.setData(KEY_ACCESS_TOKEN, access);
		SharedPreferencesUtil.setData(KEY_REFRESH_TOKEN, refresh);
	}

	/**
	 * A null entity stores null, which restore later treats as logged out.
	 */
	private void saveUser(UserInfoEntity entity) {
		user = entity;
		SharedPreferencesUtil.setData(KEY_USER, entity == null ? null : JSON.toJSONString(entity));
	}

	public void register(IUserStatusListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegister(IUserStatusListener listener) {
		listeners.remove(listener);
	}

	/** 监听者可能在回调里注销自己，所以遍历副本 */
	private void notifyListeners(boolean login) {
		for (IUserStatusListener l : new ArrayList<IUserStatusListener>(listeners)) {
			if (login) {
				l.onUserLogin();
			} else {
				l.onUserLogout();
			}
		}
	}

	public String getUsId() {
		restore();
		return user == null ? null : user.getUsId();
	}

	public String getToken() {
		restore();
		return accessToken;
	}

	public String getPhoneNo() {
		restore();
		return user == null ? null : user.getPhoneNo();
	}

	public String getNickName() {
		restore();
		return user == null ? null : user.getNickName();
	}

	public String getHeadPhoto() {
		restore();
		return user == null ? null : user.getHeadPhoto();
	}

	/** 本地推送开关，默认开 */
	public boolean isUsePush() {
		// The key stores the off state, so an absent value reads as push on.
		return !SharedPreferencesUtil.getXmlBooleanData(KEY_PUSH_OFF);
	}

	public void setUsePush(boolean usePush) {
		SharedPreferencesUtil.setData(KEY_PUSH_OFF, !usePush);
	}

	/**
	 * 向服务器取用户在当前医院的推送设置，再把结果交给 listener
	 *
	 * @param updateLocal 为 true 时本地推送开关 isUsePush 随服务器（pushSet 为 1 即关闭）
	 */
	public static void updateHosUserPushSetting(Context context, final boolean updateLocal,
			final IHttpRequestListener<UserPushSetRes> listener) {
		UserSettingRequestManager.getUserSettingRes(context, new IHttpRequestListener<UserPushSetRes>() {
			@Override
			public void onSuccess(UserPushSetRes data, List<UserPushSetRes> dataList, String html) {
				if (updateLocal && data != null) {
					// pushSet 1 turns local push off. Any other value, or null, turns it on. The
					// listener is called whether or not updateLocal is set.
					getInstance().setUsePush(data.getPushSet() == null || data.getPushSet() != 1);
				}
				listener.onSuccess(data, dataList, html);
			}

			@Override
			public void onFail(String kind, String errMsg) {
				listener.onFail(kind, errMsg);
			}
		});
	}

	/** 只有 setUserInfo 之后才算登录（仅有 token 不算） */
	public static boolean isUserRealLogined() {
		WellebexUserManager m = getInstance();
		m.restore();
		return m.user != null;
	}

	/** 取用户信息前先保存 token；传 null 清除 */
	public static void setUserToken(String accessToken, String refreshToken) {
		WellebexUserManager m = getInstance();
		m.restore();
		m.saveTokens(accessToken, refreshToken);
	}

	/** 保存用户（连同其中的 token），然后通知 onUserLogin */
	public static void setUserInfo(UserInfoEntity user) {
		WellebexUserManager m = getInstance();
		m.restore();
		// Tokens are saved before the user, and listeners run last, so onUserLogin sees the
		// complete saved state.
		m.saveTokens(user.getToken(), user.getRefreshToken());
		m.saveUser(user);
		m.notifyListeners(true);
	}

	public static void updateUserInfo(String headPhoto, String nickName) {
		WellebexUserManager m = getInstance();
		m.restore();
		// Does nothing when no user is saved, and fires no listener.
		if (m.user != null) {
			m.user.setHeadPhoto(headPhoto);
			m.user.setNickName(nickName);
			m.saveUser(m.user);
		}
	}

	/** 退出登录：清除用户和 token，然后通知 onUserLogout */
	public static void clearUserInfo() {
		WellebexUserManager m = getInstance();
		m.restore();
		// Clears tokens and user in that order before onUserLogout runs, so listeners see the
		// logged-out state.
		m.saveTokens(null, null);
		m.saveUser(null);
		m.notifyListeners(false);
	}

	/** 同 {@link #clearUserInfo()}；clearGesture 为 true 时（手势输错次数用完）连同该用户的手势密码一起清除 */
	public static void clearUserInfo(boolean clearGesture) {
		if (clearGesture) {
			// The key uses the current user's id, so it must be built before clearUserInfo removes
			// the user; user 42 gives "securityGesture_42".
			SharedPreferencesUtil.clearXmlDataByKey("securityGesture_" + getInstance().getUsId());
		}
		clearUserInfo();
	}

	/** 本应用安装的唯一码（第一次使用时生成并保存） */
	public static String getAppUniCode() {
		// Independent of the user and of restore. A blank value creates a random 32-character hex
		// code, stored once and reused afterwards.
		String code = SharedPreferencesUtil.getXmlStringData(KEY_APP_UNI_CODE);
		if (Handler_String.isBlank(code)) {
			code = UUID.randomUUID().toString().replace("-", "");
			SharedPreferencesUtil.setData(KEY_APP_UNI_CODE, code);
		}
		return code;
	}
}
