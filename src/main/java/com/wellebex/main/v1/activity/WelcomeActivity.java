/*
 * Shows a swipeable intro built from a string array of drawable names, with a page indicator and a
 * skip control that fades in during the last swipe. initLayout turns each name that resolves to a
 * drawable into an ImageView page and hands the pages to WelcomePagerAdapter. It then links the
 * indicator to the pager and installs the scroll and click listeners. Pressing the control stores
 * a per-version flag, opens the main screen and closes this one.
 */
package com.wellebex.main.v1.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_System;
import com.wellebex.main.v1.adapter.WelcomePagerAdapter;
import com.wellebex.ui.indicator.CirclePageIndicator;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends WellebexBaseActivity {

	@InjectView
	private View welcomeBtnSkip;
	@InjectView
	private CirclePageIndicator welcomeViewIndicator;
	@InjectView
	private JazzyViewPager welcomeViewPager;

	/** ViewPager页面的总数 */
	private int wholeSize = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_welcome_v1;
	}

	@Override
	protected void initLayout() {
		// 设置返回模式
		setBackAwayMode(BackAwayContants.Double);

		// 隐藏按钮
		ViewHelper.setAlpha(welcomeBtnSkip, 0f);

		// 获取欢迎页图片资源
		String[] imgSources = getResources().getStringArray(
				R.array.wellebex_welcome_bg_pics);
		// With an empty array only an error is logged: no adapter or listener is set, so the skip
		// control stays invisible and does nothing.
		if (imgSources != null && imgSources.length > 0) {
			// 声明子View总数量
			wholeSize = imgSources.length;
			// 添加子View
			List<View> viewList = new ArrayList<View>();
			for (int i = 0; i < imgSources.length; i++) {
				// Zero means no drawable found; a lookup that throws also leaves it zero, so that
				// name is skipped and the loop goes on.
				int imgSource = 0;
				try {
					imgSource = getResourcesId(imgSources[i], "drawable");
				} catch (Exception ex) {
					Ioc.getIoc().getLogger().e(ex);
				}
				if (imgSource != 0) {
					// Each page is inflated with no parent because the adapter attaches it to the
					// pager.
					ImageView view = (ImageView) getLayoutInflater().inflate(
							R.layout.wellebex_item_welcome_v1, null);
					view.setImageResource(imgSource);
					viewList.add(view);
				}
			}
			// 设置滑动动画属性
			welcomeViewPager.setFadeEnabled(true);
			welcomeViewPager
					.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
			// 设置Pager
			welcomeViewPager.setAdapter(new WelcomePagerAdapter(viewList));
			// 设置与Pager对应的指示器
			welcomeViewIndicator.setViewPager(welcomeViewPager);
			// 滑动事件监听
			welcomeViewIndicator.setOnPageChangeListener(pageChanerListener);
			// 监听按钮事件
			welcomeBtnSkip.setOnClickListener(openMainBtnClickListener);
		} else {
			Ioc.getIoc().getLogger().e("未添加介绍页图片资源");
		}
	}

	/** ViewPager滑动事件 */
	ViewPager.OnPageChangeListener pageChanerListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// onPageScrolled gives the left page index and the fraction moved toward the next
			// page. With 4 names, wholeSize - 2 is 2, so dragging from page 2 toward page 3 sets
			// alpha equal to the offset, for example 0.5 halfway. Outside that span the last alpha
			// set is kept.
			if (position == wholeSize - 2) {
				ViewHelper.setAlpha(welcomeBtnSkip, positionOffset);
			}
		}
	};

	/**
	 * 进入主页点击事件
	 */
	OnClickEffectiveListener openMainBtnClickListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			// The key starts with the app version number, so each version keeps its own flag.
			SharedPreferencesUtil.setData(String.format("%shundsunSplashRunned",
					Handler_System.getAppVersionNumber()), true);
			openNewActivity(MainActionContants.ACTION_MAIN_MAIN_V1.val());
			// Finishing removes the intro from the back stack, so Back on the main screen does not
			// return here.
			finish();
		}
	};

}
