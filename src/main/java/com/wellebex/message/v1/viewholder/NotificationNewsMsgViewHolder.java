/*
 * Renders a news message row: a date line plus a container that gets one inflated sub-view per
 * entry of the item's "infos" list. A single entry uses a full layout with title, time, picture,
 * text and a read marker. Two or more entries use a top layout for the first and a common layout
 * for the rest, with dividers between some of them. Entries with a non-blank "url" store it as the
 * view tag, and a tap passes it to the OnMessageItemClickListener given to the constructor.
 * showData inflates with the inflater saved by createView, so createView must run first.
 */
package com.wellebex.message.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.message.v1.util.NotificationTimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Map;

/**
 * 消息推送的资讯与信息消息列表界面ViewHolder
 * 
 */
public class NotificationNewsMsgViewHolder extends
		ViewHolderBase<Map<String, Object>> {

	// 时间
	private TextView notifiMsgViewDate;

	// 消息体容器
	private LinearLayout notifiMsgContainer;

	// 布局
	private LayoutInflater layoutInflater;

	// 图片选项
	private DisplayImageOptions option;

	// 图片加载监听器
	private ImageLoadingListener imageLoadingListener;

	/**
	 * May be null, in which case taps on entries do nothing.
	 */
	private OnMessageItemClickListener messageItemClickListener;

	/**
	 * Called with the entry's url when an entry that has one is tapped.
	 */
	public interface OnMessageItemClickListener {
		public void onReadAll(String url);
	}

	public NotificationNewsMsgViewHolder(DisplayImageOptions option,
			ImageLoadingListener imageLoadingListener,
			OnMessageItemClickListener messageItemClickListener) {
		this.option = option;
		this.imageLoadingListener = imageLoadingListener;
		this.messageItemClickListener = messageItemClickListener;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		// Kept so showData can inflate the per-entry sub-views later.
		this.layoutInflater = layoutInflater;
		View convertView = layoutInflater.inflate(
				R.layout.wellebex_item_message_news_v1, null);
		notifiMsgViewDate = (TextView) convertView
				.findViewById(R.id.notifiMsgViewDate);
		notifiMsgContainer = (LinearLayout) convertView
				.findViewById(R.id.notifiMsgContainer);
		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void showData(int position, Map<String, Object> itemData,
			View convertView) {
		if (itemData != null) {
			try {
				String ts;
				Object tmpValue = itemData.get("ts");
				if (tmpValue != null) {
					ts = String.valueOf(tmpValue);
				} else {
					ts = null;
				}
				// The date comes from "ts". The container is then emptied so that entries from the
				// item this reused row showed earlier do not remain.
				notifiMsgViewDate.setText(NotificationTimeUtil
						.getFormattedDate(ts));
				// 清空视图
				notifiMsgContainer.removeAllViews();
				String title, createTime, pic, url;
				// Unchecked cast: if "infos" is not a list, the ClassCastException is swallowed by
				// the outer catch and the container stays empty.
				List<Map<String, Object>> infos = (List<Map<String, Object>>) itemData
						.get("infos");
				if (infos != null) {
					if (infos.size() > 0) {
						// From here on, convertView holds each newly inflated sub-view; the row
						// view passed in is not used again in this method.
						if (infos.size() == 1) {
							// 单个的view
							convertView = layoutInflater
									.inflate(
											R.layout.wellebex_include_message_news_whole_v1,
											null);
							TextView notifiMsgViewTitle = (TextView) convertView
									.findViewById(R.id.notifiMsgViewTitle);
							TextView notifiMsgViewTime = (TextView) convertView
									.findViewById(R.id.notifiMsgViewTime);
							ImageView notifiMsgViewPic = (ImageView) convertView
									.findViewById(R.id.notifiMsgViewPic);
							TextView notifiMsgViewContent = (TextView) convertView
									.findViewById(R.id.notifiMsgViewContent);
							View notifiMsgViewRead = convertView
									.findViewById(R.id.notifiMsgViewRead);
							tmpValue = infos.get(0).get("title");
							if (tmpValue != null) {
								title = String.valueOf(tmpValue);
							} else {
								title = null;
							}
							notifiMsgViewTitle.setText(title);
							tmpValue = infos.get(0).get("createTime");
							if (tmpValue != null) {
								createTime = String.valueOf(tmpValue);
							} else {
								createTime = null;
							}
							// If Handler_Time cannot turn createTime into a label, the time view
							// is cleared and hidden instead of the whole row failing.
							try {
								notifiMsgViewTime
										.setText(Handler_Time.getInstance(
												createTime).getMMDDLabel());
								notifiMsgViewTime.setVisibility(View.VISIBLE);
							} catch (Exception e) {
								notifiMsgViewTime.setText("");
								notifiMsgViewTime.setVisibility(View.GONE);
							}
							tmpValue = infos.get(0).get("pic");
							if (tmpValue != null) {
								pic = String.valueOf(tmpValue);
							} else {
								pic = null;
							}
							// Only the single-entry layout passes the image loading listener.
							ImageLoader.getInstance().displayImage(pic,
									notifiMsgViewPic, option,
									imageLoadingListener);
							tmpValue = infos.get(0).get("msg");
							if (tmpValue != null) {
								notifiMsgViewContent.setText(String
										.valueOf(tmpValue));
							} else {
								notifiMsgViewContent.setText(null);
							}
							tmpValue = infos.get(0).get("url");
							if (tmpValue != null) {
								url = String.valueOf(tmpValue);
							} else {
								url = null;
							}
							// A blank or missing url hides the read marker and leaves the sub-view
							// without a tag or click listener.
							if (Handler_String.isBlank(url)) {
								notifiMsgViewRead.setVisibility(View.GONE);
								convertView.setTag(null);
								convertView.setOnClickListener(null);
							} else {
								notifiMsgViewRead.setVisibility(View.VISIBLE);
								convertView.setTag(url);
								convertView
										.setOnClickListener(new View.OnClickListener() {
											// The url is read back from the view tag. A tap is
											// ignored when no listener was given or the tag is
											// null.
											@Override
											public void onClick(View v) {
												if (messageItemClickListener != null) {
													if (v.getTag() != null) {
														messageItemClickListener
																.onReadAll(String
																		.valueOf(v.getTag()));
													}
												}
											}
										});
							}
							// 添加到容器中
							notifiMsgContainer.addView(convertView);
							notifiMsgContainer.invalidate();
						} else {
							// Example with 3 entries: index 0 uses the top layout, and indexes 1
							// and 2 use the common layout.
							for (int i = 0; i < infos.size(); i++) {
								// 多个的view
								if (i == 0) {
									convertView = layoutInflater
											.inflate(
													R.layout.wellebex_include_message_news_top_v1,
													null);
								} else {
									convertView = layoutInflater
											.inflate(
													R.layout.wellebex_include_message_news_common_v1,
													null);
								}
								TextView notifiMsgViewTitle = (TextView) convertView
										.findViewById(R.id.notifiMsgViewTitle);
								ImageView notifiMsgViewPic = (ImageView) convertView
										.findViewById(R.id.notifiMsgViewPic);
								tmpValue = infos.get(i).get("title");
								if (tmpValue != null) {
									title = String.valueOf(tmpValue);
								} else {
									title = null;
								}
								notifiMsgViewTitle.setText(title);
								tmpValue = infos.get(i).get("pic");
								if (tmpValue != null) {
									pic = String.valueOf(tmpValue);
								} else {
									pic = null;
								}
								// Only the first entry's picture uses the display options passed
								// in; the other entries use the loader's defaults.
								if (i == 0) {
									ImageLoader.getInstance().displayImage(pic,
											notifiMsgViewPic, option);
								} else {
									ImageLoader.getInstance().displayImage(pic,
											notifiMsgViewPic);
								}
								tmpValue = infos.get(i).get("url");
								if (tmpValue != null) {
									url = String.valueOf(tmpValue);
								} else {
									url = null;
								}
								if (Handler_String.isBlank(url)) {
									convertView.setTag(null);
									convertView.setOnClickListener(null);
								} else {
									convertView.setTag(url);
									convertView
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													if (messageItemClickListener != null) {
														if (v.getTag() != null) {
															messageItemClickListener
																	.onReadAll(String
																			.valueOf(v.getTag()));
														}
													}
												}
											});
								}
								// 添加到容器中
								notifiMsgContainer.addView(convertView);
								// A divider is inflated straight into the container after each
								// entry whose index is above 0 and below the last. With 4 entries,
								// that is after indexes 1 and 2, so no divider follows the top
								// entry or the last one.
								if (i > 0 && i < (infos.size() - 1)) {
									// 添加分割线
									layoutInflater
											.inflate(
													R.layout.wellebex_include_divide_horizontal,
													notifiMsgContainer);
								}
							}
							notifiMsgContainer.invalidate();
						}
					} else {
						// An empty list throws so the catch below ends the method, leaving only
						// the date shown.
						throw new NullPointerException();
					}
				} else {
					// A missing "infos" takes the same path as an empty list.
					throw new NullPointerException();
				}
			} catch (Exception ex) {
			}
		}
	}
}
