/*
 * Binds one hospital-area record to a list row: createView inflates the row layout and keeps its
 * logo, name and address views, and showData fills those cached views for each record. The logo is
 * loaded through Universal Image Loader's singleton from the record's picture id.
 */
package com.wellebex.district.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.v1.response.hos.HosAreaListRes;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 院区列表项
 */
public class DistrictListViewHolder extends
		ViewHolderBase<HosAreaListRes> {

	/**院区Logo*/
	private ImageView districtIvLogo;
	
	/**院区名称*/
	private TextView districtTvName;
	
	/**院区地址*/
	private TextView districtTvAddr;
	
	@Override
	public View createView(LayoutInflater layoutInflater) {
		// Inflating with a null root means the row is not attached to any parent here; the adapter
		// places it.
		View convertView = layoutInflater.inflate(R.layout.wellebex_item_district_list_v1, null);
		districtIvLogo = (ImageView) convertView.findViewById(R.id.districtIvLogo);
		districtTvName = (TextView) convertView.findViewById(R.id.districtTvName);
		districtTvAddr = (TextView) convertView.findViewById(R.id.districtTvAddr);
		return convertView;
	}

	@Override
	public void showData(int position, HosAreaListRes itemData, View convertView) {
		
		//设置院区图标
		ImageLoader.getInstance().displayImage(itemData.getDistPicId(), districtIvLogo);
		
		//设置院区名称
		districtTvName.setText(itemData.getDistName());
		
		//设置院区地址
		if(itemData.getAddress() != null){
			districtTvAddr.setText(itemData.getAddress());
		}else{
			// Setting an empty string instead of skipping the call stops a reused row from keeping
			// an earlier record's address.
			districtTvAddr.setText("");
		}
		
	}

}
