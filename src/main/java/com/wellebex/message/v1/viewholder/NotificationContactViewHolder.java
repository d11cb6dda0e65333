/*
 * Renders one row of the message contact list. createView inflates the row layout and caches its
 * logo, name, date, content and badge views in fields. showData then fills those views from a
 * NotificationContactItemDB, so createView must run first on the same holder. The badge shows the
 * unread count, capped at "99+", and is hidden when the count is zero or less.
 */
package com.wellebex.message.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.message.v1.entity.db.NotificationContactItemDB;
import com.wellebex.message.v1.util.NotificationTimeUtil;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.wellebex.ui.viewbadger.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 消息推送的消息列表界面的ViewHolder
 * 
 */
public class NotificationContactViewHolder extends
		ViewHolderBase<NotificationContactItemDB> {

	// 消息Logo
	private RoundedImageView notifiContactViewLogo;

	// 来源
	private TextView notifiContactViewName;

	// 时间
	private TextView notifiContactViewDate;

	// 内容
	private TextView notifiContactViewContent;

	// 数量
	private BadgeView notifiContactViewNum;

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(
				R.layout.wellebex_item_message_contact_v1, null);
		notifiContactViewLogo = (RoundedImageView) convertView
				.findViewById(R.id.notifiContactViewLogo);
		notifiContactViewName = (TextView) convertView
				.findViewById(R.id.notifiContactViewName);
		notifiContactViewDate = (TextView) convertView
				.findViewById(R.id.notifiContactViewDate);
		notifiContactViewContent = (TextView) convertView
				.findViewById(R.id.notifiContactViewContent);
		notifiContactViewNum = (BadgeView) convertView
				.findViewById(R.id.notifiContactViewNum);
		return convertView;
	}

	@Override
	public void showData(int position, NotificationContactItemDB itemData,
			View convertView) {
		// A null item changes nothing, so the views keep whatever the reused row showed before.
		if (itemData != null) {
			ImageLoader.getInstance().displayImage(itemData.getLogo(),
					notifiContactViewLogo);
			notifiContactViewName.setText(itemData.getName());
			notifiContactViewContent.setText(itemData.getContent());
			// Example: 5 shows "5", 150 shows "99+", and 0 or a negative count hides the badge.
			// INVISIBLE keeps the badge's space, so the row layout does not shift.
			if (itemData.getUnReadNum() > 0) {
				notifiContactViewNum.setVisibility(View.VISIBLE);
				String num;
				if (itemData.getUnReadNum() > 99) {
					num = "99+";
				} else {
					num = String.valueOf(itemData.getUnReadNum());
				}
				notifiContactViewNum.setText(num);
			} else {
				notifiContactViewNum.setVisibility(View.INVISIBLE);
			}
			notifiContactViewDate
					.setText(NotificationTimeUtil.getFormattedDate(itemData
							.getDate()));
		}
	}
}
