/*
 * Requests hospital data: campuses, the hospital intro and navigation, departments and clinics,
 * doctors, and the user's doctor follows. Every public method posts under bus code 60030 with one
 * sub code, a BaseJSONObject body or null, and the response class its listener expects. The sub
 * code's tens digit matches the section: 10x campus and navigation, 11x departments and clinics,
 * 12x doctors, 13x follows. Paged calls start from pageParams and chain their filters onto it.
 * Boxed Long, Integer and Boolean parameters can carry null, while primitive long ids always send
 * a number.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.hos.HosAreaListRes;
import com.wellebex.netbus.v1.response.hos.HosClinicDateRes;
import com.wellebex.netbus.v1.response.hos.HosClinicDetailRes;
import com.wellebex.netbus.v1.response.hos.HosClinicListRes;
import com.wellebex.netbus.v1.response.hos.HosDocDetailRes;
import com.wellebex.netbus.v1.response.hos.HosDocFollowRes;
import com.wellebex.netbus.v1.response.hos.HosDocIntroRes;
import com.wellebex.netbus.v1.response.hos.HosDocShareRes;
import com.wellebex.netbus.v1.response.hos.HosDoctorListPageRes;
import com.wellebex.netbus.v1.response.hos.HosDoctorTitleRes;
import com.wellebex.netbus.v1.response.hos.HosExpertListPageRes;
import com.wellebex.netbus.v1.response.hos.HosGeneralSchListPageRes;
import com.wellebex.netbus.v1.response.hos.HosIntroDetailRes;
import com.wellebex.netbus.v1.response.hos.HosMyDocListPageRes;
import com.wellebex.netbus.v1.response.hos.HosNaviDetailRes;
import com.wellebex.netbus.v1.response.hos.HosNaviFloorRes;
import com.wellebex.netbus.v1.response.hos.HosNaviInnerRes;
import com.wellebex.netbus.v1.response.hos.HosOffCategoryRes;
import com.wellebex.netbus.v1.response.hos.HosOffDetailRes;
import com.wellebex.netbus.v1.response.hos.HosOffListRes;
import com.wellebex.netbus.v1.response.hos.HosOffLocRes;
import com.wellebex.netbus.v1.response.hos.HosOffPagedRes;

/**
 * 医院相关数据请求（医院、院区、导航、科室/门诊、医生、关注）。
 * 可空的 id 为 null 时表示不按该项查询（服务端收到 JSON null）；分页参数为 pageNum（从1开始）、pageSize。
 */
public class HosRequestManager extends BaseRequestManager {

	/**
	 * Bus code for every call in this class; only the sub code differs between operations.
	 */
	private static final String BUS_CODE_60030 = "60030";

	// 院区、医院、导航
	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_101 = "101";
	private static final String SUB_CODE_102 = "102";
	private static final String SUB_CODE_103 = "103";
	private static final String SUB_CODE_104 = "104";
	private static final String SUB_CODE_105 = "105";
	// 科室、门诊
	private static final String SUB_CODE_110 = "110";
	private static final String SUB_CODE_111 = "111";
	private static final String SUB_CODE_112 = "112";
	private static final String SUB_CODE_113 = "113";
	private static final String SUB_CODE_114 = "114";
	private static final String SUB_CODE_115 = "115";
	private static final String SUB_CODE_116 = "116";
	private static final String SUB_CODE_117 = "117";
	// 医生
	private static final String SUB_CODE_120 = "120";
	private static final String SUB_CODE_121 = "121";
	private static final String SUB_CODE_122 = "122";
	private static final String SUB_CODE_123 = "123";
	private static final String SUB_CODE_124 = "124";
	private static final String SUB_CODE_125 = "125";
	private static final String SUB_CODE_126 = "126";
	private static final String SUB_CODE_127 = "127";
	// 关注
	private static final String SUB_CODE_130 = "130";
	private static final String SUB_CODE_131 = "131";
	private static final String SUB_CODE_132 = "132";
	private static final String SUB_CODE_133 = "133";

	/** 分页参数 */
	private static BaseJSONObject pageParams(int pageNum, int pageSize) {
		return new BaseJSONObject().put("pageNum", pageNum).put("pageSize", pageSize);
	}

	// ------------------------------------------------------------ 院区、医院、导航

