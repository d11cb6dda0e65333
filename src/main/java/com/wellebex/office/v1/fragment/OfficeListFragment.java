/*
 * Shows a paged list of departments for a hospital area and passes each tapped department to the
 * host. getInitData reads the area ID and requires the host to implement IOfficeListListener. Only
 * then does initShowView build the paged model and adapter and start loading, with loadData
 * fetching each page for that area.
 */
package com.wellebex.office.v1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosOffListRes;
import com.wellebex.netbus.v1.response.hos.HosOffPagedRes;
import com.wellebex.office.v1.listener.IOfficeListListener;
import com.wellebex.office.v1.viewholder.OfficeListViewHolder;

import java.util.List;

/**
 * 科室列表Fragment
 */
public class OfficeListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler {

    @InjectView
    private RefreshAndMoreListView officeLv;

    /**
     * A value of 0 or -1, also the default when no bundle is passed, is sent as a null area, so
     * departments are not limited to one area.
     */
    private long hosAreaId = 0;
    private IOfficeListListener offListListener;
    private PagedListDataModel<HosOffListRes> dataModel;
    private PagedListViewDataAdapter<HosOffListRes> dataAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_office_list_v1;
    }

    @Override
    protected void initLayout() {
        // 初始化视图
        initWholeView();
        // 获取初始数据
        if (getInitData()) {
            // 初始化显示数据
            initShowView();
        }
    }

    /**
     * Returns false when the host does not implement IOfficeListListener. initLayout then builds
     * no list and sends no request.
     */
    private boolean getInitData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // 院区Id
            hosAreaId = bundle.getLong("hosAreaId", 0);
        }
        if (mParent instanceof IOfficeListListener) {
            offListListener = (IOfficeListListener) mParent;
        }
        return offListListener != null;
    }

    /**
     * The page size here is twice the shared constant, so each request fetches double the usual
     * number of departments.
     */
    private void initShowView() {
        // 数据模型处理
        dataModel = new PagedListDataModel<>(ListPageContants.PAGE_SIZE*2);
        dataModel.setPageListDataHandler(this);
        // 列表适配器
        dataAdapter = new PagedListViewDataAdapter<>();
        dataAdapter.setViewHolderCreator(new ViewHolderCreator<HosOffListRes>() {
            @Override
            public ViewHolderBase<HosOffListRes> createViewHolder(int position) {
                return new OfficeListViewHolder();
            }
        });
        // The adapter reads the same page info object the model updates, so both agree on paging.
        dataAdapter.setListPageInfo(dataModel.getListPageInfo());
        // 列表设置
        officeLv.setPagedListDataModel(dataModel);
        officeLv.setAdapter(dataAdapter);
        officeLv.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                HosOffListRes offData = (HosOffListRes) parent.getItemAtPosition(position);
                // A null item is ignored, so a click on a row that holds no department passes
                // nothing to the listener.
                if (offData != null && offListListener != null) {
                    offListListener.onSelectOfficeInfo(offData);
                }
            }
        });
        // 自动加载数据
        officeLv.autoLoadData();
    }

    /**
     * The page offset and count come from the model. The two null arguments are passed unchanged
     * on every request.
     */
    @Override
    public void loadData(final int mNumPerPage, int mPageOff, final boolean isRefresh) {
        // 调用HTTP请求
        HosRequestManager.getOffListByPagedRes(mParent, hosAreaId == 0 || hosAreaId == -1 ? null : hosAreaId,
                null, null, mPageOff, mNumPerPage, new IHttpRequestListener<HosOffPagedRes>() {
                    @Override
                    public void onSuccess(HosOffPagedRes data, List<HosOffPagedRes> dataList, String html) {
                        // A null response body counts as a failed load, so the model's state stays
                        // unchanged and the footer still updates.
                        if (data != null) {
                            dataModel.addRequestResult(data.getList(), data.getTotal(), isRefresh);
                            // 通知适配器项被改变
                            dataAdapter.notifyDataSetChanged();
                        }
                        else {
                            // 加载失败
                            dataModel.loadFail();
                        }
                        // 加载更多完毕
                        officeLv.loadMoreFinish(dataModel.isEmpty(), dataModel.hasMore());
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // The error text is shown first. The model is then marked failed so the
                        // list footer can show its failed or finished state.
                        ToastUtil.showCustomToast(getActivity(), errMsg);
                        // 加载失败
                        dataModel.loadFail();
                        // 加载更多失败/完毕
                        officeLv.loadMoreFinish(dataModel.isEmpty(), dataModel.hasMore());
                    }
                });
    }
}
