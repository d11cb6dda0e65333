/*
 * Shows the body parts loaded by the base tab as a plain text list. A tapped row goes to the base
 * class's selection, which adds the chosen sex and passes everything to the host.
 */
package com.wellebex.iguide.v1.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.netbus.v1.response.iguide.BodyRegionsRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能分诊：人体部位列表
 */
public class IguideBodyListFragment extends IguideBodyTabFragment {

	@InjectView
	private ListView iguideBodyListView;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_iguide_body_list_v1;
	}

	@Override
	protected void showBodyParts(final List<BodyRegionsRes> bodyParts) {
		List<String> names = new ArrayList<String>();
		// A null list gives an empty adapter rather than an error.
		for (int i = 0; bodyParts != null && i < bodyParts.size(); i++) {
			names.add(bodyParts.get(i).getBodyPartName());
		}
		// Names are added in the same order as bodyParts, so a row's position is also its index in
		// bodyParts, which the click handler relies on.
		iguideBodyListView.setAdapter(new ArrayAdapter<String>(mParent, R.layout.wellebex_item_iguide_text_v1, names));
		iguideBodyListView.setOnItemClickListener(new OnItemClickEffectiveListener() {

			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
				// Reads the bodyParts captured from this call; a later call replaces both the
				// adapter and the listener, keeping them in step.
				selectBodyPart(bodyParts.get(position).getBodyPartId(), bodyParts.get(position).getBodyPartName());
			}
		});
	}
}
