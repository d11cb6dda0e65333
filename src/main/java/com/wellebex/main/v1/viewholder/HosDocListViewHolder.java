/*
 * Fills one row of a doctor list. createView inflates the row and keeps its avatar, name,
 * department and right-divider views in fields. showData then binds a DoctorItemDB into those same
 * views for a given position. The avatar loads through the shared ImageLoader with the options
 * passed in, and the item count given at construction decides which row shows the divider.
 */
package com.wellebex.main.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.main.v1.entity.db.DoctorItemDB;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HosDocListViewHolder extends ViewHolderBase<DoctorItemDB> {

	private RoundedImageView mainDocIvLogo;
	private TextView mainDocTvName;
	private TextView mainDocTvSection;
	private View mainDocDivideRight;
	private DisplayImageOptions options;
	/**
	 * Must equal the number of rows, because showData compares each position against it; it is
	 * fixed once the holder is built.
	 */
	private int totalCount;
	
	public HosDocListViewHolder(DisplayImageOptions options, int totalCount) {
		this.options = options;
		this.totalCount = totalCount;
	}
	
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(R.layout.wellebex_item_main_doc_v1, null);
		mainDocIvLogo = (RoundedImageView) convertView.findViewById(R.id.mainDocIvLogo);
		mainDocTvName = (TextView) convertView.findViewById(R.id.mainDocTvName);
		mainDocTvSection = (TextView) convertView.findViewById(R.id.mainDocTvSection);
		mainDocDivideRight = convertView.findViewById(R.id.mainDocDivideRight);
		return convertView;
	}

	@Override
	public void showData(int position, DoctorItemDB itemData, View convertView) {
		// 加载医生头像
		ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), mainDocIvLogo, options);
		
		// 加载名称
		mainDocTvName.setText(itemData.getName());
		
		// 加载科室
		mainDocTvSection.setText(itemData.getSectName());
		
		// 常用医生分割线
		if (position != totalCount - 1) {
			// Only the last row shows the divider: with totalCount 4, positions 0 to 2 hide it and
			// position 3 shows it.
			mainDocDivideRight.setVisibility(View.GONE);
		} else {
			mainDocDivideRight.setVisibility(View.VISIBLE);
		}
	}

}
