/*
 * Hosts a district-picker fragment and routes the chosen district to the next screen. The
 * selection type and district list come from the Intent or from saved state, and the fragment is
 * created only when the type is set and the list is non-empty. The fragment class is named in a
 * string resource and built by reflection, and it gets the list as its arguments. The activity
 * implements IDistrictSelectListener, and onSelectDistriceInfo opens either the department list or
 * the doctor list depending on the type.
 */
package com.wellebex.hosinfo.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.district.v1.listener.IDistrictSelectListener;
import com.wellebex.netbus.v1.response.hos.HosAreaListRes;

import java.util.ArrayList;

/**
 * 院区列表
 *
 */
public class HosDistrictListActivity extends WellebexBaseActivity implements IDistrictSelectListener {
	private ArrayList<HosAreaListRes>	hosAreaList		= null;
	/**
	 * -1 marks a missing type; it is the default for both the Intent read and the saved-state
	 * read.
	 */
	private int									introType		= -1;

	private FragmentManager						fragmentManager;
	//界面
	@InjectView
	private Toolbar								wellebexToolBar;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_hos_info_district_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);

		if (getInitData()) {
			initViewData();
		}
	}

	private boolean getInitData() {
		Intent it = getIntent();
		if (null != it) {
			introType = it.getIntExtra("hosIntroSelectType", -1);
			hosAreaList = it.getParcelableArrayListExtra("hosAreaList");

		}

		return (introType != -1 && !Handler_Verify.isListTNull(hosAreaList));// 1 科室 2 医生
	}

	@Override
	public void onSelectDistriceInfo(HosAreaListRes districeInfo) {

		BaseJSONObject bundle = new BaseJSONObject();
		// Only the district id is passed on; for any type other than 1 or 2, nothing is opened.
		bundle.put("hosAreaId", districeInfo.getHosDistId());

		if (introType == 1) {
			openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSOFFLIST_V1.val(), bundle);
		} else if (introType == 2) {
			openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDOCLIST_V1.val(), bundle);
		}
	}

	private void initViewData() {
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("hosAreaList", hosAreaList);

		initFragment(R.id.hosDistrictContainer, R.string.wellebex_hosinfo_districtlist_fragment, bundle);
	}

	/**
	 * 加载Fragment
	 * 
	 * @param containerId
	 *            fragment的根布局id
	 * @param fragmentRId
	 *            string.xml资源文件
	 * @param bundle
	 *            fragment的参数bundle，可为null
	 */
	private void initFragment(int containerId, int fragmentRId, Bundle bundle) {
		try {
			String classFullName = getResources().getString(fragmentRId);
			if (fragmentManager == null) {
				fragmentManager = getSupportFragmentManager();
			}
			// If the container already holds a fragment, for example one the system restored after
			// recreation, no new one is built.
			if (fragmentManager.findFragmentById(containerId) != null) {
				return;
			}
			// Reflection failures, such as an unknown class name, are caught below and only
			// logged, which leaves the container empty.
			Class<?> fragmentClass = Class.forName(classFullName);
			Fragment fragment = (Fragment) fragmentClass.newInstance();
			if (bundle != null) {
				fragment.setArguments(bundle);
			}
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (fragment.isAdded()) {
				fragmentTransaction.show(fragment);
			} else {
				fragmentTransaction.add(containerId, fragment);
			}
			// Allows the commit even after state has been saved, where a plain commit would throw.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	//***********************
	//****** 页面状态恢复
	//***********************

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("hosIntroSelectType", introType);
		outState.putParcelableArrayList("hosAreaList", hosAreaList);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		hosAreaList = savedInstanceState.getParcelableArrayList("hosAreaList");
		introType = savedInstanceState.getInt("hosIntroSelectType", -1);

		// 数据有效时才加载页面
		if (introType != -1 && !Handler_Verify.isListTNull(hosAreaList)) {
			// Same validity check as getInitData, so an incomplete saved state loads no fragment.
			initViewData();
		}

		// The base class restore runs after the fragment load has been requested.
		super.initBundle(savedInstanceState);
	}
}
