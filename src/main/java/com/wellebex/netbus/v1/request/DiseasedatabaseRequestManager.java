/*
 * Request helpers for business code 60250. The dictionary lookups (sub codes 100–102) fetch lists,
 * and sub codes 103–105 add, update and delete one history record under a narrateId. Add and
 * update share the sickness builder, so both send the same fifteen fields, and update adds
 * sicknessId. Each call goes through the inherited post with the class that data is converted
 * into.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.diseasedatabase.AlleryListRes;
import com.wellebex.netbus.v1.response.diseasedatabase.CommonSicknessRes;
import com.wellebex.netbus.v1.response.diseasedatabase.FamilyRelationRes;
import com.wellebex.netbus.v1.response.diseasedatabase.NarrateSicknessShowRes;

/**
 * 病史档案：过敏原、疾病、家庭关系字典，病程叙述（narrateId）下病史的增、改、删
 */
public class DiseasedatabaseRequestManager extends BaseRequestManager {

	private static final String BUS_CODE_60250 = "60250";

	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_101 = "101";
	private static final String SUB_CODE_102 = "102";
	private static final String SUB_CODE_103 = "103";
	private static final String SUB_CODE_104 = "104";
	private static final String SUB_CODE_105 = "105";

	/**
	 * 过敏原，按类别分组（dataList）
	 */
	public static void getAllergyListRes(Context context, IHttpRequestListener<AlleryListRes> listener) {
		// No parameters. The server returns an array, so results arrive in dataList as
		// AlleryListRes.
		post(context, BUS_CODE_60250, SUB_CODE_100, null, AlleryListRes.class, listener);
	}

	/**
	 * 疾病（dataList）
	 *
	 * @param ifCommonSickness "Y" 只要常见疾病；null 全部
	 */
	public static void getDiseaseListRes(Context context, String ifCommonSickness, IHttpRequestListener<CommonSicknessRes> listener) {
		BaseJSONObject params = new BaseJSONObject();
		// The flag is placed as given, null included. The response class is CommonSicknessRes, and
		// the array arrives in dataList.
		params.put("ifCommonSickness", ifCommonSickness);
		post(context, BUS_CODE_60250, SUB_CODE_101, params, CommonSicknessRes.class, listener);
	}

	/**
	 * 家庭关系（dataList）
	 */
	public static void getFamilyRelationListRes(Context context, IHttpRequestListener<FamilyRelationRes> listener) {
		// No parameters. The array of relations arrives in dataList.
		post(context, BUS_CODE_60250, SUB_CODE_102, null, FamilyRelationRes.class, listener);
	}

	/**
	 * 新增一条病史，返回带 sicknessId 的记录
	 */
	public static void addDiseaseInfoRes(Context context, Long narrateId, Long patId, Integer sicknessType, String sicknessName,
			String sicknessCode, String happenTime, String ifOperation, String currentSituation, String allergicType,
			String allergyCode, String allergicSource, String findTime, String familyMember, String memberSickness,
			String sicknessDescribe, IHttpRequestListener<NarrateSicknessShowRes> listener) {
		// No sicknessId is sent, and the created record comes back as data, converted to
		// NarrateSicknessShowRes.
		BaseJSONObject params = sickness(narrateId, patId, sicknessType, sicknessName, sicknessCode, happenTime, ifOperation,
				currentSituation, allergicType, allergyCode, allergicSource, findTime, familyMember, memberSickness,
				sicknessDescribe);
		post(context, BUS_CODE_60250, SUB_CODE_103, params, NarrateSicknessShowRes.class, listener);
	}

	/**
	 * 修改 sicknessId 这条病史
	 */
	public static void updataDiseaseInfoRes(Context context, Long narrateId, Long sicknessId, Long patId, Integer sicknessType,
			String sicknessName, String sicknessCode, String happenTime, String ifOperation, String currentSituation,
			String allergicType, String allergyCode, String allergicSource, String findTime, String familyMember,
			String memberSickness, String sicknessDescribe, IHttpRequestListener<NarrateSicknessShowRes> listener) {
		BaseJSONObject params = sickness(narrateId, patId, sicknessType, sicknessName, sicknessCode, happenTime, ifOperation,
				currentSituation, allergicType, allergyCode, allergicSource, findTime, familyMember, memberSickness,
				sicknessDescribe);
		// sicknessId is added on top of the shared fields and picks the record to change. Sub code
		// 104 distinguishes this from adding.
		params.put("sicknessId", sicknessId);
		post(context, BUS_CODE_60250, SUB_CODE_104, params, NarrateSicknessShowRes.class, listener);
	}

	/**
	 * 删除 sicknessId 这条病史
	 */
	public static void deleteDiseaseInfoRes(Context context, Long narrateId, Long sicknessId, Long patId,
			IHttpRequestListener<Boolean> listener) {
		// Sends only the three ids, and data is converted to Boolean.
		BaseJSONObject params = new BaseJSONObject();
		params.put("narrateId", narrateId);
		params.put("sicknessId", sicknessId);
		params.put("patId", patId);
		post(context, BUS_CODE_60250, SUB_CODE_105, params, Boolean.class, listener);
	}

	/** 病史字段，键名同 NarrateSicknessShowRes */
	private static BaseJSONObject sickness(Long narrateId, Long patId, Integer sicknessType, String sicknessName,
			String sicknessCode, String happenTime, String ifOperation, String currentSituation, String allergicType,
			String allergyCode, String allergicSource, String findTime, String familyMember, String memberSickness,
			String sicknessDescribe) {
		// Builds a fresh object on every call, so the update path can add sicknessId without
		// affecting other requests. Each argument is put under the key of the same name, in
		// declaration order.
		BaseJSONObject params = new BaseJSONObject();
		params.put("narrateId", narrateId);
		params.put("patId", patId);
		params.put("sicknessType", sicknessType);
		params.put("sicknessName", sicknessName);
		params.put("sicknessCode", sicknessCode);
		params.put("happenTime", happenTime);
		params.put("ifOperation", ifOperation);
		params.put("currentSituation", currentSituation);
		params.put("allergicType", allergicType);
		params.put("allergyCode", allergyCode);
		params.put("allergicSource", allergicSource);
		params.put("findTime", findTime);
		params.put("familyMember", familyMember);
		params.put("memberSickness", memberSickness);
		params.put("sicknessDescribe", sicknessDescribe);
		return params;
	}
}
