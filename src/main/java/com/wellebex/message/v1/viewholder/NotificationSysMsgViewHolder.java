/*
 * Renders a system message row. createView inflates the row and caches its date, title, day,
 * more-marker and WebView, and showData fills them from the item map. "ts" feeds both the day and
 * the date labels, "t" sets the title, "det" is HTML shown in the WebView, and "cd" decides
 * whether the more-marker appears. The WebViewClient from the constructor is set on the WebView
 * each time data is shown.
 */
package com.wellebex.message.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.message.v1.util.NotificationTimeUtil;

import java.util.Map;

/**
 * 消息推送的系统消息列表界面ViewHolder
 * 
 */
public class NotificationSysMsgViewHolder extends
		ViewHolderBase<Map<String, Object>> {

	// 时间
	private TextView notifiMsgViewDate;

	// 标题
	private TextView notifiMsgViewTitle;

	// 日期
	private TextView notifiMsgViewDay;

	// 更多
	private View notifiMsgViewMore;

	// 内容
	private WebView notifiMsgViewContent;

	// webview客户端
	private WebViewClient webViewClient;

	public NotificationSysMsgViewHolder(WebViewClient webViewClient) {
		this.webViewClient = webViewClient;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(
				R.layout.wellebex_item_message_sys_v1, null);
		notifiMsgViewDate = (TextView) convertView
				.findViewById(R.id.notifiMsgViewDate);
		notifiMsgViewTitle = (TextView) convertView
				.findViewById(R.id.notifiMsgViewTitle);
		notifiMsgViewDay = (TextView) convertView
				.findViewById(R.id.notifiMsgViewDay);
		notifiMsgViewMore = convertView.findViewById(R.id.notifiMsgViewMore);
		notifiMsgViewContent = (WebView) convertView
				.findViewById(R.id.notifiMsgViewContent);
		return convertView;
	}

	@Override
	public void showData(int position, Map<String, Object> itemData,
			View convertView) {
		if (itemData != null) {
			// 日期
			String ts;
			// A missing "ts" gives null, which is passed to both time formatters as is.
			try {
				Object tmpValue = itemData.get("ts");
				if (tmpValue != null) {
					ts = String.valueOf(tmpValue);
				} else {
					ts = null;
				}
			} catch (Exception e) {
				ts = null;
			}
			notifiMsgViewDay.setText(NotificationTimeUtil.getFormattedDay(ts));
			notifiMsgViewDate
					.setText(NotificationTimeUtil.getFormattedDate(ts));
			// 标题
			String t;
			try {
				Object tmpValue = itemData.get("t");
				if (tmpValue != null) {
					t = String.valueOf(tmpValue);
				} else {
					t = null;
				}
			} catch (Exception e) {
				t = null;
			}
			notifiMsgViewTitle.setText(t);
			// 内容
			String det;
			try {
				Object tmpValue = itemData.get("det");
				if (tmpValue != null) {
					det = String.valueOf(tmpValue);
				} else {
					det = null;
				}
			} catch (Exception e) {
				det = null;
			}
			notifiMsgViewContent.setFocusable(false);
			notifiMsgViewContent.setFocusableInTouchMode(false);
			notifiMsgViewContent.setClickable(false);
			// A missing "det" hides the WebView with GONE so it takes no space. Otherwise det is
			// loaded as UTF-8 HTML with a null base URL.
			notifiMsgViewContent.setWebViewClient(webViewClient);
			// 设置内容
			if (det != null) {
				// 显示WebView
				notifiMsgViewContent.setVisibility(View.VISIBLE);
				// 显示内容
				notifiMsgViewContent.loadDataWithBaseURL(null, det,
						"text/html", "utf-8", null);
			} else {
				// 隐藏WebView
				notifiMsgViewContent.setVisibility(View.GONE);
			}
			// 类型为空、stopdiag或alert时隐藏更多
			String cd;
			try {
				Object tmpValue = itemData.get("cd");
				if (tmpValue != null) {
					cd = String.valueOf(tmpValue);
				} else {
					cd = null;
				}
			} catch (Exception e) {
				cd = null;
			}
			// Example: a cd of "link" shows the marker, while null, "stopdiag" or "alert" hide it.
			// The comparison is case-sensitive.
			if (cd != null && !cd.equals("stopdiag") && !cd.equals("alert")) {
				notifiMsgViewMore.setVisibility(View.VISIBLE);
			} else {
				notifiMsgViewMore.setVisibility(View.GONE);
			}
		}
	}
}
