/*
 * Builds one row of the search result list from an article digest and shows only its title.
 * createView inflates the layout and keeps the title view, and showData sets the title when the
 * item is not null.
 */
package com.wellebex.wiki.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.v1.response.wiki.WikiArticleDigestRes;

/**
 * 
 * 描述: 搜索结果列表
 */
public class WikiResultListViewHolder extends
		ViewHolderBase<WikiArticleDigestRes> {

	private TextView wikiArticleTvName;

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(
				R.layout.wellebex_item_wiki_search_result_item_v1, null);
		// The title field is bound to the view with id wikiSearchResultItem, not wikiArticleTvName
		// as in the other article holders.
		wikiArticleTvName = (TextView)convertView.findViewById(R.id.wikiSearchResultItem);
		return convertView;
	}

	@Override
	public void showData(int position,
			WikiArticleDigestRes itemData, View convertView) {
		if (itemData != null) {
			wikiArticleTvName.setText(itemData.getTitle());
		}
	}
}
