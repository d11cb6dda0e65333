/*
 * Builds one row of the recommended-department list. createView inflates the row and caches its
 * two text views, and showData fills them for each item, so createView must run before showData on
 * the same holder.
 */
package com.wellebex.iguide.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.v1.response.iguide.IguideDeptRes;

/**
 * 导诊结果：推荐科室列表项
 */
public class ResultListViewHolder extends ViewHolderBase<IguideDeptRes> {

	/** 科室名称 */
	private TextView checkResultTvDept;

	/** 院区名称 */
	private TextView checkResultTvDist;

	@Override
	public View createView(LayoutInflater layoutInflater) {
		// Inflated without a parent, so the inflater applies no layout params from the row's root.
		View convertView = layoutInflater.inflate(R.layout.wellebex_item_checkresult_v1, null);
		checkResultTvDept = (TextView) convertView.findViewById(R.id.checkResultTvDept);
		checkResultTvDist = (TextView) convertView.findViewById(R.id.checkResultTvDist);
		return convertView;
	}

	@Override
	public void showData(int position, IguideDeptRes itemData, View convertView) {
		checkResultTvDept.setText(itemData.getDeptName());
		// A null district name shows empty text, so a reused row does not keep the previous item's
		// name.
		checkResultTvDist.setText(itemData.getHosDistName() == null ? "" : itemData.getHosDistName());
	}
}
