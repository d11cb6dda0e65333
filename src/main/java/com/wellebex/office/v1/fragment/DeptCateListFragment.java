/*
 * Shows department categories in a left list and the departments of the selected category in a
 * pull-to-refresh list, passing a tapped department to the hosting activity through
 * IDeptListListener. Setup runs only when the host implements that listener: the arguments supply
 * the campus, expert and schedule filters, then the category request fills the parent list and
 * builds the child list. Each parent selection either reuses the children cached in a SparseArray
 * by position or starts a refresh whose request uses currentParentPosition. While a child request
 * is in flight, parent clicks are disabled, so the position cannot change before its result is
 * cached.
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
import com.wellebex.netbus.v1.response.hos.HosClinicListRes;
import com.wellebex.netbus.v1.response.hos.HosOffCategoryRes;
import com.wellebex.office.v1.adapter.OffCateParentListViewAdapter;
import com.wellebex.office.v1.listener.IDeptListListener;
import com.wellebex.office.v1.viewholder.DeptCateChlidListViewHolder;
import com.wellebex.office.v1.viewholder.DeptListViewHolder;

import java.util.List;

/**
 * <p>科室分类选择列表模块 fragment类</p>
 * <p/>
 * 提供显示多库社科室列表明细信息的功能,提供下拉刷新功能
 */
public class DeptCateListFragment extends WellebexBaseFragment {
    //科室根分类布局容器
    @InjectView
    private View offParentContainer;
    //科室根类别列表
    @InjectView
    private ListView offParentLv;
    //科室子列表
    @InjectView
    private RefreshListView offChildLv;
    /**
     * Floating header that repeats the selected category name while that row is scrolled out of
     * view.
     */
    @InjectView
    private TextView offParentListItem;

    private IDeptListListener deptListListener;

    //科室子列表空页面
    private View childEmptyView = null;

    //多库社科室父集合数据
    private List<HosOffCategoryRes> parentOffList;
    //科室子列表Adapter
    private ListViewDataAdapter<HosClinicListRes> childAdapter;

    //多库社科室子列表数据
    private SparseArray<List<HosClinicListRes>> childListGroup = new SparseArray<List<HosClinicListRes>>();

    //记录父选中项位置
    private int currentParentPosition = 0;

