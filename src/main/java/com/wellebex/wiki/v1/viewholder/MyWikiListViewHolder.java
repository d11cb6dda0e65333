/*
 * Builds and fills one row of the user's own article list from a WikiMyArticleListRes. createView
 * inflates the row layout and keeps its five child views in fields, and showData writes the item's
 * title, summary, board name and update date through those fields. Because of this, createView
 * must run on the same instance before showData.
 */
package com.wellebex.wiki.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.netbus.v1.response.wiki.WikiMyArticleListRes;

/**
 * 
 * 描述: 我的文章列表
 */
public class MyWikiListViewHolder extends
		ViewHolderBase<WikiMyArticleListRes> {

	private TextView wikiArticleTvName;
	private TextView wikiArticleTvSummary;
	private ImageView wikiArticleIvLogo;
	private TextView wikiArticleTvSource;
	private TextView wikiArticleTvDate;

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(
				R.layout.wellebex_item_my_wiki_list_v1, null);
		wikiArticleTvName = (TextView) convertView
				.findViewById(R.id.wikiArticleTvName);
		wikiArticleTvSummary = (TextView) convertView
				.findViewById(R.id.wikiArticleTvSummary);
		wikiArticleIvLogo = (ImageView) convertView
				.findViewById(R.id.wikiArticleIvLogo);
		wikiArticleTvSource = (TextView) convertView
				.findViewById(R.id.wikiArticleTvSource);
		wikiArticleTvDate = (TextView) convertView
				.findViewById(R.id.wikiArticleTvDate);
		return convertView;
	}

	@Override
	public void showData(int position,WikiMyArticleListRes itemData, View convertView) {
		if (itemData != null) {
			wikiArticleTvName.setText(itemData.getTitle());
			wikiArticleTvSummary.setText(itemData.getSummary());
			// The logo view is hidden for every item, and no image is ever loaded into it.
			wikiArticleIvLogo.setVisibility(View.GONE);
			if (!Handler_String.isBlank(itemData.getTopBoardName())) {
				wikiArticleTvSource.setText(itemData.getTopBoardName());
			}else{
				wikiArticleTvSource.setText("");
			}
			// Any exception while reading or formatting the update time leaves the date empty, and
			// the rest of the row is still shown.
			try {
				Handler_Time sdf = Handler_Time.getInstance(itemData
						.getUpdateTime());
				wikiArticleTvDate.setText(sdf.getYYYYMMDD());
			} catch (Exception e) {
				wikiArticleTvDate.setText("");
			}
		}

	}

}
