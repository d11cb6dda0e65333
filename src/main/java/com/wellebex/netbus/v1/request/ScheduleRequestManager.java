/*
 * Schedule requests under bus code 60050. One fetches the schedule list filtered by campus,
 * department, clinic, doctor and date; the other fetches the timed slots of one schedule.
 * DayTypeEnum holds the period values shown with schedule rows.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.schedule.ScheduleListRes;
import com.wellebex.netbus.v1.response.schedule.SourceListRes;

/**
 * 排班相关请求：医生/科室排班、排班号源
 */
public class ScheduleRequestManager extends BaseRequestManager {

	private static final String BUS_CODE_60050 = "60050";

	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_110 = "110";

	/**
	 * 排班时段。排班行把 dayType 原样接在星期后面显示，所以编码本身就是显示文字
	 */
	public enum DayTypeEnum {
		/**
		 * Each constant's code is also its display text, so getCode and getName return the same
		 * string; PM gives 下午 from both.
		 */
		AM("上午"), NOON("中午"), PM("下午"), NIGHT("晚上"), DAY("全天");

		private final String code;

		DayTypeEnum(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public String getName() {
			return code;
		}
	}

	/**
	 * 排班列表（dataList）；为空的条件传 null
	 *
	 * @param areaId          院区
	 * @param sectId          科室
	 * @param deptId          门诊
	 * @param docId           医生
	 * @param clinicDate      就诊日期 yyyy-MM-dd，null 为全部日期
	 * @param regType         服务端挂号类型（本地类型减一）
	 * @param hasEverLoadData 页面是否已加载过（服务端不需要，不发送）
	 */
	public static void getScheduleListV2Res(Context context, Long areaId, Long sectId, Long deptId, Long docId, String clinicDate,
			int regType, boolean hasEverLoadData, IHttpRequestListener<ScheduleListRes> listener) {
		BaseJSONObject params = new BaseJSONObject();
		// The areaId argument is sent under the key hosAreaId, the same key the hospital requests
		// use.
		params.put("hosAreaId", areaId);
		params.put("sectId", sectId);
		params.put("deptId", deptId);
		params.put("docId", docId);
		params.put("clinicDate", clinicDate);
		params.put("regType", regType);
		post(context, BUS_CODE_60050, SUB_CODE_100, params, ScheduleListRes.class, listener);
	}

	/**
	 * 一个排班的分时号源（dataList）
	 */
	public static void getSourceListRes(Context context, long schId, String accessSchId, IHttpRequestListener<SourceListRes> listener) {
		// Both ids go in the body: schId as a primitive number and accessSchId as a string put
		// without checks.
		BaseJSONObject params = new BaseJSONObject();
		params.put("schId", schId);
		params.put("accessSchId", accessSchId);
		post(context, BUS_CODE_60050, SUB_CODE_110, params, SourceListRes.class, listener);
	}
}
