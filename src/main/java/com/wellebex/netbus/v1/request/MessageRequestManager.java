/*
 * Push-message requests under bus code 60220: fetching offline messages, fetching broadcasts, and
 * acknowledging received messages by uuid. The two fetches parse into a raw Map instead of a
 * dedicated response class, and the receipt passes no response class at all.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.request.entity.OffLineBroadcastRequest;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * 推送消息相关请求：离线消息、广播消息、消息回执
 */
public class MessageRequestManager extends BaseRequestManager {

	private static final String BUS_CODE_60220 = "60220";

	private static final String SUB_CODE_100 = "100";
	private static final String SUB_CODE_101 = "101";
	private static final String SUB_CODE_102 = "102";

	/**
	 * 当前用户的离线消息（dataList，每项一条消息）
	 *
	 * @param onlyUnReceipt 只取还没有回执的消息
	 */
	public static void getOffLineMsgListRes(Context context, boolean onlyUnReceipt,
			IHttpRequestListener<Map<String, Object>> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("onlyUnReceipt", onlyUnReceipt);
		// Map.class is a raw type, so the listener receives an untyped Map<String, Object> and
		// callers read dataList from it themselves.
		post(context, BUS_CODE_60220, SUB_CODE_100, params, Map.class, listener);
	}

	/**
	 * 广播消息（dataList）：每个身份（hos / news）带上本地已有的发布 id，服务器只返回新的
	 */
	public static void getOffLineBroadcastListRes(Context context, List<OffLineBroadcastRequest> requests,
			IHttpRequestListener<Map<String, Object>> listener) {
		// Builds one JSON object per request, in list order. A null list throws
		// NullPointerException in the loop, and an empty list sends an empty roles array.
		JSONArray roles = new JSONArray();
		for (OffLineBroadcastRequest request : requests) {
			// getIds() is placed as returned, so its type decides how the ids appear in the JSON.
			roles.put(new BaseJSONObject().put("role", request.getRole()).put("ids", request.getIds()));
		}
		BaseJSONObject params = new BaseJSONObject();
		params.put("roles", roles);
		post(context, BUS_CODE_60220, SUB_CODE_101, params, Map.class, listener);
	}

	/**
	 * 消息回执：已收到的消息 uuid；listener 可为 null
	 */
	public static void sendMsgReceiptRes(Context context, JSONArray uuids, IHttpRequestListener<?> listener) {
		BaseJSONObject params = new BaseJSONObject();
		params.put("uuids", uuids);
		// The response class is null, which matches the wildcard listener: this call yields no
		// parsed result type.
		post(context, BUS_CODE_60220, SUB_CODE_102, params, null, listener);
	}
}
