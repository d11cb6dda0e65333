/*
 * Shows office categories in a left list and the offices of the selected category in a right
 * pull-to-refresh list, and hands a tapped office to the host activity through
 * IOfficeListListener. Parent categories are fetched once; on success both lists are set up and
 * the child list loads the category at currentParentPosition. Child lists are cached by parent
 * position in childListGroup, so going back to a category reuses its list, while a pull refresh
 * always fetches again. While a child request runs, parent taps are switched off, which keeps
 * currentParentPosition fixed until the response is stored under it.
 */
package com.wellebex.office.v1.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshListView;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosOffCategoryRes;
import com.wellebex.netbus.v1.response.hos.HosOffListRes;
import com.wellebex.office.v1.adapter.OffCateParentListViewAdapter;
import com.wellebex.office.v1.listener.IOfficeListListener;
import com.wellebex.office.v1.viewholder.OffCateChildListViewHolder;

import java.util.List;

public class OfficeCateListFragment extends WellebexBaseFragment
{
	@InjectView
	private ListView offParentLv;
	@InjectView
	private RefreshListView offChildLv;
	@InjectView
	private TextView offParentListItem;

	private View childEmptyView = null;
	
	private List<HosOffCategoryRes> parentOffList;
	private ListViewDataAdapter<HosOffListRes> childAdapter;
	// child lists already loaded, keyed by parent position
	private SparseArray<List<HosOffListRes>> childListGroup = new SparseArray<List<HosOffListRes>>();
	
	/**
	 * Index into parentOffList of the selected category; it is also the key for childListGroup.
	 */
	private int currentParentPosition = 0;
	/**
	 * 0 or -1 means no area, and such values are sent to the server as null.
	 */
	private long hosAreaId = 0;

	private IOfficeListListener offListListener;

	@Override
	protected int getLayoutId()
	{
		return R.layout.wellebex_fragment_offcate_list_v1;
	}
	
