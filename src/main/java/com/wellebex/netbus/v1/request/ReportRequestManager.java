/*
 * Looks up a report from a scanned barcode under bus code 60230, sub code 100, sending the
 * optional patient id and the barcode.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.report.ReportScanningRes;

/**
 * 报告查询
 */
public class ReportRequestManager extends BaseRequestManager {

	private static final String BUS_CODE_60230 = "60230";

	private static final String SUB_CODE_100 = "100";

	/**
	 * 按扫描的报告条码查询报告
	 *
	 * @param patId     就诊人（为空时只按条码查询）
	 * @param code      扫描得到的条码内容
	 * @param withToken 请求头是否带用户 token
	 */
	public static void getReportScanningRes(Context context, Long patId, String code, boolean withToken,
			IHttpRequestListener<ReportScanningRes> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("patId", patId);
		params.put("code", code);
		// Uses the post overload that takes a withToken flag before the response class, so the
		// caller decides whether the user's token goes in the header. Every other request in these
		// managers uses the six-argument form.
		post(context, BUS_CODE_60230, SUB_CODE_100, params, withToken, ReportScanningRes.class, listener);
	}
}
