/*
 * Shows the home-page banner carousel with one indicator dot per page and turns the pages on a
 * timer. initLayout first shows banners cached by BannerConfig, or drawables named in a string
 * array when nothing is cached. It then asks MainRequestManager for fresh banners and redraws,
 * either saving them or clearing the cache. initBanner builds the dots and hands the data to
 * initBannerAdapter, which creates the looping adapter chain once and later only refreshes it.
 * MyHandler drives autoplay with message 0 (advance, then reschedule) and message 1 (schedule
 * only); onResume starts it, while onPause and onDestroy drop queued messages and clear
 * loopPagerObject.isRun.
 */
package com.wellebex.main.v1.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.main.v1.adapter.BannerPagerAdatper;
import com.wellebex.main.v1.config.BannerConfig;
import com.wellebex.main.v1.entity.db.BannerItemDB;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.response.main.BannerInfoRes;
import com.wellebex.ui.loopviewpager.InfiniteLoopViewPager;
import com.wellebex.ui.loopviewpager.InfiniteLoopViewPagerAdapter;
import com.wellebex.ui.loopviewpager.LoopPagerObject;
import com.wellebex.ui.loopviewpager.MyViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页Banner
 */
public class BannerFragment extends WellebexBaseFragment {

	/**
	 * Static, so every BannerFragment shares one interval in milliseconds, set by whichever
	 * instance last ran initLayout; the static MyHandler reads it directly.
	 */
	private static int bannerInterval;
	@InjectView
	private LinearLayout bannerIndicator;
	/**
	 * Index of the highlighted dot; both places that update it first reduce the pager position
	 * modulo the banner count.
	 */
	private int mCurrentPosition;
	/**
	 * One dot per banner, rebuilt on each initBanner call; its length is the banner count used in
	 * the modulo math.
	 */
	private ImageView mIndicatorImages[] ;
	@InjectView
	private InfiniteLoopViewPager bannerViewPager;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_main_banner_v1;
	}

	@Override
	protected void initLayout() {
		try {
			// A missing or unreadable integer resource falls back to 5000 ms.
			bannerInterval = getResources().getInteger(
					R.integer.wellebex_banner_interval_time);
		} catch (Exception e) {
			bannerInterval = 5000;
		}
		// 本地Banner
		List<BannerItemDB> bannerItemDBs = BannerConfig.loadBannerInfo();
		// Cached banners take priority over the bundled pictures, which are used only when
		// isListTNull reports nothing cached.
		if (Handler_Verify.isListTNull(bannerItemDBs)) {
			String[] imgSources = getResources().getStringArray(
					R.array.wellebex_main_banner_pics);
			if (imgSources != null && imgSources.length > 0)
				initBanner(imgSources, null);
			else
				Ioc.getIoc().getLogger().e("未设置banner图片");
		} else {
			initBanner(null, bannerItemDBs);
		}

		// 加载Banner图片列表
		MainRequestManager.getBannerRes(mParent, null,
				new IHttpRequestListener<BannerInfoRes>() {

					@Override
					public void onSuccess(BannerInfoRes data,
										  List<BannerInfoRes> dataList, String html) {
						// A non-empty reply replaces both the cache and the display; null entries
						// are skipped, so the shown count can be below dataList.size().
						if (!Handler_Verify.isListTNull(dataList)) {
							List<BannerItemDB> bannerItemDBs = new ArrayList<BannerItemDB>();
							BannerItemDB bannerItemDB = null;
							for (int i = 0; i < dataList.size(); i++) {
								BannerInfoRes bannerItem = dataList.get(i);
								if (bannerItem != null) {
									bannerItemDB = new BannerItemDB(bannerItem);
									bannerItemDBs.add(bannerItemDB);
								}
							}
							BannerConfig.saveBannerInfo(bannerItemDBs);
							initBanner(null, bannerItemDBs);
						} else {
							// An empty reply clears the cache by saving null and falls back to the
							// bundled pictures; a failure reading them is only logged.
							BannerConfig.saveBannerInfo(null);
							try {
								String[] imgSources = getResources()
										.getStringArray(
												R.array.wellebex_main_banner_pics);
								initBanner(imgSources, null);
							} catch (Exception e) {
								Ioc.getIoc().getLogger().e("未设置banner图片");
							}
						}
					}

					@Override
					public void onFail(String kind, String errMsg) {
						// On failure, whatever banners initLayout already showed stay on screen.
						Ioc.getIoc().getLogger().d("加载banner图片失败");
					}
				});
	}

	private void initBanner(String[] imgSources,
							List<BannerItemDB> bannerItemDBs) {
		// When both arguments are null nothing changes; when both are given, bannerItemDBs is
		// used.
		if (imgSources != null || bannerItemDBs != null) {
			// Removing the old dots first stops a server refresh from appending to the dots
			// already made for the cached banners.
			bannerIndicator.removeAllViews();
			if (bannerItemDBs != null) {// 缓存或接口返回的Banner
				mIndicatorImages = new ImageView[bannerItemDBs.size()];
				for (int i = 0; i < bannerItemDBs.size(); i++) {
					initIndicator(i);
				}
				initBannerAdapter(null, bannerItemDBs);
			} else {
				mIndicatorImages = new ImageView[imgSources.length];
				List<Integer> imageSources = new ArrayList<Integer>();
				for (int i = 0; i < imgSources.length; i++) {
					// Each picture name is turned into a drawable id, so the bundled array must
					// name drawables.
					imageSources.add(getResourcesId(imgSources[i], "drawable"));
					initIndicator(i);
				}
				initBannerAdapter(imageSources, null);
			}
		}
	}

	private void initIndicator(int position) {
		// 创建底部指示器(小圆点)
		ImageView mImageView = new ImageView(mParent);
		mIndicatorImages[position] = mImageView;
		// Dots are 7 dp squares; the margins of 3 are raw pixels, because LayoutParams margins are
		// in px.
		int pix = Handler_System.dip2px(7);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pix,pix);
		layoutParams.rightMargin = 3;
		layoutParams.leftMargin = 3;
		mImageView.setBackgroundResource(R.drawable.wellebex_main_banner_indicator_normal);
		bannerIndicator.addView(mImageView, layoutParams);
	}

	private LoopPagerObject loopPagerObject;
	private InfiniteLoopViewPagerAdapter pagerAdapter;
	private BannerPagerAdatper bannerPagerAdapter;

	private void initBannerAdapter(List<Integer> imageSources,
			List<BannerItemDB> bannerItemDBs) {
		// The adapter chain is built only once: the banner adapter is wrapped in
		// InfiniteLoopViewPagerAdapter and given to the pager together with mHandler. Later calls
		// only swap the data.
		if (loopPagerObject == null || pagerAdapter == null
				|| bannerPagerAdapter == null) {
			loopPagerObject = LoopPagerObject.getIntance();
			bannerPagerAdapter = new BannerPagerAdatper();
			pagerAdapter = new InfiniteLoopViewPagerAdapter(bannerPagerAdapter);
			pagerAdapter.setCanSingleItemScroll(false);
			bannerViewPager.setInfinateAdapter(mHandler, pagerAdapter);
			bannerViewPager.setOnPageChangeListener(bannerChangedListener);
		}
		if (bannerItemDBs != null) {
			bannerPagerAdapter.refreshInfos(bannerItemDBs);
			bannerPagerAdapter
					.setItemClickListener(new BannerPagerAdatper.OnItemClickListener() {

						@Override
						public void OnItemClick(BannerItemDB bannerInfo) {
							// Only linkType 2 with a non-blank link opens an article; the null
							// check on the boxed linkType runs before the == 2 test, so unboxing
							// cannot throw.
							if (bannerInfo != null
									&& bannerInfo.getLinkType() != null
									&& bannerInfo.getLinkType() == 2
									&& !Handler_String
											.isBlank(bannerInfo.getLink())) {
								BaseJSONObject param = new BaseJSONObject();
								param.put("articlelId",
										bannerInfo.getArchiveId());
								param.put("articleTitle", bannerInfo.getTitle());
								param.put("articlelUrl", bannerInfo.getLink());
								mParent.openNewActivity(
										ArticleActionContants.ACTION_ARTICLE_BANNER_V1
												.val(), param);
							}
						}
					});
		} else if (imageSources != null) {
			bannerPagerAdapter.refreshIds(imageSources);
			// Bundled pictures get no click action, which also clears any listener left over from
			// server banners.
			bannerPagerAdapter.setItemClickListener(null);
		}
		pagerAdapter.notifyDataSetChanged();
		// Keeps the remembered position highlighted after new data arrives.
		setBannerIndicator(mCurrentPosition);
	}

	// banner中间监听
	MyViewPager.OnPageChangeListener bannerChangedListener = new MyViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Maps the pager's ever-growing position to a dot; for example, position 7 with 3
			// banners highlights dot 1.
			mCurrentPosition = position%mIndicatorImages.length;
			setBannerIndicator(mCurrentPosition);
		}
	};

	/**
	 * 设置banner指示器
	 * 
	 * @param position
	 */
	private void setBannerIndicator(int position) {
		for (int i = 0; i < mIndicatorImages.length; i++) {
			if (i == position) {
				mIndicatorImages[i].setBackgroundResource(R.drawable.wellebex_main_banner_indicator_selected);
			} else {
				mIndicatorImages[i].setBackgroundResource(R.drawable.wellebex_main_banner_indicator_normal);
			}
		}
	}

	/**
	 * The handler reaches the fragment only through a WeakReference, so delayed messages still in
	 * the queue do not keep a destroyed fragment in memory. handleMessage skips its work when the
	 * fragment is gone or being removed.
	 */
	Handler mHandler = new MyHandler(this);

	static class MyHandler extends Handler {

		WeakReference<BannerFragment> mFragmentReference;

		MyHandler(BannerFragment fragment) {
			mFragmentReference = new WeakReference<BannerFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final BannerFragment fragment = mFragmentReference.get();
			if (fragment != null && !fragment.isRemoving()) {
				switch (msg.what) {
				case 0:
					// Advances only when there is more than one banner; for example, at item 4
					// with 3 banners it moves to item 5 and highlights dot 5 % 3 = 2.
					if (fragment.mIndicatorImages.length > 1) {
						fragment.bannerViewPager.setCurrentItem(fragment.bannerViewPager.getCurrentItem() + 1, true);
						fragment.mCurrentPosition = fragment.bannerViewPager.getCurrentItem() % fragment.mIndicatorImages.length;
						fragment.setBannerIndicator(fragment.mCurrentPosition);
					}
					// Each tick schedules the next one, which forms the autoplay loop; the loop
					// ends once isRun is false or isDown is true.
					if (fragment.loopPagerObject.isRun && !fragment.loopPagerObject.isDown) {
						sendEmptyMessageDelayed(0, bannerInterval);
					}
					break;
				case 1:
					// Message 1 starts the loop without moving, so the first page turn comes one
					// interval after onResume.
					if (fragment.loopPagerObject.isRun && !fragment.loopPagerObject.isDown) {
						sendEmptyMessageDelayed(0, bannerInterval);
					}
					break;
				}
			} else {
				Ioc.getIoc().getLogger().i("Fragment已经销毁");
			}
		}
	};

	@Override
	public void onPause() {
		// Removing every queued message and setting isRun to false stops the autoplay loop while
		// the page is hidden.
		mHandler.removeCallbacksAndMessages(null);
		if (loopPagerObject != null) {
			loopPagerObject.isRun = false;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// pagerAdapter is non-null only after initBannerAdapter has run, which also means
		// loopPagerObject is already set. isRun is set before message 1 so that the handler goes
		// on to reschedule.
		if (pagerAdapter != null) {
			loopPagerObject.isRun = true;
			mHandler.sendEmptyMessage(1);
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Repeats the onPause teardown so nothing still queued runs after destruction.
		mHandler.removeCallbacksAndMessages(null);
		if (loopPagerObject != null) {
			loopPagerObject.isRun = false;
		}
		super.onDestroy();
	}
}
