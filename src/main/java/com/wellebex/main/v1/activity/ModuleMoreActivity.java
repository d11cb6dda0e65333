/*
 * Builds a grid of navigation tiles from the NaviItemDB list passed in under "moduleList", and
 * uses "moduleTitle" as the screen title. initLayout sets the toolbar, reads both extras, and
 * calls initViewData only when the list is not empty. initViewData splits the list into rows of a
 * configured number of columns, with each tile a fixed share of the screen width. Each tile's
 * corner badge carries a start time, an end time and an image as its tag, and updateCornerLogo
 * reads these to decide whether the badge shows. onSaveInstanceState stores the same two keys, and
 * initBundle reads them back to rebuild the grid after the activity is recreated.
 */
package com.wellebex.main.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.main.v1.entity.db.NaviItemDB;
import com.wellebex.main.v1.listener.NaviItemOnClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 更多界面
 */
public class ModuleMoreActivity extends WellebexBaseActivity {
	@InjectView
	private LinearLayout moreNaviGroup;

	@InjectView
	private Toolbar wellebexToolBar;

	/** 传入的模块列表 */
	private ArrayList<NaviItemDB> extraNaviItems = null;

	/** 标题 */
	private String title;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_more_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		if (getInitData()) {
			initViewData();
		}
	}

	/**
	 * 获取数据
	 * 
	 * @return boolean 是否有数据
	 */
	private boolean getInitData() {
		// Returns false when there is no intent or the list is null or empty, so initLayout then
		// leaves the grid empty.
		Intent intent = getIntent();
		if (intent != null) {
			extraNaviItems = intent.getParcelableArrayListExtra("moduleList");
			title = intent.getStringExtra("moduleTitle");
			setTitle(title);
			return !Handler_Verify.isListTNull(extraNaviItems);
		} else {
			return false;
		}
	}

	/**
	 * 加载数据
	 */
	private void initViewData() {
		// Falls back to 3 columns when the integer resource cannot be read.
		int column = 3;
		try {
			column = getResources().getInteger(R.integer.wellebex_navi_column_num);
		} catch (Exception e) {
		}
		// Tiles share the full screen width, for example 1080 px / 3 = 360 px each.
		int itemWidth = PixValue.width() / column;
		int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		try {
			itemHeight = getResources().getDimensionPixelSize(R.dimen.wellebex_main_navi_item_height);
		} catch (Exception e) {
		}
		// Ceiling division: 7 items in 3 columns gives 7/3 = 2 with remainder 1, so 3 rows.
		int row;
		if (extraNaviItems.size() % column == 0) {
			row = extraNaviItems.size() / column;
		} else {
			row = (extraNaviItems.size() / column) + 1;
		}
		// Clearing first means a second call, for example from initBundle, replaces the rows
		// instead of appending to them.
		moreNaviGroup.removeAllViews();
		for (int i = 0; i < row; i++) {
			LinearLayout rowLinear = new LinearLayout(this);
			rowLinear.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < column; j++) {
				// Ends the last, partial row: with 7 items the third row holds only index 6.
				if (column * i + j >= extraNaviItems.size()) {
					break;
				}
				NaviItemDB navi = extraNaviItems.get(column * i + j);
				// A null entry is skipped without a placeholder, so the later tiles in that row
				// move left.
				if (navi != null) {
					View naviItem = getLayoutInflater().inflate(R.layout.wellebex_item_main_navi_common_v1, null);
					ImageView naviLogo = ((ImageView) naviItem.findViewById(R.id.mainNaviLogo));
					ImageView naviCorner = ((ImageView) naviItem.findViewById(R.id.mainNaviCorner));
					TextView naviTitle = ((TextView) naviItem.findViewById(R.id.mainNaviTitle));
					// A resource id of 0 means there is no local drawable, so the image URL is
					// loaded through ImageLoader.
					if (navi.getImgResId() == 0) {
						ImageLoader.getInstance().displayImage(navi.getImg(), naviLogo);
					} else {
						naviLogo.setImageResource(navi.getImgResId());
					}
					if (naviCorner.getLayoutParams() != null) {
						// The badge is a square one third of the tile width, for example 360 / 3 =
						// 120 px.
						naviCorner.getLayoutParams().width = itemWidth / 3;
						naviCorner.getLayoutParams().height = itemWidth / 3;
					}
					// Keys "1", "2" and "3" must match the optString keys read in
					// updateCornerLogo.
					BaseJSONObject param = new BaseJSONObject();
					param.put("1", navi.getMinImgStime());
					param.put("2", navi.getMinImgEtime());
					param.put("3", navi.getMinImg());
					naviCorner.setTag(param);
					updateCornerLogo(naviCorner);
					naviTitle.setText(navi.getTitle());
					naviItem.setOnClickListener(new NaviItemOnClickListener(this, navi.getAppCode(), navi.getLinkType(), navi.getLink(), navi.getTitle()));
					naviItem.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
					rowLinear.addView(naviItem);
				}
			}
			moreNaviGroup.addView(rowLinear);
		}
		moreNaviGroup.invalidate();
	}

	/**
	 * 更新导航图标icon事件
	 * 
	 * @param cornerLogo
	 */
	private void updateCornerLogo(ImageView cornerLogo) {
		// Shows the badge only when all three tag values are non-blank and the current time lies
		// strictly between the parsed start and end; a parse exception or any other case leaves it
		// INVISIBLE, so the tile layout keeps its space.
		if (cornerLogo.getTag() != null && cornerLogo.getTag() instanceof BaseJSONObject) {
			BaseJSONObject param = (BaseJSONObject) cornerLogo.getTag();
			String minImgStime = param.optString("1");
			String minImgEtime = param.optString("2");
			String minImg = param.optString("3");
			if (!Handler_String.isBlank(minImgStime) && !Handler_String.isBlank(minImgEtime) && !Handler_String.isBlank(minImg)) {
				try {
					long currentTime = System.currentTimeMillis();
					if (currentTime > Handler_Time.getInstance(minImgStime).getTimeInMillis() && currentTime < Handler_Time.getInstance(minImgEtime).getTimeInMillis()) {
						ImageLoader.getInstance().displayImage(minImg, cornerLogo, Handler_Image.getImageOptions(-1));
						cornerLogo.setVisibility(View.VISIBLE);
						return;
					}
				} catch (Exception e) {
				}
			}
		}
		cornerLogo.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys match the intent extras read in getInitData, so initBundle can restore the
		// same state.
		outState.putString("moduleTitle", title);
		outState.putParcelableArrayList("moduleList", extraNaviItems);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		extraNaviItems = savedInstanceState.getParcelableArrayList("moduleList");
		title = savedInstanceState.getString("moduleTitle");
		setTitle(title);
		if (!Handler_Verify.isListTNull(extraNaviItems)) {
			initViewData();
		}
	}
}
