package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.gravida.GravidaHomeRes;
import com.wellebex.netbus.v1.response.gravida.GravidaInfoRes;
import com.wellebex.netbus.v1.response.gravida.GravidaSetRes;
import com.wellebex.netbus.v1.response.gravida.GravidaWeekRes;

/**
 * 孕期助手：首页列表、预产期的查询与设置、孕检信息与详情、孕检提醒日期与开关（均为登录用户的数据）
 */
public class GravidaRequestManager extends BaseRequestManager {

	private static final String BUS_CODE_60200 = "60200";

	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_101 = "101";
	private static final String SUB_CODE_102 = "102";
	private static final String SUB_CODE_103 = "103";
	private static final String SUB_CODE_104 = "104";
	private static final String SUB_CODE_105 = "105";
	private static final String SUB_CODE_106 = "106";

	/**
	 * 设置预产期时所给日期的类型（上送 dateType）：预产期本身，或末次月经日期（由服务器推算预产期）
	 */
	public enum GravidaDateTypeEnums {
		DATE_TYPE_EXPECT(1), DATE_TYPE_LAST_MENSES(2);

		private final int dateType;

		GravidaDateTypeEnums(int dateType) {
			this.dateType = dateType;
		}
	}

	private static String url(String subCode) {
		return WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), BUS_CODE_60200, subCode);
	}

	/**
	 * 首页列表（dataList）
	 */
	public static void getGravidaHomeListRes(Context context, IHttpRequestListener<GravidaHomeRes> listener) {
		CloudUtil.ajaxPost(url(SUB_CODE_100), getRestRequestHeader(true), context, new CommonCallBack(listener), GravidaHomeRes.class,
				getBaseSecurityConfig());
	}

	/**
	 * 用户是否已设置预产期
	 */
	public static void getGravidaIsSetEDD(Context context, IHttpRequestListener<GravidaSetRes> listener) {
		CloudUtil.ajaxPost(url(SUB_CODE_101), getRestRequestHeader(true), context, new CommonCallBack(listener), GravidaSetRes.class,
				getBaseSecurityConfig());
	}

	/**
	 * 设置预产期
	 *
	 * @param strEDD  yyyy-MM-dd
	 * @param eddType strEDD 是预产期还是末次月经
	 */
	public static void setGravidaEDD(Context context, String strEDD, GravidaDateTypeEnums eddType, IHttpRequestListener<Boolean> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("dateValue", strEDD);
		params.put("dateType", eddType.dateType);
		CloudUtil.ajaxPost(url(SUB_CODE_102), params, getRestRequestHeader(true), context, new CommonCallBack(listener), Boolean.class,
				getBaseSecurityConfig());
	}

	/**
	 * 孕检信息（预产期、孕周、提醒、各次孕检）
	 */
	public static void getGravidaInfo(Context context, IHttpRequestListener<GravidaInfoRes> listener) {
		CloudUtil.ajaxPost(url(SUB_CODE_103), getRestRequestHeader(true), context, new CommonCallBack(listener), GravidaInfoRes.class,
				getBaseSecurityConfig());
	}

	/**
	 * 一次孕检的详情
	 */
	public static void getGravidaExamDetail(Context context, Long peId, IHttpRequestListener<GravidaWeekRes> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("peId", peId);
		CloudUtil.ajaxPost(url(SUB_CODE_104), params, getRestRequestHeader(true), context, new CommonCallBack(listener), GravidaWeekRes.class,
				getBaseSecurityConfig());
	}

	/**
	 * 设置孕检提醒日期（yyyy-MM-dd）
	 */
	public static void setGravidaExamAlertDate(Context context, String alertDate, IHttpRequestListener<Boolean> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("remindDate", alertDate);
		CloudUtil.ajaxPost(url(SUB_CODE_105), params, getRestRequestHeader(true), context, new CommonCallBack(listener), Boolean.class,
				getBaseSecurityConfig());
	}

	/**
	 * 孕检提醒开关
	 *
	 * @param turnOn 1 开启；0 关闭
	 */
	public static void setGravidaAlertOnOff(Context context, int turnOn, IHttpRequestListener<Boolean> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("isRemind", turnOn);
		CloudUtil.ajaxPost(url(SUB_CODE_106), params, getRestRequestHeader(true), context, new CommonCallBack(listener), Boolean.class,
				getBaseSecurityConfig());
	}
}
