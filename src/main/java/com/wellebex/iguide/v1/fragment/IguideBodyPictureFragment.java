/*
 * Draws the body image and lays clickable regions over it, built from each body part's coordinate
 * string. A tap on a region goes through the base tab's selection with that region's id and name.
 * The image and listener are set up in initLayout, after the base class has read its tab position
 * and registered for tab events.
 */
package com.wellebex.iguide.v1.fragment;

import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.response.iguide.BodyRegionsRes;
import com.wellebex.ui.medclientuikit.BodyPartData;
import com.wellebex.ui.medclientuikit.BodyPartView;
import com.wellebex.ui.medclientuikit.IBodyPartClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能分诊：人体图，点中部位即选中
 */
public class IguideBodyPictureFragment extends IguideBodyTabFragment implements IBodyPartClickListener {

	@InjectView
	private BodyPartView iguideBodyPartView;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_iguide_body_picture_v1;
	}

	@Override
	protected void initLayout() {
		// Keeps the base work of reading the tab position and registering on the EventBus.
		super.initLayout();
		iguideBodyPartView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wellebex_iguide_body));
		iguideBodyPartView.setListener(this);
	}

	@Override
	protected void showBodyParts(List<BodyRegionsRes> bodyParts) {
		List<BodyPartData> dataList = new ArrayList<BodyPartData>();
		for (int i = 0; bodyParts != null && i < bodyParts.size(); i++) {
			BodyRegionsRes res = bodyParts.get(i);
			// 没有图上区域的部位只在列表里出现
			if (!Handler_String.isBlank(res.getBodyPartCoords())) {
				// BodyPartData parses the coordinate text, and the id and name are copied onto it
				// so that a tap can report them back.
				BodyPartData data = BodyPartData.fromString(res.getBodyPartCoords());
				data.setId(res.getBodyPartId());
				data.setName(res.getBodyPartName());
				dataList.add(data);
			}
		}
		// Replaces the view's regions on each call; parts without coordinates simply have no
		// region.
		iguideBodyPartView.setDataList(dataList);
	}

	@Override
	public void onBodyPartClicked(long id, String name, PointF anchor) {
		// The anchor point is ignored; only the id and name go onward.
		selectBodyPart(id, name);
	}
}
