/*
 * Builds one row of a module list. createView inflates the layout and keeps the name view, and
 * showData writes the item's name into it, so createView must run first on the same instance.
 */
package com.wellebex.wiki.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.v1.response.wiki.WikiMoudleDetailRes;

/**
 * 
 * 描述: 模块列表
 */
public class WikiMoudleListViewHolder extends
		ViewHolderBase<WikiMoudleDetailRes> {

	private TextView wikiModuleTvName;

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(
				R.layout.wellebex_item_wiki_moudle_listview_v1, null);
		wikiModuleTvName = (TextView) convertView
				.findViewById(R.id.wikiModuleTvName);

		return convertView;
	}

	@Override
	public void showData(int position,
			WikiMoudleDetailRes itemData, View convertView) {

		// itemData must be non-null here, because its name is read without a check.
		wikiModuleTvName.setText(itemData.getName());

	}
}
