/*
 * Extends the base main screen with a one-time guide overlay. After the base layout is built, and
 * only if the per-version shown flag is unset, it turns a configured list of drawable names into
 * full-screen image pages and lays a paging view over the drawer layout. Tapping a page moves to
 * the next one. Tapping the last page records the flag and removes the overlay, so the guide
 * returns on later launches until that last tap happens.
 */
package com.wellebex.main.v2.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.util.Handler_System;
import com.wellebex.main.v1.adapter.WelcomePagerAdapter;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends com.wellebex.main.v1.activity.MainActivity {

	private JazzyViewPager maskViewPager;
	
	@Override
	protected void initLayout() {
		super.initLayout();
		
		// The key starts with the app version number, so each new version reads a fresh flag and
		// shows the guide again.
		boolean isShowMasked = SharedPreferencesUtil.getXmlBooleanData(String.format("%shundsunMaskShowed", Handler_System.getAppVersionNumber()));
		if (!isShowMasked) {
			
			List<Integer> maskImgIds = null;
			try {
				String[] imgSources = getResources().getStringArray(R.array.wellebex_main_mask_pics);
				if (imgSources != null && imgSources.length > 0) {
					maskImgIds = new ArrayList<Integer>();
					for (int i = 0; i < imgSources.length; i++) {
						// Each name in the array is resolved to a drawable id. Any exception is
						// swallowed, which leaves the list null or holding only the ids resolved
						// before the failure.
						maskImgIds.add(getResourcesId(imgSources[i], "drawable"));
					}
				}
			} catch (Exception e) {
			}
			
			// With no ids the overlay is skipped and the flag stays unset.
			if (maskImgIds ==null || maskImgIds.size() < 1) {
				return;
			}
			
			List<View> viewList = new ArrayList<View>();
			for (int i = 0; i < maskImgIds.size(); i++) {
				ImageView view = (ImageView) getLayoutInflater().inflate(R.layout.wellebex_item_welcome_v1, null);
				view.setImageResource(maskImgIds.get(i));
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				if (i == maskImgIds.size() - 1) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SharedPreferencesUtil.setData(String.format("%shundsunMaskShowed", Handler_System.getAppVersionNumber()), true);
							if (maskViewPager != null) {
								try {
									mainDrawerLayout.removeView(maskViewPager);
								} catch (Exception e) {
								}
							}
						}
					});
				} else {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (maskViewPager != null) {
								// Jumps to the next page without a scroll animation.
								maskViewPager.setCurrentItem(maskViewPager.getCurrentItem() + 1, false);
							}
						}
					});
				}
				viewList.add(view);
			}
		
			maskViewPager = new JazzyViewPager(this);
			DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT);
			maskViewPager.setLayoutParams(params);
			maskViewPager.setFadeEnabled(true);
			maskViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
			maskViewPager.setAdapter(new WelcomePagerAdapter(viewList));
			
			// Added as the last child with full-size params, so it covers the drawer content until
			// removed.
			mainDrawerLayout.addView(maskViewPager);
		}
	}
}
