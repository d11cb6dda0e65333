/*
 * Hosts a fragment listing the doctors of one department, configured by three Intent extras: a
 * navigation flag, a section id and a district id. The flag chooses the toolbar: in navigation
 * mode the screen gets a fixed title and a department-detail button, and otherwise it gets a
 * search button. The fragment class comes from a string resource, is built by reflection and
 * receives the ids as arguments. Selecting a doctor through IOfficeDocListener opens the doctor
 * detail screen. All three values are saved and restored, and a restore rebuilds the fragment
 * arguments.
 */
package com.wellebex.hosinfo.v1.activity;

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
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.response.hos.HosDoctorListPageDocRes;
import com.wellebex.office.v1.listener.IOfficeDocListener;

/**
 * 科室医生列表页面
 *
 */
public class HosDocListActivity extends WellebexBaseActivity implements IOfficeDocListener {

	private boolean				isFromNavi	= false;
	/**
	 * A missing section or district id stays 0, the default for both the Intent read and the
	 * saved-state read.
	 */
	private long				sectionId	= 0;
	private long				hosAreaId	= 0;

	private FragmentManager		fragmentManager;
	//组件
	@InjectView
	private Toolbar				wellebexToolBar;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_hos_info_doc_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);

		if (getIntentData()) {
			initToolBarBtn();
			initViewData();
		}
	}

	/**
	 * Always returns true, so the menu and fragment are set up even without extras, with both ids
	 * left at 0.
	 */
	private boolean getIntentData() {
		Intent it = getIntent();
		if (null != it) {
			isFromNavi = it.getBooleanExtra("hosIntroIsNavi", false);
			sectionId = it.getLongExtra("sectionId", 0);
			hosAreaId = it.getLongExtra("hosAreaId", 0);

			if (isFromNavi) {
				setTitle(getString(R.string.wellebex_intro_hosoffdoc_name));
			}
		}

		return true;
	}

	private void initToolBarBtn() {
		if (isFromNavi) {
			// 菜单 - 导航
			wellebexToolBar.inflateMenu(R.menu.wellebex_menu_offdet);
			wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					boolean handled = false;
					if (item.getItemId() == R.id.toolbarOffDetBtn) {
						BaseJSONObject bundle = new BaseJSONObject();
						bundle.put("hosIntroIsNavi", isFromNavi);
						bundle.put("sectionId", sectionId);
						bundle.put("hosAreaId", hosAreaId); // 院区id

						openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSOFFDETAIL_V1.val(), bundle);

						handled = true;
					}
					// True only for the detail button; any other item is reported as not handled.
					return handled;
				}
			});
		} else {
			// 菜单 - 搜索
			wellebexToolBar.inflateMenu(R.menu.wellebex_menu_search);
			wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					boolean handled = false;
					final int id = item.getItemId();
					if (id == R.id.toolbarSearchBtn) {
						openNewActivity(SearchActionContants.ACTION_SEARCH_MAIN_V1.val());
						handled = true;
					}

					return handled;
				}
			});
		}
	}

	private void initViewData() {
		//参数
		Bundle bundle = new Bundle();
		bundle.putLong("sectionId", sectionId);
		// A district id of -1 is sent to the fragment as 0, while any other value such as 5 passes
		// unchanged; the field itself keeps -1.
		bundle.putLong("hosAreaId", hosAreaId==-1?0:hosAreaId);
		bundle.putBoolean("hosIntroIsNavi", isFromNavi);
		//页面
		initFragment(R.id.hInfoDocContainer, R.string.wellebex_hosinfo_doclist_fragment, bundle);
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
			if (fragmentManager.findFragmentById(containerId) != null) {
				return;
			}
			// A failed lookup or instantiation is caught below and only logged, which leaves the
			// container empty.
			Class<?> fragmentClass = Class.forName(classFullName);
			Fragment fragment = (Fragment) fragmentClass.newInstance();
			if (bundle != null) {
				fragment.setArguments(bundle);
			}
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// The fragment is always new here, so it is always added; a fragment the system has
			// already restored into the container is kept and no second copy is created.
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

	@Override
	public void onSelectOfficeDocInfo(HosDoctorListPageDocRes officeDoc) {
		// 点击列表跳转医生详情页面
		BaseJSONObject bundle = new BaseJSONObject();
		bundle.put("docId", officeDoc.getDocId()); // id
		bundle.put("docName", officeDoc.getName()); // 名称
		bundle.put("docTitle", officeDoc.getTitleShown()); // 职称
		bundle.put("docPhoto", officeDoc.getHeadPhoto()); // 照片
		bundle.put("sectionName", officeDoc.getSectName()); // 科室名称
		bundle.put("sectionId", officeDoc.getSectId()); // 科室id
		bundle.put("docGoodAt", officeDoc.getGoodAt()); // 擅长
		// The followed flag and schedule display are fixed to false and the day type to 1 for
		// every doctor. hosAreaId is passed as stored, without the -1 to 0 mapping that
		// initViewData applies.
		bundle.put("docIsFocused", false); // 是否已关注（false未关注）
		bundle.put("appointmentShowSch", false); // 不显示排班
		bundle.put("appointmentDayType", 1);
		bundle.put("hosAreaId", hosAreaId); // 院区id
		openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDOCDETAIL_V1.val(), bundle);
	}

	//***********************
	//****** 页面状态恢复
	//***********************

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("hosIntroIsNavi", isFromNavi);

		outState.putLong("sectionId", sectionId);
		outState.putLong("hosAreaId", hosAreaId);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		// Reads the same keys onSaveInstanceState writes, with the Intent's defaults. initViewData
		// then runs unconditionally, and initFragment returns early if a fragment already fills
		// the container.
		isFromNavi = savedInstanceState.getBoolean("hosIntroIsNavi", false);

		sectionId = savedInstanceState.getLong("sectionId", 0);
		hosAreaId = savedInstanceState.getLong("hosAreaId", 0);

		initViewData();
	}

}
