/*
 * Feeds a banner pager from one of two sources: local drawable IDs or remote BannerItemDB entries.
 * Each refresh method clears both lists and fills only one. getCount and instantiateItem use the
 * entries whenever any exist. Remote covers load through Universal Image Loader with placeholder
 * and failure drawables and memory and disk caching. Tapping a remote page passes its entry to the
 * registered OnItemClickListener, and local pages get no click handler.
 */
package com.wellebex.main.v1.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.main.v1.entity.db.BannerItemDB;
import com.wellebex.ui.loopviewpager.SimplePagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner图片适配器
 * 
 */
public class BannerPagerAdatper extends SimplePagerAdapter {

	/** 图片资源ID列表 */
	private List<Integer> imageSources = null;

	private List<BannerItemDB> bannerInfos = null;

	private DisplayImageOptions option;

	/**
	 * Clearing both lists keeps the adapter showing one source; null input leaves it with zero
	 * pages.
	 */
	public void refreshIds(List<Integer> datas) {
		imageSources.clear();
		bannerInfos.clear();
		if (datas != null) {
			imageSources.addAll(datas);
		}
		notifyDataSetChanged();
	}

	public void refreshInfos(List<BannerItemDB> datas) {
		bannerInfos.clear();
		imageSources.clear();
		if (datas != null) {
			bannerInfos.addAll(datas);
		}
		notifyDataSetChanged();
	}

	public BannerPagerAdatper() {
		imageSources = new ArrayList<Integer>();
		bannerInfos = new ArrayList<BannerItemDB>();
		// RGB_565 stores two bytes per pixel and no alpha, which keeps large banner bitmaps small.
		option = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.wellebex_app_big_image_loading)
				.showImageForEmptyUri(R.drawable.wellebex_app_big_image_null)
				.showImageOnFail(R.drawable.wellebex_app_big_image_null)
				.cacheInMemory(true).cacheOnDisk(true).build();

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// For example, 3 entries and 5 IDs give 3 pages, while 0 entries and 5 IDs give 5.
		return bannerInfos.size() == 0 ? imageSources.size()
				: bannerInfos.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 当前位置 传递到ClickListener中防止点击事件顺序错乱

		final int currentPosition = position;

		ImageView img = (ImageView) LayoutInflater.from(container.getContext())
				.inflate(R.layout.wellebex_item_main_banner_v1, null);
		// A position outside both lists still gets an empty ImageView added, so the pager always
		// receives a view.
		if (bannerInfos.size() == 0 && position < imageSources.size()) {
			img.setImageResource(imageSources.get(position));
			img.setOnClickListener(null);
		} else {
			if (position < bannerInfos.size()) {
				// A null entry passes a null URI, which shows the empty-URI drawable.
				ImageLoader.getInstance().displayImage(
						bannerInfos.get(position) == null ? null : bannerInfos
								.get(position).getCover(), img, option);

				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// With no listener set, taps on remote pages are ignored.
						if (listener != null) {
							listener.OnItemClick(bannerInfos.get(currentPosition));
						}
					}
				});
			}
		}
		container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return img;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager discard and rebuild every page on notifyDataSetChanged, so
		// a refresh also updates pages already on screen.
		return POSITION_NONE;
	}

	private OnItemClickListener listener;

	public void setItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}


	public static interface OnItemClickListener {
		public void OnItemClick(BannerItemDB item);
	}
	
	
}
