/*
 * Registration requests under bus code 60260: submitting a booking, listing and reading bookings,
 * cancelling, deleting, and two availability checks. Sub codes step by ten, one per operation.
 * Cancel, delete and both checks parse into Boolean, while the submit, list and detail calls use
 * their own response classes. RegStatusV2Enum names the server's regStatus numbers 1 to 16 for
 * reading those results.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.register.RegisterDetailRes;
import com.wellebex.netbus.v1.response.register.RegisterListRes;
import com.wellebex.netbus.v1.response.register.RegisterPageListRes;

/**
 * 预约挂号：提交、我的挂号列表与详情、取消、删除、支付与当日挂号检查
 */
public class RegisterRequestManager extends BaseRequestManager {

	private static final String BUS_CODE_60260 = "60260";

	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_110 = "110";
	private static final String SUB_CODE_120 = "120";
	private static final String SUB_CODE_130 = "130";
	private static final String SUB_CODE_140 = "140";
	private static final String SUB_CODE_150 = "150";
	private static final String SUB_CODE_160 = "160";

	/**
	 * 挂号状态（服务端 regStatus）
	 */
	public enum RegStatusV2Enum {
		/** 预约成功（无需支付） */
		Register(1),
		/** 预约中 */
		Registering(2),
		/** 待支付 */
		UnPay(3),
		/** 支付中 */
		Paying(4),
		/** 支付失败 */
		PayFail(5),
		/** 已支付 */
		Payed(6),
		/** 退号中 */
		Backing(7),
		/** 已退号 */
		Backed(8),
		/** 已取消 */
		Cancel(9),
		/** 已失效（超时未支付） */
		InValid(10),
		/** 已过期 */
		OutDate(11),
		/** 已过就诊日 */
		OutTreatDate(12),
		/** 已就诊 */
		Consulted(13),
		/** 已退款 */
		Refunded(14),
		/** 已取号 */
		Taked(15),
		/** 已挂号 */
		Reged(16);

		/**
		 * Numeric regStatus value from the server. Codes run 1 to 16 without gaps in declaration
		 * order, but getCode does not depend on that order, while ordinal() would shift if a
		 * status were inserted.
		 */
		private final int code;

		RegStatusV2Enum(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * 提交挂号，返回挂号记录（状态、费用、支付期限）
	 *
	 * @param pcId    就诊卡，无卡为 null
	 * @param regType 服务端挂号类型（本地类型减一：0 预约，1 当日）
	 */
	public static void submitRegV2Res(Context context, long schId, long patId, Long pcId, String expectStime, String expectEtime,
			int regType, String takeIndex, String signalId, IHttpRequestListener<RegisterListRes> listener) {
		// schId and patId are primitive and always present; pcId, the time strings, takeIndex and
		// signalId are put as given.
		BaseJSONObject params = new BaseJSONObject();
		params.put("schId", schId);
		params.put("patId", patId);
		params.put("pcId", pcId);
		params.put("expectStime", expectStime);
		params.put("expectEtime", expectEtime);
		params.put("regType", regType);
		params.put("takeIndex", takeIndex);
		params.put("signalId", signalId);
		post(context, BUS_CODE_60260, SUB_CODE_100, params, RegisterListRes.class, listener);
	}

	/**
	 * 我的挂号，一页
	 *
	 * @param patId        只看这个就诊人；null 为全部
	 * @param patIsDeleted "Y" 只看已删除就诊人的记录；null 不限
	 */
	public static void getRegListV2Res(Context context, Long patId, String patIsDeleted, int pageNum, int pageSize,
			IHttpRequestListener<RegisterPageListRes> listener) {
		// Paging keys are put inline here. pageNum and pageSize are primitive and always sent,
		// while patId and patIsDeleted may be null.
		BaseJSONObject params = new BaseJSONObject();
		params.put("patId", patId);
		params.put("patIsDeleted", patIsDeleted);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		post(context, BUS_CODE_60260, SUB_CODE_110, params, RegisterPageListRes.class, listener);
	}

	/**
	 * 挂号详情
	 */
	public static void getRegDetailV2Res(Context context, long regId, IHttpRequestListener<RegisterDetailRes> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("regId", regId);
		post(context, BUS_CODE_60260, SUB_CODE_120, params, RegisterDetailRes.class, listener);
	}

	/**
	 * 取消挂号（已支付的为退号）
	 *
	 * @param regType 记录的挂号类型
	 */
	public static void cancelRegV2Res(Context context, long regId, long patId, int regType, String cancelReason,
			IHttpRequestListener<Boolean> listener) {
		BaseJSONObject params = new BaseJSONObject();
		// Cancel sends patId and regType along with regId, unlike delete and checkPayable, which
		// send regId alone.
		params.put("regId", regId);
		params.put("patId", patId);
		params.put("regType", regType);
		params.put("cancelReason", cancelReason);
		post(context, BUS_CODE_60260, SUB_CODE_130, params, Boolean.class, listener);
	}

	/**
	 * 检查这条挂号现在能否支付；不能时服务端给出原因
	 */
	public static void checkPayableRes(Context context, long regId, IHttpRequestListener<Boolean> listener) {
		BaseJSONObject params = new BaseJSONObject();
		// Only regId is sent, so the answer rests on the server's copy of the booking.
		params.put("regId", regId);
		post(context, BUS_CODE_60260, SUB_CODE_140, params, Boolean.class, listener);
	}

	/**
	 * 从我的挂号中删除这条记录
	 */
	public static void deleteRegRes(Context context, long regId, IHttpRequestListener<Boolean> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("regId", regId);
		post(context, BUS_CODE_60260, SUB_CODE_150, params, Boolean.class, listener);
	}

	/**
	 * 当日挂号现在是否可用；不可用时服务端给出原因（如已过当日挂号时间）
	 *
	 * @param isRegNow 查当日挂号
	 */
	public static void checkTodayRegUsableRes(Context context, boolean isRegNow, IHttpRequestListener<Boolean> listener) {
		BaseJSONObject params = new BaseJSONObject();
		// isRegNow is a primitive boolean and always sent.
		params.put("isRegNow", isRegNow);
		post(context, BUS_CODE_60260, SUB_CODE_160, params, Boolean.class, listener);
	}
}
