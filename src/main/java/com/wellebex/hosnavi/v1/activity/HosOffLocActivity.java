/*
 * Shows the list of locations for one hospital area, fetched from the server, and lets the user
 * filter it by name and open a map page for a chosen entry. initLayout reads the area id from the
 * launching intent, hooks up the search box and starts the request. A non-empty response is kept
 * in wholeOffLocList and passed to updateDatas, which builds the list adapter on first use and
 * refreshes it afterwards. Each text change filters wholeOffLocList into a new list, so searching
 * never alters the full response. Tapping a row packs that entry's name, address, picture URL and
 * point value into a JSON bundle for the map page.
 */
package com.wellebex.hosnavi.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HosNaviActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.hosnavi.v1.viewholder.HosOffLocSearchResultViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosOffLocRes;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：离院楼层分布页面
 *
 */
public class HosOffLocActivity extends WellebexBaseActivity implements
		CustomEditText.AfterTextChangedListener {
	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	/**输入框*/
	private CustomEditText offLocRtSearch;
	@InjectView
	private ListView offLocSearchPhLvResult;
	
	/**
	 * Created by the first updateDatas call and reused for every later refresh.
	 */
	private ListViewDataAdapter<HosOffLocRes> mAdapter;
	
	/**院区ID*/
	private long hosAreaId = 0;
	/**保存全部的数据*/
	private List<HosOffLocRes> wholeOffLocList ;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_hos_navi_offloc_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		initWholeView();
		if(getInitData()){
			// The listener is attached before the request starts, so typing before the response
			// arrives filters nothing while wholeOffLocList is still unset.
			offLocRtSearch.setAfterTextChangedListener(this);
			getHosNaviOffLocRes();
		}
	}
	
	/**
	 * 获取初始化数据
	 * @return 
	 */
	private boolean getInitData(){
		Intent intent=getIntent();
		if(intent!=null){
			// A missing "hosDistrictId" extra leaves the id at 0, which is still sent in the
			// request.
			hosAreaId = intent.getLongExtra("hosDistrictId", 0);
		}
		return true;
	}

	/**
	 * 获取离线地图导航数据
	 */
	public void getHosNaviOffLocRes() {
		this.startProgress();
		HosRequestManager.getHosNaviOffLocRes(this,this.hosAreaId,
				new IHttpRequestListener<HosOffLocRes>() {

					@Override
					public void onSuccess(HosOffLocRes data,
							List<HosOffLocRes> dataList, String html) {
						endProgress();
						// A null or empty list shows the empty view and leaves wholeOffLocList and
						// the adapter as they were.
						if (Handler_Verify.isListTNull(dataList)) {
							setViewByStatus(EMPTY_VIEW);
						} else {
							setViewByStatus(SUCCESS_VIEW);
							wholeOffLocList = dataList;
							updateDatas(dataList);
						}
					}

					@Override
					public void onFail(String kind, String errMsg) {
						endProgress();
						// Clicking the fail view re-runs the whole request, including the progress
						// indicator.
						setViewByStatus(FAIL_VIEW).setOnClickListener(
								new OnClickEffectiveListener() {

									@Override
									public void onClickEffective(View v) {
										getHosNaviOffLocRes();
									}
								});
					}
				});
	}

	private void updateDatas(List<HosOffLocRes> list) {
		if (mAdapter == null) {
			// The spacer header is added only once, inside this first-call block, and before
			// setAdapter, since older ListView versions reject headers added after an adapter is
			// set.
			View v = new View(this);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, (int) getResources()
							.getDimension(R.dimen.wellebex_dimen_large_spacing));
			v.setLayoutParams(params);
			v.setBackgroundColor(getResources().getColor(
					R.color.wellebex_app_color_bg));
			offLocSearchPhLvResult.addHeaderView(v);
			mAdapter = new ListViewDataAdapter<HosOffLocRes>();
			mAdapter.setViewHolderCreator(new ViewHolderCreator<HosOffLocRes>() {

				@Override
				public ViewHolderBase<HosOffLocRes> createViewHolder(int pos) {
					return new HosOffLocSearchResultViewHolder();
				}
			});
			offLocSearchPhLvResult.setAdapter(mAdapter);
			offLocSearchPhLvResult
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// With a header present, the adapter passed in wraps mAdapter, so
							// position 0 is the header and yields a null item; this check skips
							// it, and the other positions map to mAdapter's rows.
							if (parent.getAdapter().getItem(position) != null) {
								HosOffLocRes offLoc = (HosOffLocRes) parent
										.getAdapter().getItem(position);
								BaseJSONObject bundle = new BaseJSONObject();
								bundle.put("locationName", offLoc.getLocationName());
								bundle.put("locationAddr", offLoc.getLocationAddr());
								bundle.put("picUrl", offLoc.getPicUrl());
								bundle.put("pointValue", offLoc.getPointValue());
								openNewActivity(
										HosNaviActionContants.ACTION_HOSNAVI_OUTHOSMAP_V1
												.val(), bundle);
							}
						}
					});
		}

		mAdapter.refreshDataList(list);
	}
	
	@Override
	public void onTextChanged(String text) {
		// Matching is a case-sensitive substring test on the location name, and entries with a
		// null name never match; for example, with names "A1 ward" and "B2 ward", typing "ward"
		// keeps both and "A1" keeps only the first.
		if (text.length() > 0) {
			if (!Handler_Verify.isListTNull(wholeOffLocList)) {
				List<HosOffLocRes> list = new ArrayList<HosOffLocRes>();
				HosOffLocRes value;
				for (int i = 0; i < wholeOffLocList.size(); i++) {
					value = wholeOffLocList.get(i);
					if(value.getLocationName()!=null&&value.getLocationName().contains(text)){
						list.add(value);							
					}
				}
				updateDatas(list);
			}
		} else {
			// Clearing the box restores the full list held from the last successful response.
			updateDatas(wholeOffLocList);
		}
	}
}
