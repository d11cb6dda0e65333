/*
 * Shows search results as a sectioned list. Each WikiSearchPageArticleRes is one section, with its
 * name in the header and its article digests as rows. updateDatas copies a new result set into the
 * adapter's own list and triggers a redraw. The count and view methods then read that list by
 * section and position. When a section's total is greater than the number of digests it holds, one
 * extra row is added; getItem returns null for that row, and getItemView renders it as a centred
 * "more" label instead of an article title.
 */
package com.wellebex.wiki.v1.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.v1.response.wiki.WikiArticleDigestRes;
import com.wellebex.netbus.v1.response.wiki.WikiSearchPageArticleRes;
import com.wellebex.ui.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章搜索结果适配器
 * 
 */
public class WikiSearchResultAdapter extends SectionedBaseAdapter {
	/**
	 * 存放搜索结果的列表
	 */
	private List<WikiSearchPageArticleRes> searchResultList = new ArrayList<WikiSearchPageArticleRes>();

	/**
	 * LayoutInflater对象
	 */
	private LayoutInflater mInflater;

	/**
	 * 构造器方法
	 * 
	 * @param context
	 */
	public WikiSearchResultAdapter(Context context) {
		// The inflater is fetched once here and reused for every row and header view.
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 更新方法
	 * 
	 * @param searchResultList
	 */
	public void updateDatas(List<WikiSearchPageArticleRes> searchResultList) {
		// A null argument is ignored, so the old results and views stay as they are. An empty list
		// clears the adapter. Entries are copied into the adapter's own list, so later changes to
		// the caller's list do not alter this adapter's rows.
		if (searchResultList != null) {
			this.searchResultList.clear();
			this.searchResultList.addAll(searchResultList);
			notifyDataSetChanged();
		}
	}

	/**
	 * 抽取Item数据
	 */
	@Override
	public WikiArticleDigestRes getItem(int section, int position) {
		WikiArticleDigestRes articleDigestRes = null;
		// Any exception, such as an out-of-range position, becomes a null result. For the extra
		// "more" row this is expected: with 3 digests, position 3 makes get(3) throw, so null is
		// returned.
		try {
			if (null != searchResultList) {
				if(searchResultList.get(section) == null){
					articleDigestRes =null;
				}else if(searchResultList.get(section).getKnowleggeVoList() == null){
					articleDigestRes =null;
				}else{
					articleDigestRes = (WikiArticleDigestRes) searchResultList.get(section).getKnowleggeVoList().get(position);
				}
			}
		} catch (Exception e) {
		}
		return articleDigestRes;
	}

	/**
	 * 抽取section数据
	 */
	public WikiSearchPageArticleRes getSection(int section) {
		WikiSearchPageArticleRes searchPageArticleRes = null;
		try {
			if (null != searchResultList) {
				// An out-of-range section throws inside the try and yields null.
				searchPageArticleRes = searchResultList.get(section);
			}
		} catch (Exception e) {
		}
		return searchPageArticleRes;
	}

	/**
	 * 获取Item的ID
	 */
	@Override
	public long getItemId(int section, int position) {
		// Every row reports the same ID of 0.
		return 0;
	}

	/**
	 * 获取section组的数量
	 */
	@Override
	public int getSectionCount() {
		return searchResultList == null ? 0 : searchResultList.size();
	}

	/**
	 * 获取每个section的item的数量
	 */
	@Override
	public int getCountForSection(int section) {
		int count = 0;
		// Base count is the size of the digest list, or 0 when the section or its list is null.
		if (null != searchResultList && searchResultList.get(section) != null
				&& searchResultList.get(section).getKnowleggeVoList() != null) {
			count = searchResultList.get(section).getKnowleggeVoList().size();
		}
		//还有更多结果时,多加一项用于显示查看其他结果
		if(searchResultList != null && searchResultList.get(section) != null &&
			searchResultList.get(section).getTotal() > count){
			count++;
		}
		return count;
	}

	/**
	 * 初始化并获取Item的视图
	 */
	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ItemViewHolder itemViewHolder;
		if (convertView == null) {
			itemViewHolder = new ItemViewHolder();
			convertView = mInflater.inflate(
					R.layout.wellebex_item_wiki_search_result_item_v1, null);
			//实例化界面控件
			itemViewHolder.wikiSearchResultItem = (TextView) convertView
					.findViewById(R.id.wikiSearchResultItem);

			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		// A null item means the extra "more" row, or a section with no usable digest list. Gravity
		// is set in both branches because recycled views keep the previous row's alignment.
		if(getItem(section, position) != null){
			itemViewHolder.wikiSearchResultItem.setGravity(Gravity.LEFT);
			// getItem is called a second time here. It returns the same digest as the check above.
			itemViewHolder.wikiSearchResultItem.setText(getItem(section,position).getTitle());
		}else{//显示其他结果
			itemViewHolder.wikiSearchResultItem.setGravity(Gravity.CENTER_HORIZONTAL);
			itemViewHolder.wikiSearchResultItem.setText(R.string.wellebex_wiki_search_more_label);
		}
		return convertView;
	}

	/**
	 * 初始化并获取section组的视图
	 */
	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		SectionViewHolder sectionViewHolder;
		if (convertView == null) {
			sectionViewHolder = new SectionViewHolder();
			convertView = mInflater.inflate(
					R.layout.wellebex_item_wiki_search_restlt_section_v1, null);
			//实例化界面控件
			sectionViewHolder.wikiSearchResultTvMore = (TextView) convertView
					.findViewById(R.id.wikiSearchResultTvMore);
			sectionViewHolder.wikiSearchResultTvTitle = (TextView) convertView
					.findViewById(R.id.wikiSearchResultTvTitle);
			convertView.setTag(sectionViewHolder);
		} else {
			sectionViewHolder = (SectionViewHolder) convertView.getTag();
		}

		//隐藏查看全部按钮
		if (searchResultList != null && searchResultList.get(section) != null) {
			sectionViewHolder.wikiSearchResultTvTitle
					.setText(searchResultList.get(section).getName());
			// INVISIBLE keeps the space the button takes in the layout. Clearing the listener
			// stops a recycled header from keeping an old click handler.
			sectionViewHolder.wikiSearchResultTvMore.setVisibility(View.INVISIBLE);
			sectionViewHolder.wikiSearchResultTvMore.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * 视图的高速缓存
	 * 
	 */
	private class ItemViewHolder {
		/**
		 * 搜索结果的item
		 */
		TextView wikiSearchResultItem;

	}

	/**
	 * 视图的高速缓存
	 * 
	 */
	private class SectionViewHolder {
		/**
		 * 每个Section的查看更多按钮
		 */
		TextView wikiSearchResultTvMore;
		/**
		 * 每个section的标题
		 */
		TextView wikiSearchResultTvTitle;
	}

	/**
	 * Section被点击的监听接口
	 * 
	 */
	public interface OnWikiSearchResultClickListener {
		/**
		 * Item的监听方法
		 * 
		 * @param articleId
		 *            文章的ID
		 * @param searchId
		 *            搜索结果的ID
		 * @param itemTitle
		 *            文章的标题
		 */
		public void onItemClick(long articleId, long searchId,String itemTitle);

		/**
		 * Section的监听方法
		 * 
		 * @param id
		 *            Section的id
		 * @param sectionTitle
		 *            Section的名称
		 */
		public void onSectionClick(long id, String sectionTitle);

	}

}
