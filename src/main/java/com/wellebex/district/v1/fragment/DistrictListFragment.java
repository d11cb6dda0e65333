/*
 * Shows a list of hospital areas passed in through the fragment arguments and hands the tapped
 * entry to the hosting parent. getInitData reads the "hosAreaList" parcelable list, and only when
 * that list passes the Handler_Verify.isListTNull check does initLayout build an adapter whose
 * rows are drawn by DistrictListViewHolder and attach a click listener. A click reaches the parent
 * only if mParent implements IDistrictSelectListener.
 */
package com.wellebex.district.v1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.district.v1.listener.IDistrictSelectListener;
import com.wellebex.district.v1.viewholder.DistrictListViewHolder;
import com.wellebex.netbus.v1.response.hos.HosAreaListRes;

import java.util.ArrayList;

/**
 * 院区列表页面
 */
public class DistrictListFragment extends WellebexBaseFragment {

	/**院区列表项*/
	@InjectView
	private ListView districtLvList;
	
	/**院区列表信息*/
	private ArrayList<HosAreaListRes> hosAreaList = null;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_district_list_v1;
	}

	@Override
	protected void initLayout() {
		// When the arguments are missing or the list fails the check, the ListView is left with no
		// adapter and no click listener.
		if(getInitData()){
			
			//设置院区列表
			ListViewDataAdapter<HosAreaListRes> mAdapter = new ListViewDataAdapter<HosAreaListRes>();
			mAdapter.setViewHolderCreator(new ViewHolderCreator<HosAreaListRes>() {
				@Override
				public ViewHolderBase<HosAreaListRes> createViewHolder(int position) {
					return new DistrictListViewHolder();
				}
			});
			// The adapter is filled with the same list the click handler later bounds-checks
			// against.
			mAdapter.refreshDataList(hosAreaList);
			districtLvList.setAdapter(mAdapter);
			
			//设置列表项点击事件
			districtLvList.setOnItemClickListener(new OnItemClickEffectiveListener() {
				@Override
				public void onItemClickEffective(AdapterView<?> parent,
						View view, int position, long id) {
					// With 3 areas only positions 0 to 2 pass; any other position, or a parent
					// without the listener interface, makes the click do nothing.
					if(position >= 0 && position < hosAreaList.size() 
							&& mParent instanceof IDistrictSelectListener){
						((IDistrictSelectListener)mParent).onSelectDistriceInfo((HosAreaListRes)parent.getItemAtPosition(position));
					}
				}
			});
		}
	}

	/**
	 * 初始化数据
	 * @return
	 */
	private boolean getInitData() {
		Bundle data = getArguments();
		if(data != null){
			// Bundle.getParcelableArrayList returns null when the key is absent.
			hosAreaList = data.getParcelableArrayList("hosAreaList");
			if(!Handler_Verify.isListTNull(hosAreaList)){
				return true;
			}
		}
		return false;
	}

}
