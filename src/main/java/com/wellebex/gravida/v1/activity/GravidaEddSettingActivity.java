/*
 * Lets the user set the EDD date through tabs, one for each fragment class named in a string
 * array. Tab 0 maps to DATE_TYPE_EXPECT, and every other tab maps to DATE_TYPE_LAST_MENSES. The
 * adapter creates the tab fragments, records those that implement IGravidaEddSelectListener by tab
 * position, and keeps gravidaEddSelectListener pointed at the current tab's fragment. Save asks
 * that fragment for the date and sends it with the current type. On success it either returns
 * RESULT_OK or, when no date was set before, opens the exam alert screen. A logout closes the
 * activity.
 */
package com.wellebex.gravida.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.GravidaActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.gravida.v1.listener.IGravidaEddSelectListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.GravidaRequestManager;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.jazzyviewpager.OutlineContainer;
import com.wellebex.ui.tabstrip.PagerSlidingTabStrip;

import java.util.LinkedList;
import java.util.List;

public class GravidaEddSettingActivity extends WellebexBaseActivity implements IUserStatusListener{
	// 初始TAB选中下标
	private static final int INIT_POSITION = 0;
	
	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private PagerSlidingTabStrip gravidaTabIndicator;
	@InjectView
	private JazzyViewPager gravidaViewPager;
	
	// 标签标题
	private String[] tabTitles;
	// 标签对应的Fragment类名
	private String[] tabFragments;
	
	/**
	 * Indexed by tab position; it is filled lazily as the adapter creates fragments.
	 */
	private List<IGravidaEddSelectListener> gravidaEddSelectListenerList;
	
	/**
	 * Starts as the Intent value, goes to each fragment as an argument, and is replaced by the
	 * fragment's answer on save.
	 */
	private String strEDD = null;
	/**
	 * Chooses what happens after a successful save: true returns RESULT_OK, and false opens the
	 * exam alert screen.
	 */
	private boolean hasSetExpectDate = false;
	/**
	 * The default type matches tab 0, the tab shown first.
	 */
	private GravidaRequestManager.GravidaDateTypeEnums eddType = GravidaRequestManager.GravidaDateTypeEnums.DATE_TYPE_EXPECT;
	
