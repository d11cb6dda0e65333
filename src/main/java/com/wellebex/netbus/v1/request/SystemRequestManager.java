/*
 * Static wrappers for shared system requests. The share-info and notice calls post under one
 * business code, each with its own sub-code, through BaseRequestManager.post, and the result
 * reaches the caller's listener typed by the response class. The phone-list call posts nothing
 * itself and forwards to MenuRequestManager.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.menu.CallPhoneMsgRes;
import com.wellebex.netbus.v1.response.menu.MenuShareRes;
import com.wellebex.netbus.v1.response.system.AppointNoticeRes;

/**
 * 系统公共请求：分享信息、预约须知、医院电话列表
 */
public class SystemRequestManager extends BaseRequestManager {

	/**
	 * Business code for both requests posted here; the sub-codes below select the operation.
	 */
	private static final String BUS_CODE_60020 = "60020";

	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_110 = "110";

	/** 分享来源类型 */
	public enum AppShareEnum {
		/**
		 * The server receives the constant name as shareType, so renaming a constant changes the
		 * value sent.
		 */
		Article, KnowLedge
	}

	/**
	 * 获取文章（资讯或百科）的分享信息
	 *
	 * @param type      来源类型
	 * @param articleId 文章 id
	 */
	public static void getShareInfoRes(Context context, AppShareEnum type, long articleId, IHttpRequestListener<MenuShareRes> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("shareType", type.name());
		params.put("articleId", articleId);
		post(context, BUS_CODE_60020, SUB_CODE_100, params, MenuShareRes.class, listener);
	}

	/**
	 * 获取预约挂号须知（cateValue 为须知内容）
	 */
	public static void getAppointNoticeRes(Context context, IHttpRequestListener<AppointNoticeRes> listener) {
		post(context, BUS_CODE_60020, SUB_CODE_110, null, AppointNoticeRes.class, listener);
	}

	/**
	 * 获取医院电话列表（dataList），与侧滑菜单的是同一个请求
	 */
	public static void getCallPhoneListRes(Context context, IHttpRequestListener<CallPhoneMsgRes> listener) {
		MenuRequestManager.getCallPhoneListRes(context, listener);
	}
}
