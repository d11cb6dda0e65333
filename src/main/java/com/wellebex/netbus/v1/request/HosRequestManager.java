package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.hos.HosAreaListRes;
import com.wellebex.netbus.v1.response.hos.HosDoctorListPageRes;

/**
 * 医院相关数据请求（院区、医生）
 */
public class HosRequestManager extends BaseRequestManager {

	private static final String BUS_CODE_60030 = "60030";

	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_120 = "120";

	/**
	 * 医院的院区列表（dataList）
	 */
	public static void getHosAreaListRes(Context context, IHttpRequestListener<HosAreaListRes> listener) {
		String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60030, SUB_CODE_100);
		CloudUtil.ajaxPost(uri, getRestRequestHeader(true), context, new CommonCallBack(listener), HosAreaListRes.class, getBaseSecurityConfig());
	}

	/**
	 * 首页医生列表
	 *
	 * @param isHomePage 是否首页推荐的医生
	 */
	public static void getDoctorListRes(Context context, Boolean isHomePage, IHttpRequestListener<HosDoctorListPageRes> listener) {
		String uri = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60030, SUB_CODE_120);
		BaseJSONObject params = new BaseJSONObject();
		params.put("isHomePage", isHomePage);
		CloudUtil.ajaxPost(uri, params, getRestRequestHeader(true), context, new CommonCallBack(listener), HosDoctorListPageRes.class, getBaseSecurityConfig());
	}
}