	@Override
	protected void initLayout()
	{
		initWholeView();
		if(getInitData())
		{
			initViewData();
			loadParentListData();
		}
	}
	
	
	private boolean getInitData()
	{
		boolean isSuccess = true;
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			hosAreaId = bundle.getLong("hosAreaId", 0);
		}
		if(mParent instanceof IOfficeListListener){
			offListListener = (IOfficeListListener)mParent;
		}
		// Nothing loads unless the host activity implements IOfficeListListener, because every
		// office tap is handed to it.
		if(offListListener == null){
			isSuccess = false;
		}
		return isSuccess;
	}
	
	private void initViewData(){
		// The header starts hidden; only the parent scroll listener shows it.
		offParentListItem.setVisibility(View.GONE);
		offParentListItem.setSelected(true);
		offParentListItem.setClickable(true);
	}
	
	private void loadParentListData() 
	{
		startProgress();
		HosRequestManager.getOffCategoryRes(
		        mParent,
				(hosAreaId != 0 && hosAreaId != -1) ?  Long.valueOf(hosAreaId) : null, 
				new IHttpRequestListener<HosOffCategoryRes>() {
					@Override
					public void onSuccess(HosOffCategoryRes data,
							List<HosOffCategoryRes> dataList, String html) {
						// An empty or missing category list shows the empty view, and neither list
						// is set up.
						if (!Handler_Verify.isListTNull(dataList)) {
							doSuccessEvent(dataList);
						} else {
							endProgress();
							setViewByStatus(EMPTY_VIEW);
						}
					}

					@Override
					public void onFail(String kind, String errMsg) {
						doFailEvent();
					}
				});
	}
	
	private void doSuccessEvent(List<HosOffCategoryRes> offCateList)
	{
		endProgress();
		setViewByStatus(SUCCESS_VIEW);
		parentOffList = offCateList;
		initParentListView();
		initChildListView();
	}
	
	private void initParentListView()
	{
		OffCateParentListViewAdapter parentAdapter = new OffCateParentListViewAdapter(mParent, parentOffList);
		// Marks the saved position (0 on first load) as selected without notifying, before the
		// adapter is attached.
		parentAdapter.setSelectedPositionNoNotify(currentParentPosition);
		offParentLv.setAdapter(parentAdapter);
		offParentLv.setOnScrollListener(parentListScrollListener);
		offParentLv.setOnItemClickListener(parentListItemClickListener);
	}
	
	private void initChildListView()
	{
		childAdapter = new ListViewDataAdapter<HosOffListRes>();
		childAdapter.setViewHolderCreator(new ViewHolderCreator<HosOffListRes>(){
			public ViewHolderBase<HosOffListRes> createViewHolder(int position)
			{
				return new OffCateChildListViewHolder();
			}
		});
		
		// The empty view stays invisible until a child request finishes, so it does not show while
		// the list is still loading.
		View emptyView = mParent.getLayoutInflater().inflate(R.layout.wellebex_fragment_emptyview, null);
		childEmptyView = emptyView.findViewById(R.id.wellebexRLEmpty);
		childEmptyView.setVisibility(View.INVISIBLE);
		offChildLv.setEmptyView(emptyView, null);
		offChildLv.setAdapter(childAdapter);
		offChildLv.setOnRefreshListener(onChildListRefreshListener);
		offChildLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(childAdapter.getItem(position) != null){
					offListListener.onSelectOfficeInfo((HosOffListRes) childAdapter.getItem(position));
				}
			}
		});

		// Loads the children of the first selected category.
		offChildLv.autoLoadData();
	}
	
	private void doFailEvent()
	{
		endProgress();
		setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener()
		{
			@Override
			public void onClickEffective(View v)
			{
				loadParentListData();
			}
		});
	}

	AdapterView.OnItemClickListener parentListItemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Tapping the category that is already selected does nothing. Otherwise a cached child
			// list is shown at once, and a category not yet loaded starts a refresh of the child
			// list.
			if (currentParentPosition != position){
				((OffCateParentListViewAdapter)parent.getAdapter()).setSelectedPosition(position);
				currentParentPosition = position;
				childAdapter.clearList();
				if(childListGroup.get(position) != null){					
					childAdapter.refreshDataList(childListGroup.get(position));
				}else{
					offChildLv.startRefreshing();
				}
			}
		}
	};
	
	SwipeRefreshLayout.OnRefreshListener onChildListRefreshListener = new SwipeRefreshLayout.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			if(childEmptyView != null){
				childEmptyView.setVisibility(View.INVISIBLE);
			}
			// parent list stays unclickable until this request finishes
			offParentLv.setOnItemClickListener(null);
			HosRequestManager.getOffListRes(
			        mParent,
			        (hosAreaId != 0 && hosAreaId != -1) ? Long.valueOf(hosAreaId) : null,
					null,
					parentOffList.get(currentParentPosition).getCateValue(),
					new IHttpRequestListener<HosOffListRes>()
					{
						@Override
						public void onSuccess(HosOffListRes data, List<HosOffListRes> dataList, String html)
						{
							childAdapter.refreshDataList(dataList);
							// Caches the result for this position, so later taps on this category
							// skip the request.
							childListGroup.put(currentParentPosition, dataList);
							offChildLv.stopRefreshing();
							if(childEmptyView != null){
								childEmptyView.setVisibility(View.VISIBLE);
							}
							// Parent taps come back on after success or failure; a failed load
							// caches nothing, so the next tap on that category fetches again.
							offParentLv.setOnItemClickListener(parentListItemClickListener);
						}

						@Override
						public void onFail(String kind, String errMsg)
						{
							offChildLv.stopRefreshing();
							if(childEmptyView != null){
								childEmptyView.setVisibility(View.VISIBLE);
							}
							offParentLv.setOnItemClickListener(parentListItemClickListener);
						}
					});
		}
	};

	AbsListView.OnScrollListener parentListScrollListener = new AbsListView.OnScrollListener()
	{
		public void onScrollStateChanged(AbsListView view, int scrollState){}
		
		public void onScroll(AbsListView view, int firstVisibleItem,
		        int visibleItemCount, int totalItemCount)
		{
			try
			{
				// The header shows once the selected row is at or above the first visible row. For
				// example, with row 3 selected, first visible 4 shows it and first visible 1 hides
				// it.
				if (firstVisibleItem >= currentParentPosition)
				{
					if(!offParentListItem.isShown())
					{
						String parentOfficeName = ((OffCateParentListViewAdapter)offParentLv.getAdapter()).getSelectedOffName();
						offParentListItem.setText(parentOfficeName);
						offParentListItem.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					if(offParentListItem.isShown())
					{
						offParentListItem.setVisibility(View.GONE);
					}
				}
			}
			catch(Exception ex)
			{
				// Any error while reading the selection hides the header.
				if (offParentListItem.isShown())
				{
					offParentListItem.setVisibility(View.GONE);
				}
			}
		}
	};

}
