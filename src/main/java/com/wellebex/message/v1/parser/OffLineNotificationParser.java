/*
 * Flattens offline notification maps into id strings and BaseJSONObject payloads with short keys.
 * parseNotificationId extracts "usId". parseNotificationTitle copies six title keys unchanged.
 * parseNotificationMessage renames the common fields, stores a timestamp, then adds extra fields
 * chosen by the "topic" value. The methods are independent and share no state.
 */
package com.wellebex.message.v1.parser;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.core.util.Handler_Time;

import java.util.Map;

/**
 * Title: 通知组件话题解析器<br>
 */
public class OffLineNotificationParser {

	/**
	 * XMPP消息
	 */
	public String parseNotificationId(Map<String, Object> paramAsJSONObject) {
		// Returns the "usId" value as text, or null when that key is absent or holds null.
		String result = null;
		try {
			if (paramAsJSONObject.get("usId") != null)
				result = String.valueOf(paramAsJSONObject.get("usId"));
			else
				result = null;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * XMPP消息
	 */
	public BaseJSONObject parseNotificationTitle(
			Map<String, Object> paramAsJSONObject) {
		BaseJSONObject result = null;
		try {
			result = new BaseJSONObject();
			// Values are copied under the same key names, and null values are passed to put
			// unchanged.
			result.put("ciden", paramAsJSONObject.get("ciden"));
			result.put("uuid", paramAsJSONObject.get("uuid"));
			result.put("cid", paramAsJSONObject.get("cid"));
			result.put("clg", paramAsJSONObject.get("clg"));
			result.put("cn", paramAsJSONObject.get("cn"));
			result.put("c", paramAsJSONObject.get("c"));
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * XMPP消息
	 */
	public BaseJSONObject parseNotificationMessage(
			Map<String, Object> paramAsJSONObject) {
		BaseJSONObject result = null;
		String topic = null;
		try {
			result = new BaseJSONObject();
			// String.valueOf turns a missing topic into the text "null". topic is therefore never
			// null after this line, no branch below matches it, and the result keeps only the
			// common fields.
			topic = String.valueOf(paramAsJSONObject.get("topic"));
			// Renames input keys: "topic" becomes "cd", "msg" becomes "det", "title" becomes "t"
			// and "hosId" becomes "hosid".
			result.put("cd", topic);
			result.put("det", paramAsJSONObject.get("msg"));
			result.put("t", paramAsJSONObject.get("title"));
			result.put("hosid", paramAsJSONObject.get("hosId"));
		} catch (Exception e) {
			// If construction or any put throws, the partly filled object is returned without "ts"
			// or topic extras.
			return result;
		}
		try {
			// Prefers parsed millis for "ts". If parsing fails, the raw "createTime" value is
			// stored instead. If even that put throws, the method returns before adding topic
			// extras.
			Handler_Time ht = Handler_Time.getInstance(String
					.valueOf(paramAsJSONObject.get("createTime")));
			result.put("ts", ht.getTimeInMillis());
		} catch (Exception e) {
			try {
				result.put("ts", paramAsJSONObject.get("createTime"));
			} catch (Exception e1) {
				return result;
			}
		}
		try {
			// Each topic adds its own fields. "stopdiag", "alert", "pregnancyRemind" and unknown
			// topics add nothing. For example, topic "pay" with patId 12 and bizId "B7" adds
			// patId=12 and bizid="B7".
			if (topic.equals("reg") || topic.equals("informdiag")) {
				result.put("bizid", paramAsJSONObject.get("bizId"));
			} else if (topic.equals("stopdiag")) {
			} else if (topic.equals("report")) {
				result.put("sheetId", paramAsJSONObject.get("sheetId"));
				result.put("sheetType", paramAsJSONObject.get("sheetType"));
			} else if (topic.equals("pay")) {
				result.put("patId", paramAsJSONObject.get("patId"));
				result.put("bizid", paramAsJSONObject.get("bizId"));
			} else if (topic.equals("alert")) {
			} else if (topic.equals("notice")) {
				result.put("url", paramAsJSONObject.get("url"));
			} else if (topic.equals("queue")) {
				result.put("patId", paramAsJSONObject.get("patId"));
				result.put("patName", paramAsJSONObject.get("patName"));
				result.put("idCardNo", paramAsJSONObject.get("idCardNo"));
				result.put("docName", paramAsJSONObject.get("docName"));
				result.put("notifySetNum", paramAsJSONObject.get("notifySetNum"));
				result.put("ringType", paramAsJSONObject.get("ringType"));
				result.put("notifyFrameContent", paramAsJSONObject
						.get("notifyFrameContent"));
			} else if (topic.equals("medicalRecord")) {
				result.put("type", paramAsJSONObject.get("type"));
				result.put("accessRecordId", paramAsJSONObject
						.get("accessRecordId"));
				result.put("patId", paramAsJSONObject.get("patId"));
			} else if (topic.equals("checkReg")) {
				result.put("patId", paramAsJSONObject.get("patId"));
				result.put("bizid", paramAsJSONObject.get("bizId"));
			} else if (topic.equals("pregnancyRemind")) {
			} else if (topic.equals("olBuildCard")) {
				result.put("patId", paramAsJSONObject.get("patId"));
				// For "olBuildCard" the input "pcId" is stored under "bizid", so readers find the
				// id under the same key used by the other topics.
				result.put("bizid", paramAsJSONObject.get("pcId"));
			}
		} catch (Exception e) {
		}
		return result;
	}
}
