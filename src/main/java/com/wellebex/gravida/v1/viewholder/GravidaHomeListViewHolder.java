/*
 * Grid cell holder for the pregnancy home list. The constructor reads a column count from
 * resources, and createView inflates one cell sized to an equal share of the screen width.
 * showData then fills that cell's cached image and title views for one item.
 */
package com.wellebex.gravida.v1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.PixValue;
import com.wellebex.netbus.v1.response.gravida.GravidaHomeRes;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 孕媽首页列表
 * 
 */
public class GravidaHomeListViewHolder extends ViewHolderBase<GravidaHomeRes> {

	private ImageView					gravidaHomeIvLogo;
	private TextView					gravidaHomeTvName;

	// 列数 xml中定义
	private int						colNum;

	/**
	 * If the resource lookup throws for any reason, three columns are used instead.
	 */
	public GravidaHomeListViewHolder(Context context) {
		try {
			colNum = context.getResources().getInteger(R.integer.wellebex_gravida_column_num);
		} catch (Exception e) {
			colNum = 3;//默认三列
		}
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(R.layout.wellebex_item_gravida_main_gridview_v1, null);

		gravidaHomeIvLogo = (ImageView) convertView.findViewById(R.id.gravidaHomeIvLogo);
		gravidaHomeTvName = (TextView) convertView.findViewById(R.id.gravidaHomeTvName);

		// Integer division of the screen width by the column count: 1080 px across 3 columns gives
		// cells 360 px wide, while the height follows the content.
		convertView.setLayoutParams(new AbsListView.LayoutParams(PixValue.m.widthPixels / colNum,// 按列数平分
									ViewGroup.LayoutParams.WRAP_CONTENT));

		return convertView;
	}

	@Override
	public void showData(int position, GravidaHomeRes itemData, View convertView) {
		// A null item leaves the views exactly as they were.
		if (null != itemData) {

			ImageLoader.getInstance().displayImage(itemData.getImgUrl(), gravidaHomeIvLogo);

			gravidaHomeTvName.setText(itemData.getTitle());
		}
	}
}
