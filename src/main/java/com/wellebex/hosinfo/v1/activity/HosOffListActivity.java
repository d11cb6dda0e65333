/*
 * Shows a hospital's department directory. It reads an area id and a navigation flag from the
 * launching intent, requests the department categories, and then mounts one of two fragments in
 * the container depending on how many categories come back. The fragment is built by reflection
 * from a class name held in a string resource, and it gets the area id as an argument. When
 * onSelectOfficeInfo is called, the navigation flag read at start decides whether a doctor-list
 * screen or a department-detail screen opens. A failed request turns the fail view into a retry
 * button that repeats the request.
 */
package com.wellebex.hosinfo.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosOffCategoryRes;
import com.wellebex.netbus.v1.response.hos.HosOffListRes;
import com.wellebex.office.v1.listener.IOfficeListListener;

import java.util.List;

/**
 * 科室名录
 */
public class HosOffListActivity extends WellebexBaseActivity implements
		IOfficeListListener {

	/**
	 * Defaults to 0; a value of 0 or -1 means the category request is sent without an area filter,
	 * but the raw value is still passed on to the fragment and to the next screen.
	 */
	protected long hosAreaId = 0L;

	@InjectView
	private Toolbar wellebexToolBar;

	private FragmentManager fragmentManager = null;

	/**
	 * Set from the "hosIntroIsNavi" extra; it decides which screen onSelectOfficeInfo opens and is
	 * passed on to that screen.
	 */
	private boolean isFromNavi = false;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_hos_info_off_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		/**添加查询**/
		wellebexToolBar.inflateMenu(R.menu.wellebex_menu_search);
		// Returns true only for the search button, so any other menu item is left unconsumed.
		wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener(){

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				boolean flag=false;
				if(item.getItemId()==R.id.toolbarSearchBtn){
					openNewActivity(SearchActionContants.ACTION_SEARCH_MAIN_V1.val());
					flag=true;
				}
				return flag;
			}
		});
		
		initWholeView(R.id.hInfoOffContainer, null);
		// 获取主数据
		if (getInitData()) {
			// Runs only when getInitData found an intent.
			initViewData();
		}
	}

	/**
	 * 读取页面传入的参数
	 * 
	 * @return 是否有传入数据
	 */
	private boolean getInitData() {
		boolean initData = false;
		Intent intent = getIntent();
		if (intent != null) {
			hosAreaId = intent.getLongExtra("hosAreaId", 0L);
			isFromNavi = intent.getBooleanExtra(
					"hosIntroIsNavi", false);
			// True whenever an intent exists, even with no extras; missing extras leave the area
			// id at 0 and the flag false.
			initData = true;
		}
		return initData;
	}

	protected void initViewData() {
		// Both callbacks end this progress; a retry starts it again.
		startProgress();
		// 院区id为0或-1时不按院区查询
		HosRequestManager.getOffCategoryRes(HosOffListActivity.this,
				hosAreaId == 0L || hosAreaId == -1L ? null : Long.valueOf(hosAreaId),
				new IHttpRequestListener<HosOffCategoryRes>() {

					@Override
					public void onSuccess(HosOffCategoryRes mainResponse,
							List<HosOffCategoryRes> mainResponseList,
							String jsonMap) {

						endProgress();
						setViewByStatus(SUCCESS_VIEW);

						Bundle hosAreaBundle = new Bundle();
						hosAreaBundle.putLong("hosAreaId",
								hosAreaId);

						// Two or more categories select the category-list fragment; a null, empty
						// or single-entry list falls back to the plain department list. For
						// example, 3 categories give the category list and 1 gives the department
						// list.
						if (!Handler_Verify.isListTNull(mainResponseList)
								&& mainResponseList.size()>1) {
							initFragment(
									R.id.hInfoOffContainer,
									R.string.wellebex_hosinfo_offcatelist_fragment,
									hosAreaBundle);
						} else {
							initFragment(R.id.hInfoOffContainer,
									R.string.wellebex_hosinfo_offlist_fragment,
									hosAreaBundle);
						}
					}

					@Override
					public void onFail(String result, String errMsg) {
						endProgress();
						// The retry calls initViewData again, which restarts the progress and
						// sends the whole request again.
						setViewByStatus(FAIL_VIEW).setOnClickListener(
								new OnClickEffectiveListener() {
									@Override
									public void onClickEffective(View v) {
										initViewData();
									}
								});
					}
				});
	}

	/**
	 * 初始化Fragment
	 * 
	 * @param containerId
	 *            Fragment容器的id
	 * @param fragmentId
	 *            Fragment类的id
	 */
	protected void initFragment(int containerId, int fragmentId, Bundle args) {
		try {
			// The string resource must hold a fully qualified Fragment class name with a public
			// no-argument constructor; any failure here is only logged and nothing is shown.
			String fragmentName = getResources().getString(fragmentId);
			if (fragmentManager == null) {
				fragmentManager = getSupportFragmentManager();
			}
			Fragment fragmentTmp = (Fragment) Class.forName(fragmentName)
					.newInstance();
			if (args != null) {
				fragmentTmp.setArguments(args);
			}
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			// A freshly created instance is not yet added, so in practice the add branch runs.
			if (fragmentTmp.isAdded()) {
				fragmentTransaction.show(fragmentTmp);
			} else {
				fragmentTransaction.add(containerId, fragmentTmp);
			}
			// Allowing state loss lets the commit go through even if the network callback arrives
			// after the activity saved its state.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	@Override
	public void onSelectOfficeInfo(HosOffListRes officeItem) {
		// 医院导航点击科室信息
		if (isFromNavi) {
			// The navigation case passes the flag, section id and area id and opens the doctor
			// list; the other case passes the section name instead of the flag and opens the
			// department detail.
			BaseJSONObject paramsMap = new BaseJSONObject();
			paramsMap.put("hosIntroIsNavi", isFromNavi);
			paramsMap.put("sectionId",
					officeItem.getSectId());
			paramsMap.put("hosAreaId", hosAreaId);
			openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDOCLIST_V1
					.val(), paramsMap);
		} else {
			// 点击科室信息
			BaseJSONObject paramsMap = new BaseJSONObject();
			paramsMap.put("sectionName",
					officeItem.getSectName());
			paramsMap.put("sectionId",
					officeItem.getSectId());
			paramsMap.put("hosAreaId", hosAreaId);
			openNewActivity(
					HosIntroActionContants.ACTION_HOSINFO_HOSOFFDETAIL_V1
							.val(), paramsMap);
		}
	}

}