	/**
	 * 医院的院区列表（dataList）
	 */
	public static void getHosAreaListRes(Context context, IHttpRequestListener<HosAreaListRes> listener) {
		post(context, BUS_CODE_60030, SUB_CODE_100, null, HosAreaListRes.class, listener);
	}

	/**
	 * 医院简介
	 */
	public static void getHosIntroRes(Context context, IHttpRequestListener<HosIntroDetailRes> listener) {
		post(context, BUS_CODE_60030, SUB_CODE_101, null, HosIntroDetailRes.class, listener);
	}

	/**
	 * 医院导航详情（医院信息和位置）
	 */
	public static void getHosNaviRes(Context context, Long hosAreaId, IHttpRequestListener<HosNaviDetailRes> listener) {
		// hosAreaId is a boxed Long here, so callers may pass null. The single-key body is built
		// inline instead of in a local variable.
		post(context, BUS_CODE_60030, SUB_CODE_102, new BaseJSONObject().put("hosAreaId", hosAreaId), HosNaviDetailRes.class, listener);
	}

	/**
	 * 院内导航图和热点区域
	 */
	public static void getHosNaviInnerRes(Context context, Long hosAreaId, IHttpRequestListener<HosNaviInnerRes> listener) {
		// Same body as getHosNaviRes; only the sub code (103) and the response type differ.
		post(context, BUS_CODE_60030, SUB_CODE_103, new BaseJSONObject().put("hosAreaId", hosAreaId), HosNaviInnerRes.class, listener);
	}

	/**
	 * 楼栋的楼层列表（dataList）
	 */
	public static void getHosNaviFloorsRes(Context context, long buildId, IHttpRequestListener<HosNaviFloorRes> listener) {
		// buildId is a primitive long, so this request always carries a number.
		post(context, BUS_CODE_60030, SUB_CODE_104, new BaseJSONObject().put("buildId", buildId), HosNaviFloorRes.class, listener);
	}

	/**
	 * 院区的科室位置列表（dataList）
	 */
	public static void getHosNaviOffLocRes(Context context, long hosAreaId, IHttpRequestListener<HosOffLocRes> listener) {
		// Unlike the other campus lookups, hosAreaId is a primitive long here, so null cannot be
		// passed and a campus id is always sent.
		post(context, BUS_CODE_60030, SUB_CODE_105, new BaseJSONObject().put("hosAreaId", hosAreaId), HosOffLocRes.class, listener);
	}

	// ------------------------------------------------------------ 科室、门诊

	/**
	 * 科室分类（dataList）
	 */
	public static void getOffCategoryRes(Context context, Long hosAreaId, IHttpRequestListener<HosOffCategoryRes> listener) {
		// Sub code 110 returns department categories. getDefCategoryRes below sends the identical
		// body under 111 and parses into the same HosOffCategoryRes.
		post(context, BUS_CODE_60030, SUB_CODE_110, new BaseJSONObject().put("hosAreaId", hosAreaId), HosOffCategoryRes.class, listener);
	}

	/**
	 * 门诊科室（挂号）分类（dataList）
	 */
	public static void getDefCategoryRes(Context context, Long hosAreaId, IHttpRequestListener<HosOffCategoryRes> listener) {
		post(context, BUS_CODE_60030, SUB_CODE_111, new BaseJSONObject().put("hosAreaId", hosAreaId), HosOffCategoryRes.class, listener);
	}

	/**
	 * 科室列表（dataList）
	 *
	 * @param sectName 按科室名称查询，可为 null
	 * @param cateValue 科室分类值，可为 null
	 */
	public static void getOffListRes(Context context, Long hosAreaId, String sectName, String cateValue, IHttpRequestListener<HosOffListRes> listener) {
		// Uses the same three filter keys as the paged variant under 113, without the paging keys.
		BaseJSONObject params = new BaseJSONObject().put("hosAreaId", hosAreaId).put("sectName", sectName).put("cateValue", cateValue);
		post(context, BUS_CODE_60030, SUB_CODE_112, params, HosOffListRes.class, listener);
	}

	/**
	 * 科室列表（分页）
	 */
	public static void getOffListByPagedRes(Context context, Long hosAreaId, String sectName, String cateValue, int pageNum, int pageSize,
			IHttpRequestListener<HosOffPagedRes> listener) {
		// Same filters as getOffListRes plus paging. For page 2 of size 10, the body starts with
		// pageNum 2 and pageSize 10, and then hosAreaId, sectName and cateValue are chained on.
		BaseJSONObject params = pageParams(pageNum, pageSize).put("hosAreaId", hosAreaId).put("sectName", sectName).put("cateValue", cateValue);
		post(context, BUS_CODE_60030, SUB_CODE_113, params, HosOffPagedRes.class, listener);
	}

