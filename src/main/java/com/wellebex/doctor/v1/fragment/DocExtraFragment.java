/*
 * Hosts a doctor's detail tabs. It reads the doctor and appointment arguments, picks one of two
 * pairs of tab-title and fragment-class arrays from resources, and builds a JazzyViewPager with a
 * tab strip over them. Each page fragment is created by reflection from its class name and gets an
 * argument bundle that depends on its position and includes its own tab index. Tab changes are
 * announced through EventBus as DocExtrTabInitEvent. The starting tab is also announced 50 ms
 * after the last page is built, so listening pages can start loading only when their index is
 * selected.
 */
package com.wellebex.doctor.v1.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.app.Ioc;
import com.wellebex.doctor.v1.event.DocExtrTabInitEvent;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.jazzyviewpager.OutlineContainer;
import com.wellebex.ui.tabstrip.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

public class DocExtraFragment extends WellebexBaseFragment {

	private long docId;
	private String docName;
	private String docTitle;
	private String docPhoto;
	private long offId;
	private String docGoodAt;
	private int regType;
	private long areaId;
	private boolean showDis;
	private boolean showSch;
	private boolean hasDis;
	private long clinicId;
	private String clinicDate;

	@InjectView
	private JazzyViewPager docExtraContainer;
	@InjectView
	private PagerSlidingTabStrip docExtraTabIndicator;
	/**
	 * Index of the tab shown first; set in initLayout and posted again as an event after the last
	 * page is built.
	 */
	private int currentPostion = 0;

