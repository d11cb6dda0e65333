/*
 * Sends the logged-in user's pregnancy-assistant requests. Every public method builds an optional
 * BaseJSONObject body and hands it to the inherited post, together with the shared bus code 60200,
 * one sub code and the response class the listener expects. The class keeps no changing state and
 * imposes no call order of its own, so the methods are independent one-shot requests.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.gravida.GravidaHomeRes;
import com.wellebex.netbus.v1.response.gravida.GravidaInfoRes;
import com.wellebex.netbus.v1.response.gravida.GravidaSetRes;
import com.wellebex.netbus.v1.response.gravida.GravidaWeekRes;

/**
 * 孕期助手：首页列表、预产期的查询与设置、孕检信息与详情、孕检提醒日期与开关（均为登录用户的数据）
 */
public class GravidaRequestManager extends BaseRequestManager {

	/**
	 * Bus code shared by every request in this class. Each sub code below picks one operation,
	 * running from 100 for the home list to 106 for the reminder switch.
	 */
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
		/**
		 * The number in parentheses is what setGravidaEDD sends as dateType: 1 when the given date
		 * is the due date itself, 2 when it is the last menstrual date.
		 */
		DATE_TYPE_EXPECT(1), DATE_TYPE_LAST_MENSES(2);

		/**
		 * Private and without a getter. setGravidaEDD can still read it because the enum is nested
		 * inside this class.
		 */
		private final int dateType;

		GravidaDateTypeEnums(int dateType) {
			this.dateType = dateType;
		}
	}

	/**
	 * 首页列表（dataList）
	 */
	public static void getGravidaHomeListRes(Context context, IHttpRequestListener<GravidaHomeRes> listener) {
		post(context, BUS_CODE_60200, SUB_CODE_100, null, GravidaHomeRes.class, listener);
	}

	/**
	 * 用户是否已设置预产期
	 */
	public static void getGravidaIsSetEDD(Context context, IHttpRequestListener<GravidaSetRes> listener) {
		post(context, BUS_CODE_60200, SUB_CODE_101, null, GravidaSetRes.class, listener);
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
		// Reads the enum's number, so a null eddType throws NullPointerException here before post
		// is reached. For DATE_TYPE_LAST_MENSES the body becomes {dateValue: strEDD, dateType: 2}.
		params.put("dateType", eddType.dateType);
		post(context, BUS_CODE_60200, SUB_CODE_102, params, Boolean.class, listener);
	}

	/**
	 * 孕检信息（预产期、孕周、提醒、各次孕检）
	 */
	public static void getGravidaInfo(Context context, IHttpRequestListener<GravidaInfoRes> listener) {
		post(context, BUS_CODE_60200, SUB_CODE_103, null, GravidaInfoRes.class, listener);
	}

	/**
	 * 一次孕检的详情
	 */
	public static void getGravidaExamDetail(Context context, Long peId, IHttpRequestListener<GravidaWeekRes> listener) {
		BaseJSONObject params = new BaseJSONObject();
		// peId is a boxed Long and is put without a null check.
		params.put("peId", peId);
		post(context, BUS_CODE_60200, SUB_CODE_104, params, GravidaWeekRes.class, listener);
	}

	/**
	 * 设置孕检提醒日期（yyyy-MM-dd）
	 */
	public static void setGravidaExamAlertDate(Context context, String alertDate, IHttpRequestListener<Boolean> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("remindDate", alertDate);
		post(context, BUS_CODE_60200, SUB_CODE_105, params, Boolean.class, listener);
	}

	/**
	 * 孕检提醒开关
	 *
	 * @param turnOn 1 开启；0 关闭
	 */
	public static void setGravidaAlertOnOff(Context context, int turnOn, IHttpRequestListener<Boolean> listener) {
		BaseJSONObject params = new BaseJSONObject();
		// turnOn is sent unchanged as isRemind. Values other than 1 and 0 are not rejected here.
		params.put("isRemind", turnOn);
		post(context, BUS_CODE_60200, SUB_CODE_106, params, Boolean.class, listener);
	}
}
