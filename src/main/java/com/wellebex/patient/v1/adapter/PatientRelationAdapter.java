/*
 * Feeds relation strings to a list view and shows a check icon on at most one row, the one whose
 * position equals checkedPosition. clickPosition only records the position. Rows change when the
 * caller triggers a redraw, and getView then compares each row's position with the stored value.
 */
package com.wellebex.patient.v1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;

import java.util.List;

/**
 * 关系列表，选中的一项显示勾选
 */
public class PatientRelationAdapter extends BaseAdapter {

	private List<String> relations;
	/**
	 * -1 matches no row, so nothing is checked before the first clickPosition call.
	 */
	private int checkedPosition = -1;

	public PatientRelationAdapter(List<String> relations) {
		this.relations = relations;
	}

	/** 标记选中项，调用方随后 notifyDataSetChanged */
	public void clickPosition(int position) {
		checkedPosition = position;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty view instead of failing.
		return relations == null ? 0 : relations.size();
	}

	@Override
	public String getItem(int position) {
		return relations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A view is inflated only when none is offered for recycling. A recycled row keeps its
			// old state, so the text and icon visibility below must be set on every call.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_patient_relation_v1, parent, false);
		}
		((TextView) convertView.findViewById(R.id.patTvRelationItem)).setText(getItem(position));
		ImageView checked = (ImageView) convertView.findViewById(R.id.patIvRelationItemChecked);
		// INVISIBLE keeps the icon's space, unlike GONE, so the text does not shift when the check
		// moves.
		checked.setVisibility(position == checkedPosition ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