	/**
	 * Parallel arrays: tabFragmentClass[i] is the class name of the page titled tabTitles[i].
	 */
	private String[] tabTitles;
	private String[] tabFragmentClass;

	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_doc_extra_v1;
	}

	@Override
	protected void initLayout() {
		// Nothing is shown unless the arguments pass getInitData and the tab arrays pass
		// initTabConfigs; otherwise the pager never gets an adapter.
		if (getInitData()) {
			if (initTabConfigs()) {
				// With showDis and at least 3 tabs the start is tab 2; otherwise showSch gives tab
				// 1, else tab 0. For example, showDis true with only 2 tabs and showSch true gives
				// 1.
				currentPostion = showDis && tabTitles.length > 2 ? 2 : (showSch ? 1 : 0);
				initViewPager();
			} 
		}
	}
	/**
	 * 获取初始化数据
	 */
	private boolean getInitData() {
		boolean result = false;
		Bundle bundle = getArguments();
		if (bundle != null) {
			docId = bundle.getLong("docId", 0L);
			docName = bundle.getString("docName");
			docTitle = bundle.getString("docTitle");
			docPhoto = bundle.getString("docPhoto");
			offId = bundle.getLong("sectionId", 0L);
			docGoodAt = bundle.getString("docGoodAt");
			showSch = bundle.getBoolean("appointmentShowSch", false);
			showDis = bundle.getBoolean("appointmentShowDis", false);
			regType = bundle.getInt("appointmentDayType", -1);
			areaId = bundle.getLong("hosAreaId", 0);
			clinicId = bundle.getLong("clinicId", 0);
			clinicDate =bundle.getString("clinicDate");
			hasDis = bundle.getBoolean("docHasDis", false);
			// Only docId and regType decide validity; a regType of -1, which is also the default
			// when the key is absent, rejects the arguments.
			if (docId != -1 && regType != -1) {
				result = true;
			}
		}

		return result;
	}
	/**
	 * 初始化标题和Fragment类名
	 */
	private boolean initTabConfigs() {
		try {
			// The dis arrays are used only when the doctor has the module (docHasDis) and the
			// resource flag enables it; if either is false the plain arrays are used.
			if (hasDis == false || getResources().getBoolean(R.bool.wellebex_doc_has_dis_module) == false) {
				tabTitles = getResources().getStringArray(R.array.wellebex_doc_extratab_titles);
				tabFragmentClass = getResources().getStringArray(R.array.wellebex_doc_extratab_fragments);

			} else {
				tabTitles = getResources().getStringArray(R.array.wellebex_doc_extratab_dis_titles);
				tabFragmentClass = getResources().getStringArray(R.array.wellebex_doc_extratab_dis_fragments);
			}

		} catch (Exception ex) {
			// A resource lookup failure is only logged; the check below then rejects any array
			// left null.
			Ioc.getIoc().getLogger().e(ex);
		}
		// True only when both arrays exist, are non-empty and have the same length, since the
		// adapter indexes both by the same position.
		return !(tabTitles == null || tabFragmentClass == null || tabTitles.length == 0 || tabFragmentClass.length == 0 || tabTitles.length != tabFragmentClass.length);
	}
	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		docExtraContainer.setFadeEnabled(true);
		docExtraContainer.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		docExtraContainer.setPageMargin(30);
		docExtraContainer.setAdapter(new DocExtraFragmentAdapter(getChildFragmentManager()));
		// An offscreen limit equal to the tab count means every page is instantiated up front and
		// kept, so getItem reaches the last position and posts the starting event.
		docExtraContainer.setOffscreenPageLimit(tabTitles.length);

		docExtraTabIndicator.setViewPager(docExtraContainer);
		docExtraTabIndicator.setSelectedTextColorResource(R.color.wellebex_app_color_87_black);
        docExtraTabIndicator.setOnPageChangeListener(
			new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int changePostion) {
					// Pages compare this index with their own docExtraTabPosition argument to
					// decide whether to load.
					EventBus.getDefault().post(new DocExtrTabInitEvent(changePostion));
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			}
        );
        // Selecting tab 0 while it is already current fires no onPageSelected, which is why
        // getItem also posts the starting index.
        docExtraTabIndicator.setCurrentItem(currentPostion);
	}
	/**
	 * 通过Class获取Fragment
	 */
	private Fragment getFragment(String fragmentClassName){
		Fragment result = null;
		try {
        	// Needs a public no-argument constructor; any failure is logged and null is returned
        	// to getItem.
        	result =  (Fragment)Class.forName(fragmentClassName).newInstance();
		}
		catch (Exception ex){
        	Ioc.getIoc().getLogger().e(ex);
		}
		return result;
	}
	/**
	 * 适配器
	 *
	 */
	private class DocExtraFragmentAdapter extends FragmentPagerAdapter{

		public DocExtraFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment result = getFragment( tabFragmentClass[position]);
			Bundle bundle = new Bundle();
			bundle.putLong("docId", docId);
			bundle.putInt("docExtraTabPosition", position);
			// Every bundle carries docId and the tab index; tab 0 adds the good-at text, tab 1 the
			// schedule filters, and every later tab the doctor's name, title and photo.
			if(position == 0) {
				bundle.putString("docGoodAt", docGoodAt);
			}else if(position == 1){
				bundle.putLong("sectionId", offId);
				bundle.putInt("appointmentDayType", regType);
				bundle.putLong("hosAreaId", areaId);
				bundle.putLong("clinicId", clinicId);
				bundle.putString("clinicDate", clinicDate);
			}
			else{
				bundle.putString("docName" , docName);
				bundle.putString("docTitle", docTitle);
				bundle.putString("docPhoto", docPhoto);
			}
			result.setArguments(bundle);
			// When the last page is created, the starting index is posted after 50 ms on a Handler
			// bound to the calling thread's looper, so the event is delivered only after this
			// getItem call has returned.
			if(position == getCount() -1){
				Handler h = new Handler() ;
				h.postDelayed(new Runnable(){
					@Override
					public void run() {
						EventBus.getDefault().post(new DocExtrTabInitEvent(currentPostion));
					}
				}, 50);
			}
			return  result;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the titles array even for a position past
			// getCount.
			return tabTitles[position % tabTitles.length];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}
		/**
		 * 判断view是否是显示的Fragment
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {

			// JazzyViewPager may wrap a page in an OutlineContainer, so the fragment's view is
			// compared with the container's first child; a null object never matches.
			boolean result = true;
			if (view instanceof OutlineContainer) {
				if(object == null){
					result = false;
				}
				else {
					result = ((OutlineContainer) view).getChildAt(0) == ((Fragment)object).getView();
				}
			} else {
				if(object == null){
					result = false;
				}
				else {
					result = ((Fragment)object).getView() == view;
				}
			}
			return result;
		}
		/**
		 * 初始化加载item
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			// Records the fragment for its position so findViewFromObject in destroyItem can map
			// the position back to its view.
			docExtraContainer.setObjectForPosition(obj, position);
			return obj;
		}
		/**
		 * 销毁item
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only removes the page's view from the container; super is not called, so the
			// fragment itself is not detached from the child FragmentManager.
			container.removeView(docExtraContainer.findViewFromObject(position));
		}
	}
}
