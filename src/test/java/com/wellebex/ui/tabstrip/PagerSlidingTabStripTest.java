/*
 * Builds a ViewPager with three titled pages and binds a PagerSlidingTabStrip to it. The strip
 * must make one tab per page title. Clicking a tab or calling setCurrentItem must move the pager,
 * and each selection must reach the listener set on the strip. The selected tab must take the
 * colour set after binding.
 */
package com.wellebex.ui.tabstrip;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

	private static final String[] TITLES = { "医生介绍", "预约挂号", "在线咨询" };

	@Test
	public void tabsFollowThePagerAndForwardItsEvents() {
		Application app = RuntimeEnvironment.getApplication();
		ViewPager pager = new ViewPager(app);
		// Each page is a plain View added to the container and used as its own key.
		pager.setAdapter(new PagerAdapter() {
			public int getCount() { return TITLES.length; }
			public boolean isViewFromObject(View view, Object object) { return view == object; }
			public CharSequence getPageTitle(int position) { return TITLES[position]; }
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(container.getContext());
				container.addView(page);
				return page;
			}
			public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
		});
		PagerSlidingTabStrip strip = new PagerSlidingTabStrip(app, null);
		final List<Integer> selected = new ArrayList<Integer>();
		// the caller sets its listener before and after binding the pager
		strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selected.add(position);
			}
		});
		strip.setViewPager(pager);
		// The selected text colour is set after the pager is bound.
		strip.setSelectedTextColorResource(R.color.wellebex_app_color_87_black);

		// The strip's first child holds one tab view per page.
		ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("预约挂号", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		strip.setCurrentItem(1);
		assertEquals(1, pager.getCurrentItem());
		// Only the two moves are reported, 2 then 1; the initial page 0 produces no event.
		assertEquals(List.of(2, 1), selected);
		int black = app.getResources().getColor(R.color.wellebex_app_color_87_black);
		assertEquals(black, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
		// Tab 2 is not selected, so it keeps the strip's unselected text colour.
		assertEquals(0x8A000000, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
	}
}
