/*
 * Converts broadcast payload maps into message entities. parseNotificationTitle reads the nested
 * "role" map into a NotificationTitle. parseNotificationMessage copies "summary", "uuid" and
 * "publishId", turns "createTime" into epoch millis and serializes "infos" back to JSON text with
 * fastjson. The two methods share no state and can be called in any order.
 */
package com.wellebex.message.v1.parser;

import com.alibaba.fastjson.JSON;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.message.v1.entity.BroadcastMsg;
import com.wellebex.message.v1.entity.NotificationTitle;

import java.util.Map;

/**
 * Title: 通知组件话题解析器<br>
 */
public class BroadcastParser {

	/**
	 * XMPP广播消息
	 */
	public NotificationTitle parseNotificationTitle(
			Map<String, Object> paramAsJSONObject) {
		// Stays null when "role" is missing or is not a map: the thrown NullPointerException or
		// ClassCastException is caught by the outer handler, so the caller receives null.
		NotificationTitle result = null;
		try {
			if (paramAsJSONObject.get("role") == null)
				throw new NullPointerException();
			Map<String, Object> role = (Map<String, Object>) paramAsJSONObject
					.get("role");
			// Once created, the title is returned even if a later setter throws; the inner catch
			// keeps whatever fields were already set.
			result = new NotificationTitle();
			try {
				result
						.setCiden(role.get("ciden") != null ? String
								.valueOf(role.get("ciden")) : null);
				// cid is always cleared, whatever the role map holds.
				result.setCid(null);
				result
						.setClg(role.get("clg") != null ? String.valueOf(role
								.get("clg")) : null);
				result.setCn(role.get("cn") != null ? String.valueOf(role
						.get("cn")) : null);
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * XMPP广播消息
	 */
	public BroadcastMsg parseNotificationMessage(
			Map<String, Object> paramAsJSONObject) {
		String topic = null;
		if (paramAsJSONObject.get("summary") != null)
			topic = String.valueOf(paramAsJSONObject.get("summary"));
		String id = null;
		if (paramAsJSONObject.get("uuid") != null)
			id = String.valueOf(paramAsJSONObject.get("uuid"));
		String qid = null;
		if (paramAsJSONObject.get("publishId") != null)
			qid = String.valueOf(paramAsJSONObject.get("publishId"));
		// Falls back to the current time whenever Handler_Time cannot produce millis from
		// "createTime".
		long ts = System.currentTimeMillis();
		try {
			Handler_Time ht = Handler_Time.getInstance(String
					.valueOf(paramAsJSONObject.get("createTime")));
			ts = ht.getTimeInMillis();
		} catch (Exception e) {
		}
		String content = JSON.toJSONString(paramAsJSONObject.get("infos"));
		// The fifth constructor argument is always the constant "-1".
		return new BroadcastMsg(topic, id, qid, ts, "-1", content);
	}

}