    //院区ID
    private long hosAreaId = 0;
    //是否专家
    private Integer isExpert = null;
    //是否有排班
    private Integer hasShift = null;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_offcate_list_v1;
    }

    @Override
    protected void initLayout() {
        initWholeView();
        // Data loading and view setup below run only when getInitData finds a listener on the
        // host.
        if (getInitData()) {//初始化数据
            initViewData();//初始化界面数据
            loadParentListData();//查询科室根类别信息
        }
    }

    /**
     * 解析参数信息
     */
    private boolean getInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            //院区ID
            hosAreaId = bundle.getLong("hosAreaId", 0);
            //是否专家
            isExpert = bundle.getInt("isExpert", -1);
            // -1 is the marker for an absent value in both flags; it is turned into null, so the
            // requests receive null rather than -1.
            if (isExpert.intValue() == -1) {
                isExpert = null;
            }
            //是否有排班
            hasShift = bundle.getInt("hasShift", -1);
            if (hasShift.intValue() == -1) {
                hasShift = null;
            }
        }
        //初始化科室监听
        if (mParent instanceof IDeptListListener) {
            deptListListener = (IDeptListListener) mParent;
        }

        // Without a listener there is nowhere to deliver a chosen department, so initialization
        // stops here.
        return deptListListener != null;
    }

    /**
     * 初始化界面数据
     */
    private void initViewData() {
        offParentListItem.setVisibility(View.GONE);
        // Making the header clickable lets it consume taps, so they do not fall through to the
        // list below it.
        offParentListItem.setSelected(true);
        offParentListItem.setClickable(true);
    }

    /**
     * 查询科室根类别信息
     */
    private void loadParentListData() {
        startProgress();
        // A campus id of 0 or -1 is sent as null.
        HosRequestManager.getDefCategoryRes(mParent, hosAreaId == 0 || hosAreaId == -1 ? null : hosAreaId, new IHttpRequestListener<HosOffCategoryRes>() {

            @Override
            public void onSuccess(HosOffCategoryRes t, List<HosOffCategoryRes> result, String json) {
                if (!Handler_Verify.isListTNull(result)) {//结果集合不为空的情况
                    doSuccessEvent(result);//后续处理
                } else {//结果集合为空的情况
                    endProgress();
                    // An empty category list shows the empty page and never builds either list.
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String status, String msg) {
                doFailEvent();
            }
        });
    }

    /**
     * 科室根类别信息查询成功后的后续处理
     */
    private void doSuccessEvent(List<HosOffCategoryRes> offCateList) {
        //结束进度条
        endProgress();
        //切换视图
        setViewByStatus(SUCCESS_VIEW);
        //设置科室父数据
        parentOffList = offCateList;

        //初始化父列表
        initParentListView();
        //初始化子列表
        initChildListView();
    }

    /**
     * 初始化父列表
     */
    private void initParentListView() {
        OffCateParentListViewAdapter parentAdapter = new OffCateParentListViewAdapter(mParent, parentOffList);
        // Selecting without notifying is enough here, because setAdapter draws the rows afresh.
        parentAdapter.setSelectedPositionNoNotify(currentParentPosition);
        offParentLv.setAdapter(parentAdapter);

        offParentLv.setOnScrollListener(parentListScrollListener);
        offParentLv.setOnItemClickListener(parentListItemClickListener);

        //设置科室选择列表容器的显示与隐藏
        if (parentOffList != null && parentOffList.size() == 1) {//只有一个科室的情况
            offParentContainer.setVisibility(View.GONE);
        } else {
            offParentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化子列表
     */
    private void initChildListView() {
        //初始化子列表Adapter
        childAdapter = new ListViewDataAdapter<HosClinicListRes>();
        childAdapter.setViewHolderCreator(new ViewHolderCreator<HosClinicListRes>(){

            @Override
            public ViewHolderBase<HosClinicListRes> createViewHolder(int index) {
                // The choice depends on visibility at the moment each holder is created, so
                // initParentListView must run before this to set the container state.
                if (offParentContainer.isShown()) {//当包含科室父列表时候才显示专科名称
                    return new DeptCateChlidListViewHolder();
                } else {
                    return new DeptListViewHolder();
                }
            }
        });

        View emptyView = mParent.getLayoutInflater().inflate(R.layout.wellebex_fragment_emptyview, null);
        childEmptyView = emptyView.findViewById(R.id.wellebexRLEmpty);
        // The empty page stays invisible until a child request finishes, so it does not flash
        // while data is loading.
        childEmptyView.setVisibility(View.INVISIBLE);
        offChildLv.setEmptyView(emptyView, null);

        offChildLv.setAdapter(childAdapter);
        offChildLv.setOnRefreshListener(onChildListRefreshListener);
        offChildLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without an item at that position are ignored instead of being reported to
                // the listener.
                if (childAdapter.getItem(position) != null) {
                    deptListListener.onSelectDeptInfo((HosClinicListRes) childAdapter.getItem(position));
                }
            }
        });
        // Called last, after the adapter and refresh listener are attached.
        offChildLv.autoLoadData();
    }

    /**
     * 科室根类别信息查询失败的后续处理
     */
    private void doFailEvent() {
        //结束进度条
        endProgress();
        View failView = setViewByStatus(FAIL_VIEW);
        // Tapping the failure page retries the category request from the start.
        failView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                loadParentListData();//查询科室根类别信息
            }
        });
    }

    /**
     * 科室父项列表选中改变事件
     */
    AdapterView.OnItemClickListener parentListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the category that is already selected does nothing, so its cached children
            // are not reloaded.
            if (currentParentPosition != position) {
                OffCateParentListViewAdapter adapter = (OffCateParentListViewAdapter) parent.getAdapter();
                adapter.setSelectedPosition(position);
                currentParentPosition = position;
                childAdapter.clearList();
                // Children are cached by parent position; a position with no cached list,
                // including one whose last request failed, is fetched again.
                if (childListGroup.get(position) != null) {//当前有数据的情况
                    childAdapter.refreshDataList(childListGroup.get(position));
                } else {//当前没有数据的情况
                    offChildLv.startRefreshing();
                }
            }
        }
    };

    /**
     * 科室子项列表刷新监听
     */
    SwipeRefreshLayout.OnRefreshListener onChildListRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (childEmptyView != null) {
                childEmptyView.setVisibility(View.INVISIBLE);
            }
            // Parent taps are blocked here and restored in both callbacks, because the success
            // handler caches the result under currentParentPosition as it stands when the response
            // arrives.
            offParentLv.setOnItemClickListener(null);
            // Fetches departments for the selected category with the campus, expert and schedule
            // filters read in getInitData.
            HosRequestManager.getOffClinicListRes(mParent, null, hosAreaId == 0 || hosAreaId == -1 ? null : hosAreaId, parentOffList.get(currentParentPosition).getCateValue(), isExpert, hasShift, new IHttpRequestListener<HosClinicListRes>() {
                        @Override
                        public void onSuccess(HosClinicListRes t, List<HosClinicListRes> result, String json) {
                            childAdapter.refreshDataList(result);
                            childListGroup.put(currentParentPosition, result);
                            offChildLv.stopRefreshing();
                            if (childEmptyView != null) {
                                childEmptyView.setVisibility(View.VISIBLE);
                            }
                            offParentLv.setOnItemClickListener(parentListItemClickListener);
                        }

                        @Override
                        public void onFail(String status, String msg) {
                            // Nothing is cached on failure, so selecting this category later
                            // triggers another request.
                            offChildLv.stopRefreshing();
                            if (childEmptyView != null) {
                                childEmptyView.setVisibility(View.VISIBLE);
                            }
                            offParentLv.setOnItemClickListener(parentListItemClickListener);
                        }
                    }
            );
        }
    };

    /**
     * 科室父项列表滚动事件,控制选中父科室名称的悬浮显示
     */
    AbsListView.OnScrollListener parentListScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            try {
                // The header shows once the first visible row is at or past the selected one: with
                // the selection at 2, a first visible row of 3 shows it and a first visible row of
                // 1 hides it.
                if (firstVisibleItem >= currentParentPosition) {
                    if (!offParentListItem.isShown()) {
                        // The name is read only when the header turns visible, not on every scroll
                        // callback.
                        String parentOfficeName = ((OffCateParentListViewAdapter) offParentLv.getAdapter()).getSelectedOffName();
                        offParentListItem.setText(parentOfficeName);
                        offParentListItem.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (offParentListItem.isShown()) {
                        offParentListItem.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // If the adapter or the selected name cannot be read, the header is hidden rather
                // than left stale.
                if (offParentListItem.isShown()) {
                    offParentListItem.setVisibility(View.GONE);
                }
            }
        }
    };
}
