/*
 * Hosts the department list fragment for one hospital area and forwards the chosen department to
 * the schedule screen. It reads the register type, area id and optional clinic type from the
 * intent. From these it derives fragment arguments, and a config flag may force clinic type 9 when
 * none was given. A toolbar search item opens the search screen. onSelectDeptInfo packs the
 * department together with the register type and area into parameters for the next screen.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.response.hos.HosClinicListRes;
import com.wellebex.office.v1.listener.IDeptListListener;

public class RegOffListActivity extends WellebexBaseActivity implements IDeptListListener {
	
	private int registerType = -1;
	private long hosAreaId = 0L;
	/**
	 * null means no clinic-type argument is passed to the fragment.
	 */
	private Integer clinicType = null;
	
	@InjectView
	private Toolbar wellebexToolBar;
	
	private FragmentManager fragmentManager;
	
	/**
	 * Handles only the search item, returning true for it and false for every other item.
	 */
	Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			boolean bResult = false;
			switch (item.getItemId()) {
			case R.id.toolbarSearchBtn:
				bResult = true;
				openNewActivity(SearchActionContants.ACTION_SEARCH_MAIN_V1.val());
				break;
			}
			return bResult;
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_office_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		wellebexToolBar.inflateMenu(R.menu.wellebex_menu_search);
		wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);
		if(getInitData()) {
			initViewData();
		}
	}
	
	/**
	 * Only appointmentDayType is required. hosAreaId defaults to 0, and a missing clinicType
	 * arrives as -1 and is mapped to null.
	 */
	private boolean getInitData() {
		Intent intent = getIntent();
		if(intent != null) {
			registerType = intent.getIntExtra("appointmentDayType", -1);
			hosAreaId = intent.getLongExtra("hosAreaId", 0L);
			clinicType = intent.getIntExtra("clinicType", -1);
			if(clinicType == -1) {
				clinicType = null;
			}
			
			if(registerType == -1) {
				return false;
			}
			return true;
		}
		return false;
		
	}
	
	/**
	 * hasShift is 2 for register type 2 and 1 otherwise. Without a clinic type, the config key
	 * depends on the register type, and "1" sets clinicType to 9. For example, type 2 with
	 * isFilterNowHaveSchDept "1" yields isExpert 9 and hasShift 2.
	 */
	private void initViewData() {
		Integer hasShift;
		if(clinicType != null) {
			if(registerType == 2) {
				hasShift = 2;
			} else {
				hasShift = 1;
			}
		} else {
			String clinicFilterConig;
			if(registerType == 2) {
				hasShift = 2;
				clinicFilterConig = DynamicConfigUtil.getSysConfig("register", "2","isFilterNowHaveSchDept");
			} else {
				hasShift = 1;
				clinicFilterConig = DynamicConfigUtil.getSysConfig("register", "2","isFilterHaveSchDept");
			}
			
			if("1".equals(clinicFilterConig)) {
				clinicType = 9;
			}
		}
		
		Bundle bundle = new Bundle();
		bundle.putLong("hosAreaId", hosAreaId);
		// isExpert and hasShift are added only when clinicType is non-null; otherwise the bundle
		// carries just hosAreaId.
		if(clinicType != null) {
			bundle.putInt("isExpert", clinicType);
			bundle.putInt("hasShift", hasShift);
		}

		initFragment(R.id.deptOfficeContainer, R.string.wellebex_reg_offlist_fragment, bundle);
	}

	/**
	 * layoutId is the container, and fragmentClass names a string resource holding the Fragment
	 * class name. Reflection failures are logged and leave the container empty.
	 */
	private void initFragment(int layoutId, int fragmentClass, Bundle bundle) {
		String fragmentClassName;
		Class fragmentClazz;
		Fragment fragment;
		FragmentTransaction ft;
		try {
			fragmentClassName = this.getResources().getString(fragmentClass);
			if(fragmentManager == null) {
				fragmentManager = getSupportFragmentManager();
			}
			fragmentClazz = Class.forName(fragmentClassName);
			fragment = (Fragment) fragmentClazz.newInstance();
			if(bundle != null) {
				fragment.setArguments(bundle);
			}
			ft = fragmentManager.beginTransaction();
			if(fragment.isAdded()) {
				ft.show(fragment);
			} else {
				ft.add(layoutId, fragment);
			}
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	@Override
	public void onSelectDeptInfo(HosClinicListRes deptData) {
		BaseJSONObject param = new BaseJSONObject();
		param.put("clinicId", deptData.getDeptId());
		param.put("clinicName", deptData.getName());
		param.put("appointmentDayType", registerType);
		param.put("hosAreaId", hosAreaId);
		// Passes the department's resume flag on, together with its id and name, to the schedule
		// screen.
		param.put("clinicHasResume", deptData.isHaveResume());
		openNewActivity(RegisterActionContants.ACTION_REGISTER_DEPARTMENTSCH_V1.val(), param);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores register type and area under the same keys the intent uses.
		outState.putInt("appointmentDayType", registerType);
		outState.putLong("hosAreaId", hosAreaId);
		super.onSaveInstanceState(outState);
	}
	
}
