/*
 * Outpatient self-pay requests under bus code 60270: the pending fee list, pending fee detail,
 * payment history and a history detail. Sub code 110 has two overloads. One selects specific fees
 * with card data and a query type; the other asks for all pending fees of a patient and card.
 * Paged calls put pageNum and pageSize inline like the other keys.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.selfpay.SelfpayHisDetailRes;
import com.wellebex.netbus.v1.response.selfpay.SelfpayHistroyListRes;
import com.wellebex.netbus.v1.response.selfpay.SelfpayPendingDetailRes;
import com.wellebex.netbus.v1.response.selfpay.SelfpayPendingListRes;

import org.json.JSONArray;

/**
 * 门诊缴费（自费结算）：待缴费列表、待缴费明细、缴费记录及其明细
 */
public class SelfpayRequestManager extends BaseRequestManager {

	private static final String BUS_CODE_60270 = "60270";

	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_110 = "110";
	private static final String SUB_CODE_120 = "120";
	private static final String SUB_CODE_130 = "130";

	/** 待缴费列表（分页）；开单日期、费用类型为可空的筛选条件 */
	public static void getSelfpayPendingListRes(Context context, int pageNum, int pageSize, long patId, String beginDate,
			String endDate, String unpaidFeeType, long pcId, IHttpRequestListener<SelfpayPendingListRes> listener) {
		// patId and pcId are primitive longs, so both always hold a number. The date range and fee
		// type are strings put as given.
		BaseJSONObject params = new BaseJSONObject();
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put("patId", patId);
		params.put("pcId", pcId);
		params.put("beginDate", beginDate);
		params.put("endDate", endDate);
		params.put("unpaidFeeType", unpaidFeeType);
		post(context, BUS_CODE_60270, SUB_CODE_100, params, SelfpayPendingListRes.class, listener);
	}

	/**
	 * 所选费用的待缴费明细（同时是支付前的可否支付检查）
	 *
	 * @param fees      费用 [{costId, accUnpaidFeeId, fb1}]
	 * @param queryType 查询方式，1 为按费用查询
	 */
	public static void getSelfpayPendingDetailRes(Context context, Long patId, JSONArray fees, Integer patCardType,
			String patCardNo, int queryType, String accessVisitNo, IHttpRequestListener<SelfpayPendingDetailRes> listener) {
		// fees is placed as the JSONArray passed in. patCardType is boxed and may be null, while
		// queryType is a primitive int and always sent.
		BaseJSONObject params = new BaseJSONObject();
		params.put("patId", patId);
		params.put("fees", fees);
		params.put("patCardType", patCardType);
		params.put("patCardNo", patCardNo);
		params.put("queryType", queryType);
		params.put("accessVisitNo", accessVisitNo);
		post(context, BUS_CODE_60270, SUB_CODE_110, params, SelfpayPendingDetailRes.class, listener);
	}

	/** 就诊人（及就诊卡）全部待缴费的明细 */
	public static void getSelfpayPendingDetailRes(Context context, Long patId, Long pcId,
			IHttpRequestListener<SelfpayPendingDetailRes> listener) {
		// Shares sub code 110 with the overload above but sends only patId and pcId, both boxed,
		// with no fees, card number, queryType or visit number.
		BaseJSONObject params = new BaseJSONObject();
		params.put("patId", patId);
		params.put("pcId", pcId);
		post(context, BUS_CODE_60270, SUB_CODE_110, params, SelfpayPendingDetailRes.class, listener);
	}

	/** 缴费记录（分页），支付日期 startTime..endTime（yyyy-MM-dd）；pcId 为 0 时不限就诊卡 */
	public static void getSelfpayHistroyListRes(Context context, long patId, int pageNum, int pageSize, String startTime,
			String endTime, long pcId, IHttpRequestListener<SelfpayHistroyListRes> listener) {
		// Unlike the pending list, the date keys here are startTime and endTime rather than
		// beginDate and endDate.
		BaseJSONObject params = new BaseJSONObject();
		params.put("patId", patId);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		params.put("pcId", pcId);
		post(context, BUS_CODE_60270, SUB_CODE_120, params, SelfpayHistroyListRes.class, listener);
	}

	/** 缴费记录明细：按费用或支付单号（交易流水号） */
	public static void getSelfpayHistroyDetailRes(Context context, long patId, long costId, long orderId, String tradeNo,
			IHttpRequestListener<SelfpayHisDetailRes> listener) {
		// costId and orderId are primitive longs, so both keys always carry a number alongside
		// tradeNo, which is put as given.
		BaseJSONObject params = new BaseJSONObject();
		params.put("patId", patId);
		params.put("costId", costId);
		params.put("orderId", orderId);
		params.put("tradeNo", tradeNo);
		post(context, BUS_CODE_60270, SUB_CODE_130, params, SelfpayHisDetailRes.class, listener);
	}
}
