/*
 * Builds one grid cell for a wiki board. The constructor reads the column count, createView
 * inflates the cell and sizes it to one column's share of the screen width, and showData loads the
 * board logo and sets its name.
 */
package com.wellebex.wiki.v1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.PixValue;
import com.wellebex.netbus.v1.response.wiki.WikiBoardRes;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 描述: 知识圈板块列表
 */
public class WikiBoardListViewHolder extends ViewHolderBase<WikiBoardRes> {

	private ImageView wikiBoardIvLogo;
	private TextView wikiBoardTvName;
	private int colNum;

	public WikiBoardListViewHolder(Context context) {
		try {
			colNum = context.getResources().getInteger(
					R.integer.wellebex_wiki_column_num);
		} catch (Exception e) {
			// Any failure while reading the integer resource falls back to three columns.
			colNum = 3;
		}
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(
				R.layout.wellebex_item_wiki_main_gridview_v1, null);
		wikiBoardIvLogo = (ImageView) convertView
				.findViewById(R.id.wikiBoardIvLogo);
		wikiBoardTvName = (TextView) convertView
				.findViewById(R.id.wikiBoardTvName);
		// The width is PixValue.m.widthPixels divided by colNum using integer division. For
		// example, 1080 and 3 give 360 pixels per cell, while 1080 and 7 give 154 and drop the
		// remainder. The height wraps the cell's content.
		convertView.setLayoutParams(new AbsListView.LayoutParams(PixValue.m.widthPixels
				/ colNum, AbsListView.LayoutParams.WRAP_CONTENT));
		return convertView;
	}

	@Override
	public void showData(int position,
			WikiBoardRes itemData, View convertView) {
		if (itemData != null) {
			// Universal Image Loader loads the logo from its URI into the view.
			ImageLoader.getInstance().displayImage(itemData.getLogo(),
					wikiBoardIvLogo);
			wikiBoardTvName.setText(itemData.getName());
		}

	}
}
