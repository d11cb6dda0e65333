/*
 * Full-screen popup that shows grouped wiki search results in a list with non-pinned section
 * headers and forwards taps to a caller-supplied listener. The constructor builds the list and its
 * click routing once. updateDatas lazily creates and attaches the adapter and pushes each new
 * result set into it. Taps do nothing until updateDatas has created the adapter and setListener
 * has supplied a listener.
 */
package com.wellebex.wiki.v1.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.v1.response.wiki.WikiArticleDigestRes;
import com.wellebex.netbus.v1.response.wiki.WikiSearchPageArticleRes;
import com.wellebex.ui.pinnedheaderlistview.PinnedHeaderListView;
import com.wellebex.wiki.v1.adapter.WikiSearchResultAdapter;

import java.util.List;

public class WikiSearchResultPopupWindow extends PopupWindow{
	
	/**
	 * Kept for creating the adapter later and for resolving the more-label string at click time.
	 */
	private Context context;
	private PinnedHeaderListView wikiSearchPhLvResult;
	private WikiSearchResultAdapter mAdapter;
	private WikiSearchResultAdapter.OnWikiSearchResultClickListener mListener;
	
	public WikiSearchResultPopupWindow(final Context context) {
		super(context);
		this.context = context;

		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflate.inflate(R.layout.wellebex_popup_wiki_search_result_v1, null);
        wikiSearchPhLvResult = (PinnedHeaderListView) convertView.findViewById(R.id.wikiSearchPhLvResult);
        // Section headers scroll away with the list instead of staying pinned at the top.
        wikiSearchPhLvResult.setPinHeaders(false);
        wikiSearchPhLvResult.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int section, int position,
					long id) {
				// A row holding an article opens it with its id, board type and title. Otherwise,
				// only a TextView whose text equals the more-label string counts as a section's
				// more link, which reports that section's meta id and name.
				if(mAdapter != null && mListener != null) {
					if(mAdapter.getItem(section, position) != null) {
						WikiArticleDigestRes articleInfo = mAdapter.getItem(section, position);
						mListener.onItemClick(articleInfo.getKnlId(), articleInfo.getBoardType(), articleInfo.getTitle());
					} else if(mAdapter.getSection(section) != null && view instanceof TextView && ((TextView) view).getText().equals(context.getString(R.string.wellebex_wiki_search_more_label))){
						mListener.onSectionClick(mAdapter.getSection(section).getMetaId(), mAdapter.getSection(section).getName());
					}
				}
			}

			// Header taps are ignored; section navigation goes only through the more-label row
			// above.
			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
				
			}});
        setContentView(convertView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // 菜单动画
        setAnimationStyle(R.style.WellebexStyleSlidePopupWindow);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}
	
	/**
	 * 搜索结果数据填充
	 */
	public void updateDatas(List<WikiSearchPageArticleRes> wikiSearchResult) {
		// Returns early when the list view is missing or Handler_Verify.isListTNull flags the
		// results, leaving the previous results on screen.
		if(wikiSearchPhLvResult == null || Handler_Verify.isListTNull(wikiSearchResult)){
			return;
		}

		if(mAdapter == null) {
			mAdapter = new WikiSearchResultAdapter(context);
		}
		
		// Attaches the adapter only once, so later calls just replace its data.
		if(wikiSearchPhLvResult.getAdapter() == null) {
			wikiSearchPhLvResult.setAdapter(mAdapter);
		}
		
		mAdapter.updateDatas(wikiSearchResult);
	}

	/**
	 * 设置搜索结果点击事件
	 */
	public void setListener(WikiSearchResultAdapter.OnWikiSearchResultClickListener listener) {
		this.mListener = listener;
	}


}
