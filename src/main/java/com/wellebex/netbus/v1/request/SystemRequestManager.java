package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.menu.CallPhoneMsgRes;
import com.wellebex.netbus.v1.response.menu.MenuShareRes;
import com.wellebex.netbus.v1.response.system.AppointNoticeRes;

/**
 * 系统公共请求：分享信息、预约须知、医院电话列表
 */
public class SystemRequestManager extends BaseRequestManager {

	private static final String BUS_CODE_60020 = "60020";

	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_110 = "110";

	/** 分享来源类型 */
	public enum AppShareEnum {
		Article, KnowLedge
	}

	/**
	 * 获取文章（资讯或百科）的分享信息
	 *
	 * @param type      来源类型
	 * @param articleId 文章 id
	 */
	public static void getShareInfoRes(Context context, AppShareEnum type, long articleId, IHttpRequestListener<MenuShareRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60020, SUB_CODE_100);
		BaseJSONObject params = new BaseJSONObject();
		params.put("shareType", type.name());
		params.put("articleId", articleId);
		CloudUtil.ajaxPost(url, params, getRestRequestHeader(true), context, new CommonCallBack(listener), MenuShareRes.class,
				getBaseSecurityConfig());
	}

	/**
	 * 获取预约挂号须知（cateValue 为须知内容）
	 */
	public static void getAppointNoticeRes(Context context, IHttpRequestListener<AppointNoticeRes> listener) {
		String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60020, SUB_CODE_110);
		CloudUtil.ajaxPost(url, getRestRequestHeader(true), context, new CommonCallBack(listener), AppointNoticeRes.class,
				getBaseSecurityConfig());
	}

	/**
	 * 获取医院电话列表（dataList），与侧滑菜单的是同一个请求
	 */
	public static void getCallPhoneListRes(Context context, IHttpRequestListener<CallPhoneMsgRes> listener) {
		MenuRequestManager.getCallPhoneListRes(context, listener);
	}
}