	/**
	 * 科室详情
	 */
	public static void getOffDetailRes(Context context, long sectId, IHttpRequestListener<HosOffDetailRes> listener) {
		// sectId is a primitive long, so a concrete department id is always sent.
		post(context, BUS_CODE_60030, SUB_CODE_114, new BaseJSONObject().put("sectId", sectId), HosOffDetailRes.class, listener);
	}

	/**
	 * 门诊科室列表（dataList）
	 *
	 * @param sectId 所属科室，可为 null
	 * @param isExpert 1 专家门诊 0 普通门诊，null 不限
	 * @param hasShift 1 只要有排班的，null 不限
	 */
	public static void getOffClinicListRes(Context context, Long sectId, Long hosAreaId, String cateValue, Integer isExpert, Integer hasShift,
			IHttpRequestListener<HosClinicListRes> listener) {
		// isExpert and hasShift are boxed Integers so that null can be passed. cateValue is the
		// same category key that getOffListRes sends.
		BaseJSONObject params = new BaseJSONObject().put("sectId", sectId).put("hosAreaId", hosAreaId).put("cateValue", cateValue)
				.put("isExpert", isExpert).put("hasShift", hasShift);
		post(context, BUS_CODE_60030, SUB_CODE_115, params, HosClinicListRes.class, listener);
	}

	/**
	 * 门诊科室详情
	 */
	public static void getOffClinicDetailRes(Context context, long deptId, IHttpRequestListener<HosClinicDetailRes> listener) {
		// deptId identifies the clinic itself, while sectId in getOffClinicListRes identifies the
		// department it belongs to.
		post(context, BUS_CODE_60030, SUB_CODE_116, new BaseJSONObject().put("deptId", deptId), HosClinicDetailRes.class, listener);
	}

	/**
	 * 可预约日期（服务器当天和可预约天数）
	 */
	public static void getClinicDateListRes(Context context, IHttpRequestListener<HosClinicDateRes> listener) {
		// No body is sent, so the result does not depend on any client value such as the device
		// date.
		post(context, BUS_CODE_60030, SUB_CODE_117, null, HosClinicDateRes.class, listener);
	}

	// ------------------------------------------------------------ 医生

	/**
	 * 医生列表（首页推荐）
	 *
	 * @param isHomePage 是否首页推荐的医生
	 */
	public static void getDoctorListRes(Context context, Boolean isHomePage, IHttpRequestListener<HosDoctorListPageRes> listener) {
		// isHomePage is a boxed Boolean put as given. The response is a page type although no
		// paging keys are sent.
		post(context, BUS_CODE_60030, SUB_CODE_120, new BaseJSONObject().put("isHomePage", isHomePage), HosDoctorListPageRes.class, listener);
	}

	/**
	 * 医生职称（dataList）
	 */
	public static void getDocTitleListRes(Context context, IHttpRequestListener<HosDoctorTitleRes> listener) {
		post(context, BUS_CODE_60030, SUB_CODE_121, null, HosDoctorTitleRes.class, listener);
	}

	/**
	 * 门诊科室的排班医生（分页）
	 *
	 * @param regType 1 当日挂号 2 预约挂号
	 * @param searchDate 就诊日期 yyyyMMdd，可为 null
	 * @param searchTitle 职称，可为 null
	 * @param searchSchType 1 专家 0 普通，null 不限
	 */
	public static void getDeptDocListRes(Context context, Long sectId, Long deptId, Long docId, Long hosAreaId, int regType, String searchDate,
			String searchTitle, Integer searchSchType, int pageNum, int pageSize, IHttpRequestListener<HosGeneralSchListPageRes> listener) {
		// The largest body in this class: paging first, then four optional ids, regType, date,
		// title and schedule type. regType is a primitive int and always sent. searchDate is
		// yyyyMMdd without dashes, unlike the yyyy-MM-dd dates used elsewhere in these requests.
		BaseJSONObject params = pageParams(pageNum, pageSize).put("sectId", sectId).put("deptId", deptId).put("docId", docId)
				.put("hosAreaId", hosAreaId).put("regType", regType).put("searchDate", searchDate).put("searchTitle", searchTitle)
				.put("searchSchType", searchSchType);
		post(context, BUS_CODE_60030, SUB_CODE_122, params, HosGeneralSchListPageRes.class, listener);
	}

