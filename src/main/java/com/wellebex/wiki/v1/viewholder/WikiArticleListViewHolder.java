/*
 * Builds and fills one row of an article digest list. createView inflates the layout and keeps the
 * title, summary and logo views in fields, and showData copies the item's title and summary into
 * them, so createView must run first on the same instance.
 */
package com.wellebex.wiki.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.v1.response.wiki.WikiArticleDigestRes;

/**
 * 
 * 描述: 文章列表
 */
public class WikiArticleListViewHolder extends
		ViewHolderBase<WikiArticleDigestRes> {

	private TextView wikiArticleTvName;
	private TextView wikiArticleTvSummary;
	private ImageView wikiArticleIvLogo;

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(
				R.layout.wellebex_item_wiki_article_list_v1, null);
		wikiArticleTvName = (TextView) convertView
				.findViewById(R.id.wikiArticleTvName);
		wikiArticleTvSummary = (TextView) convertView
				.findViewById(R.id.wikiArticleTvSummary);
		wikiArticleIvLogo = (ImageView) convertView
				.findViewById(R.id.wikiArticleIvLogo);
		return convertView;
	}

	@Override
	public void showData(int position,
			WikiArticleDigestRes itemData, View convertView) {
		// A null item leaves the row's views as they were.
		if (itemData != null) {
			wikiArticleTvName.setText(itemData.getTitle());
			wikiArticleTvSummary.setText(itemData.getSummary());
			// The logo is hidden for every item, and no image is bound.
			wikiArticleIvLogo.setVisibility(View.GONE);
		}

	}
}