	private IGravidaEddSelectListener gravidaEddSelectListener = null;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_gravida_edd_v1;
	}

	@Override
	protected void initLayout() {
		this.setToolBar(wellebexToolBar);
		
		WellebexUserManager.getInstance().register(this);
		wellebexToolBar.inflateMenu(R.menu.wellebex_menu_save);
		wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);
		
		// Must run before the pager is built, because the adapter copies strEDD into each
		// fragment's arguments.
		getInitData();
		
		// The pager is built only when the tab arrays are valid; otherwise only the toolbar and
		// its save menu exist.
		if (this.initTabDatas()){
			this.initViewPager();
		}
	}
	
	/**
	 * <p>方法描述：获取初始化数据</p>
	 */
	private void getInitData() {
		Intent intent = this.getIntent();
		if(intent != null) {
			strEDD = intent.getStringExtra("eddSetValue");
			hasSetExpectDate = intent.getBooleanExtra("eddSettedFlag", false);
		}
	}

	/**
	 * <p>方法描述：设置Tab数据</p>
	 */
	private boolean initTabDatas() {
		try{
			this.tabTitles = this.getResources().getStringArray(R.array.wellebex_gravida_tab_titles);
			this.tabFragments = this.getResources().getStringArray(R.array.wellebex_gravida_tab_fragments);
		}catch(Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
		// True only when both arrays are non-empty and the same length. For example, 2 titles and
		// 2 classes gives true, while 2 titles and 1 class gives false.
		return !(this.tabTitles == null || this.tabTitles.length == 0 || this.tabFragments == null || tabFragments.length == 0) && this.tabTitles.length == this.tabFragments.length;
	}
	
	/**
	 * <p>方法描述：初始化ViewPager</p>
	 */
	private void initViewPager() {
		gravidaViewPager.setFadeEnabled(true);
		gravidaViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		gravidaViewPager.setPageMargin(30);
		gravidaViewPager.setAdapter(new GravidaFragmentAdapter(this.getSupportFragmentManager()));
		// Setting the limit to the tab count keeps every tab's page in memory, so fragments
		// registered as listeners are not torn down when swiping.
		gravidaViewPager.setOffscreenPageLimit(tabTitles.length);
		
		gravidaTabIndicator.setViewPager(gravidaViewPager);
		gravidaTabIndicator.setSelectedTextColorResource(R.color.wellebex_app_color_title_primary);
		gravidaTabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Position 0 gives DATE_TYPE_EXPECT; any other position gives
				// DATE_TYPE_LAST_MENSES.
				eddType = position == 0 ? GravidaRequestManager.GravidaDateTypeEnums.DATE_TYPE_EXPECT : GravidaRequestManager.GravidaDateTypeEnums.DATE_TYPE_LAST_MENSES;
				resetSelectListener(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		gravidaTabIndicator.setCurrentItem(INIT_POSITION);
	}
	
	private void resetSelectListener(int position) {
		// The listener is switched only if a fragment for that position has registered; otherwise
		// the previous one stays.
		if(gravidaEddSelectListenerList != null && position < gravidaEddSelectListenerList.size()) {
			gravidaEddSelectListener = gravidaEddSelectListenerList.get(position);
		}
	}
	
	/**
	 * <p>方法描述：Fragment适配器，用于维护TAB以及相应的Fragment</p>
	 */
	private class GravidaFragmentAdapter extends FragmentPagerAdapter {

		public GravidaFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when no fragment exists yet for a position;
			// each one gets its tab position and the current strEDD.
			Fragment fragment = getFragment(tabFragments[position]);
			Bundle bundle = new Bundle();
			bundle.putInt("eddTabPosition", position);
			bundle.putString("eddSetValue", strEDD);
			fragment.setArguments(bundle);
			if(gravidaEddSelectListenerList == null) {
				gravidaEddSelectListenerList = new LinkedList<IGravidaEddSelectListener>();
			}
			if(fragment instanceof IGravidaEddSelectListener) {
				// Inserts at the tab's index, so list index matches tab position when pages are
				// created in order from 0.
				gravidaEddSelectListenerList.add(position, (IGravidaEddSelectListener)fragment);
			}
			// Once the last tab's fragment exists, the listener is pointed at tab 0, so saving
			// before any swipe asks the first tab.
			if(position == tabFragments.length - 1) {
				resetSelectListener(INIT_POSITION);
			}
			
			return fragment;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within the titles array.
			return tabTitles[position % tabTitles.length];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// When the page view is an OutlineContainer, its first child is compared with the
			// fragment's view instead of the container itself.
			if (view instanceof OutlineContainer && object != null) {
				return ((OutlineContainer) view).getChildAt(0) == ((Fragment) object).getView();
			} else {
				return object != null ? ((Fragment) object).getView() == view : false;
			}
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			// Records the page object by position so the pager's transition effects can find its
			// view.
			gravidaViewPager.setObjectForPosition(obj, position);
			return obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes only the page's view; super is not called, so the adapter runs no
			// transaction to detach the fragment.
			container.removeView(gravidaViewPager.findViewFromObject(position));
		}
		
		/**
		 * <p>方法描述：获取Fragment</p>
		 */
		private Fragment getFragment(String fragmentClass) {
			Fragment fragment = null;
			try {
				// Reflection needs a public no-argument constructor; on failure the error is
				// logged and null is returned.
				fragment = (Fragment)Class.forName(fragmentClass).newInstance();
			}catch(Exception ex) {
				Ioc.getIoc().getLogger().e(ex);
			}
			
			return fragment;
		}
	}
	
	/**
	 * <p>方法描述：Toolbar中的“保存”事件监听</p>
	 */
	Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem menuItem) {
			if  (menuItem.getItemId() == R.id.toolbarSaveBtn) {
				if(gravidaEddSelectListener != null) {
					// The current tab's fragment supplies the date for eddType; if none has
					// registered, strEDD keeps its earlier value.
					strEDD = gravidaEddSelectListener.onGetEddDate(eddType);
				}
				if(Handler_String.isBlank(strEDD)) {
					ToastUtil.showCustomToast(GravidaEddSettingActivity.this, R.string.wellebex_gravida_no_select_alert);
				}else {
					showProgressDialog(GravidaEddSettingActivity.this);
					GravidaRequestManager.setGravidaEDD(GravidaEddSettingActivity.this, strEDD, eddType, new IHttpRequestListener<Boolean>() {

						@Override
						public void onSuccess(Boolean data, List<Boolean> dataList, String str) {
							cancelProgressDialog();
							// After a successful save, the activity returns RESULT_OK when a date
							// existed before, or opens the exam alert screen otherwise; either way
							// it then finishes.
							if(hasSetExpectDate) {
								GravidaEddSettingActivity.this.setResult(Activity.RESULT_OK);
							}else {
								GravidaEddSettingActivity.this.openNewActivity(GravidaActionContants.ACTION_GRAVIDA_EXAMINE_ALERT_V1.val());
							}
							finish();
						}

						@Override
						public void onFail(String errCode, String errMsg) {
							cancelProgressDialog();
						}
					});
				}
			}
			// Returning false leaves the menu click unconsumed.
			return false;
		}
	};

	@Override
	public void onUserLogin() {
		
	}

	@Override
	public void onUserLogout() {
		// A logout closes this screen.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Leaves the user manager before the base teardown so no logout callback reaches a
		// destroyed activity.
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}
}