	/**
	 * 科室的专家（分页）
	 *
	 * @param sectId 科室，null 不限
	 * @param searchTitle 职称，null 不限
	 */
	public static void getHosExpertListRes(Context context, Long sectId, Long hosAreaId, String searchTitle, int regType, int pageNum, int pageSize,
			IHttpRequestListener<HosExpertListPageRes> listener) {
		// Shares the paging, sectId, hosAreaId, searchTitle and regType keys with
		// getDeptDocListRes, but has no date, clinic, doctor or schedule-type filter.
		BaseJSONObject params = pageParams(pageNum, pageSize).put("sectId", sectId).put("hosAreaId", hosAreaId).put("searchTitle", searchTitle)
				.put("regType", regType);
		post(context, BUS_CODE_60030, SUB_CODE_123, params, HosExpertListPageRes.class, listener);
	}

	/**
	 * 医生详情
	 */
	public static void getDocDetailRes(Context context, long docId, IHttpRequestListener<HosDocDetailRes> listener) {
		// getDocIntroRes and getDocShareInfoRes below send this same docId-only body; only the sub
		// code and the response class change.
		post(context, BUS_CODE_60030, SUB_CODE_124, new BaseJSONObject().put("docId", docId), HosDocDetailRes.class, listener);
	}

	/**
	 * 医生简介
	 */
	public static void getDocIntroRes(Context context, long docId, IHttpRequestListener<HosDocIntroRes> listener) {
		post(context, BUS_CODE_60030, SUB_CODE_125, new BaseJSONObject().put("docId", docId), HosDocIntroRes.class, listener);
	}

	/**
	 * 医生的分享内容
	 */
	public static void getDocShareInfoRes(Context context, long docId, IHttpRequestListener<HosDocShareRes> listener) {
		post(context, BUS_CODE_60030, SUB_CODE_126, new BaseJSONObject().put("docId", docId), HosDocShareRes.class, listener);
	}

	/**
	 * 医生坐诊的门诊科室（dataList）
	 *
	 * @param hosAreaId 院区，null 不限
	 */
	public static void getDocClinicListRes(Context context, long docId, Long hosAreaId, IHttpRequestListener<HosClinicListRes> listener) {
		// docId is a required primitive. The result reuses HosClinicListRes, the same type
		// getOffClinicListRes parses.
		post(context, BUS_CODE_60030, SUB_CODE_127, new BaseJSONObject().put("docId", docId).put("hosAreaId", hosAreaId), HosClinicListRes.class, listener);
	}

	// ------------------------------------------------------------ 关注

	/**
	 * 关注医生
	 */
	public static void getFollowDocRes(Context context, long docId, IHttpRequestListener<HosDocFollowRes> listener) {
		// Follow, unfollow and status share the docId-only body and the response type
		// HosDocFollowRes. Only sub codes 130, 131 and 132 tell them apart, so swapping a constant
		// changes the action without any compile error.
		post(context, BUS_CODE_60030, SUB_CODE_130, new BaseJSONObject().put("docId", docId), HosDocFollowRes.class, listener);
	}

	/**
	 * 取消关注
	 */
	public static void getUnFollowDocRes(Context context, long docId, IHttpRequestListener<HosDocFollowRes> listener) {
		post(context, BUS_CODE_60030, SUB_CODE_131, new BaseJSONObject().put("docId", docId), HosDocFollowRes.class, listener);
	}

	/**
	 * 是否已关注
	 */
	public static void getFollowStatusRes(Context context, long docId, IHttpRequestListener<HosDocFollowRes> listener) {
		post(context, BUS_CODE_60030, SUB_CODE_132, new BaseJSONObject().put("docId", docId), HosDocFollowRes.class, listener);
	}

	/**
	 * 我关注的医生（分页）
	 */
	public static void getFollowDocListRes(Context context, int pageNum, int pageSize, IHttpRequestListener<HosMyDocListPageRes> listener) {
		// The body holds only the paging keys; no user or doctor id is sent.
		post(context, BUS_CODE_60030, SUB_CODE_133, pageParams(pageNum, pageSize), HosMyDocListPageRes.class, listener);
	}
}
