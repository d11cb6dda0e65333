/*
 * Polls for offline messages on this Handler. Handling a message whose what is 0 runs
 * loadUserOffLineMsg and then posts another 0 two minutes later, so a single initial send of 0
 * starts a repeating poll. When WellebexUserManager.isUserRealLogined() is true, it requests the
 * offline message list. For each entry with a parsed ID, title and message, it broadcasts an
 * intent to the app's own package with the action set to the package name plus
 * ".SHOW_NOTIFICATION". The collected uuids are then passed to
 * MessageRequestManager.sendMsgReceiptRes, and all failures are swallowed.
 */
package com.wellebex.message.v1.thread;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.message.v1.parser.OffLineNotificationParser;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.MessageRequestManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 离线消息提醒后台线程
 * 
 */
public class OffLineNotificationThread extends Handler {

	/**
	 * 查询离线消息的时间间隔（单位：毫秒）
	 */
	private final static int OFFLINE_SLEEP_INTERVAL = 2 * 60 * 1000;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			loadUserOffLineMsg();
			// The next poll is scheduled as soon as the request is started, not when it completes,
			// so polling repeats every 120000 ms whatever the request's outcome.
			sendEmptyMessageDelayed(0, OFFLINE_SLEEP_INTERVAL);
			break;
		default:
			break;
		}
	}

	/**
	 * 下载用户离线消息并提醒
	 */
	public void loadUserOffLineMsg() {
		if (WellebexUserManager.isUserRealLogined()) {
			Context context = Ioc.getIoc().getApplication()
					.getApplicationContext();

			if (null != context) {
				MessageRequestManager.getOffLineMsgListRes(context, true,
						new IHttpRequestListener<Map<String, Object>>() {
							@Override
							public void onSuccess(Map<String, Object> etsy,
									List<Map<String, Object>> entity, String msg) {
								// A null or empty list ends the callback here, and no receipt is
								// sent.
								if (!Handler_Verify.isListTNull(entity)) {
									String API = null;
									// If the API key resource lookup throws, API stays null, so
									// nothing is broadcast or acknowledged for this poll.
									try {
										API = Ioc.getIoc()
												.getApplication()
												.getString(
														R.string.wellebex_push_message_api_key);
									} catch (Exception e) {
									}
									if (API != null) {
										OffLineNotificationParser parser = new OffLineNotificationParser();
										JSONArray jsonArray = new JSONArray();
										for (int i = 0; i < entity.size(); i++) {
											Map<String, Object> map = entity
													.get(i);
											if (map != null) {
												String ID = parser
														.parseNotificationId(map);
												if (ID != null) {
													BaseJSONObject title = parser
															.parseNotificationTitle(map);
													if (title != null) {
														BaseJSONObject message = parser
																.parseNotificationMessage(map);
														if (message != null) {
															// The uuid is recorded before the broadcast is
															// attempted, so it is acknowledged even if building
															// or sending the intent throws. A missing uuid
															// becomes the text "null".
															jsonArray
																	.put(String
																			.valueOf(map
																					.get("uuid")));
															try {
																String PROCESS_NAME = Ioc
																		.getIoc()
																		.getApplication()
																		.getPackageName();
																String ACTION = String
																		.format("%s%s",
																				PROCESS_NAME,
																				".SHOW_NOTIFICATION");
																Intent intent = new Intent(
																		ACTION);
																// Limiting the intent to this package means only
																// this app's receivers get the broadcast.
																intent.setPackage(PROCESS_NAME);
																intent.putExtra(
																		"NOTIFICATION_ID",
																		ID);
																intent.putExtra(
																		"NOTIFICATION_TITLE",
																		title.toString());
																intent.putExtra(
																		"NOTIFICATION_MESSAGE",
																		message.toString());
																intent.putExtra(
																		"NOTIFICATION_API",
																		API);
																intent.putExtra(
																		"NOTIFICATION_OFFLINE",
																		true);
																Ioc.getIoc()
																		.getApplication()
																		.sendBroadcast(
																				intent);
															} catch (Exception e) {
															}
														}
													}
												}
											}
										}
										// Runs once per poll with every uuid collected. The array
										// is empty when no entry had an ID, a title and a message.
										MessageRequestManager
												.sendMsgReceiptRes(Ioc
														.getIoc()
														.getApplication()
														.getApplicationContext(),
														jsonArray, null);
									}
								}
							}

							// Errors are ignored; the next scheduled poll simply tries again.
							@Override
							public void onFail(String errCode, String errMsg) {
							}
						});
			}
		}
	}
}
