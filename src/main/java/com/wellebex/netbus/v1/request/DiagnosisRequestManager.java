/*
 * Request helpers for business code 60240. Each method fills a BaseJSONObject and calls the
 * inherited post with a sub code and the class the data is converted into. The result reaches the
 * listener as data or dataList, as CommonCallBack decides.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.core.app.Ioc;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.diagnosis.DiagnosisDiseaseDurationRes;
import com.wellebex.netbus.v1.response.diseasedatabase.NarrateSicknessShowRes;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * 预诊：发病时长选项、提交预诊
 */
public class DiagnosisRequestManager extends BaseRequestManager {

	private static final String BUS_CODE_60240 = "60240";

	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_110 = "110";

	/**
	 * 发病时长选项（dataList）
	 */
	public static void getDiseaseDurationList(Context context, IHttpRequestListener<DiagnosisDiseaseDurationRes> listener) {
		// Sends no parameters. The response is an array, so results arrive in dataList.
		post(context, BUS_CODE_60240, SUB_CODE_100, null, DiagnosisDiseaseDurationRes.class, listener);
	}

	/**
	 * 提交预诊
	 *
	 * @param bizType      业务类型（1 挂号）
	 * @param bizId        业务Id（挂号Id）
	 * @param sicknessList 本次填写的既往史、过敏史、家族史
	 */
	public static void submitDiagnosisRes(Context context, int bizType, long bizId, long patId, Long pcId,
			String diseaseDescribe, String diseaseDuration, List<? extends NarrateSicknessShowRes> sicknessList,
			IHttpRequestListener<Boolean> listener) {
		// All ids and text fields go in as given, with pcId allowed to be null.
		BaseJSONObject params = new BaseJSONObject();
		params.put("bizType", bizType);
		params.put("bizId", bizId);
		params.put("patId", patId);
		params.put("pcId", pcId);
		params.put("diseaseDescribe", diseaseDescribe);
		params.put("diseaseDuration", diseaseDuration);
		try {
			// The list goes through fastjson text into an org.json JSONArray, so it nests as a
			// real array. If that throws JSONException, the error is logged and the request still
			// goes out without sicknessList.
			params.put("sicknessList", new JSONArray(JSON.toJSONString(sicknessList)));
		} catch (JSONException e) {
			Ioc.getIoc().getLogger().e(e);
		}
		// data is converted to Boolean.
		post(context, BUS_CODE_60240, SUB_CODE_110, params, Boolean.class, listener);
	}
}
