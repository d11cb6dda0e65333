/*
 * Pages through a patient's unpaid fees. RefreshAndMoreListView drives a PagedListDataModel, which
 * calls loadData with a page size and offset. loadData requests that page, hands the result or
 * failure back to the model, and tells the view whether the list is empty and has more. Tapping a
 * fee packs it into a one-element JSON array with its card, cost, visit number and fee type, then
 * opens the detail screen. A SelfPayEvent decides whether the list reloads on the next resume, and
 * logout closes the screen.
 */
package com.wellebex.selfpay.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.SelfpayActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.SelfpayRequestManager;
import com.wellebex.netbus.v1.response.selfpay.SelfpayPendingListRes;
import com.wellebex.netbus.v1.response.selfpay.SelfpayPendingRes;
import com.wellebex.selfpay.v1.config.SelfpayFeeTypeConfig;
import com.wellebex.selfpay.v1.entity.event.SelfPayEvent;
import com.wellebex.selfpay.v1.viewholder.SelfPayPendingListViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;

public class SelfpayPendingListActivity extends WellebexBaseActivity implements IUserStatusListener, PagedListDataModel.PagedListDataHandler {
    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private RefreshAndMoreListView selfpayPendingListView;

    private long patId;
    private long pcId;

    private PagedListDataModel<SelfpayPendingRes> pageListDataModel;
    private PagedListViewDataAdapter<SelfpayPendingRes> mAdapter;

    /**
     * Used when the page-size resource cannot be read.
     */
    private int pageSize = 15;//业务默认15

    //是否需要刷新
    private boolean needRefresh = true;


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_selfpay_pending_list_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        EventBus.getDefault().register(this);
        getBundleData();
        initViewData();
    }


    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            // -1 marks a missing id. Unlike the detail screen, these are passed to the list
            // request unchanged.
            patId = intent.getLongExtra("patientId", -1);
            pcId = intent.getLongExtra("patientCardId", -1);
        }
    }

    private void initViewData() {

        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_histroy);

        wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int menuItemId = item.getItemId();
                // Only the history item reacts. Returning false leaves the click unconsumed.
                if (menuItemId == R.id.toolbarHistroyBtn) {
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("patientId", patId);
                    openNewActivity(SelfpayActionContants.ACTION_SELPAY_HISTROY_LIST_V1.val(), param);
                }
                return false;
            }
        });

        // If the resource lookup throws, the exception is swallowed and pageSize stays at 15.
        try {
            pageSize = getResources().getInteger(R.integer.wellebex_selfpay_config_page_size);
        } catch (Exception e) {
        }

        //分页model
        pageListDataModel = new PagedListDataModel<>(pageSize);
        pageListDataModel.setPageListDataHandler(this);

        //adapter
        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<SelfpayPendingRes>() {
            @Override
            public ViewHolderBase<SelfpayPendingRes> createViewHolder(int position) {
                return new SelfPayPendingListViewHolder();
            }
        });
        // The adapter shares the model's page info, so both work from the same paging state.
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());

        //listview
        selfpayPendingListView.setPagedListDataModel(pageListDataModel);
        selfpayPendingListView.setOnItemClickListener(onItemClickListener);
        selfpayPendingListView.setAdapter(mAdapter);
    }

    private OnItemClickEffectiveListener onItemClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            try {

                // Positions out of range, null items and items of any other type are ignored.
                if (position < 0 || position >= parent.getCount() || parent.getItemAtPosition(position) == null ||
                        !(parent.getItemAtPosition(position) instanceof SelfpayPendingRes)) {
                    return;
                }

                SelfpayPendingRes selfpayPendingRes = (SelfpayPendingRes) parent.getItemAtPosition(position);

                // The detail screen expects "selfpayFees" as a JSON array string. Because this one
                // is always present, the detail screen closes itself after a successful payment
                // instead of reloading.
                JSONArray fees = new JSONArray();
                BaseJSONObject feeItem = new BaseJSONObject();
                feeItem.put("costId", selfpayPendingRes.getCostId());
                feeItem.put("accUnpaidFeeId", selfpayPendingRes.getAccUnpaidFeeId());
                feeItem.put("fb1", selfpayPendingRes.getFb1());

                fees.put(feeItem);

                BaseJSONObject param = new BaseJSONObject();
                param.put("patientId", patId);
                param.put("patientCardId", pcId);
                param.put("patientCardType", selfpayPendingRes.getPatCardType());
                param.put("patientCardNum", selfpayPendingRes.getPatCardNo());
                param.put("selfpayFees", fees.toString());
                // If this cost formats to "0.00", the detail screen shows its own sum of item
                // costs instead.
                param.put("selfpayCost", selfpayPendingRes.getSelfCost());
                param.put("selfpayAccessVisitNo", selfpayPendingRes.getAccessVisitNo());

                //优先使用动态返回的名称,否则使用插件的默认取值方法
                param.put("payType", Handler_String.isBlank(selfpayPendingRes.getUnpaidFeeTypeName()) ?
                        SelfpayFeeTypeConfig.getFeeType(selfpayPendingRes.getUnpaidFeeType()) : selfpayPendingRes.getUnpaidFeeTypeName());

                openNewActivity(SelfpayActionContants.ACTION_SELPAY_PENDING_DETAIL_V1.val(), param);
            } catch (Exception e) {

            }
        }
    };


    @Override
    public void onResume() {
        // Cleared before loading, so later resumes reload only after a successful SelfPayEvent
        // sets it again.
        if (needRefresh) {
            needRefresh = false;
            selfpayPendingListView.autoLoadData();
        }
        super.onResume();
    }


    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {

        // The three nulls leave those filters unset. Only the page offset, size, patient id and
        // card id narrow the query.
        SelfpayRequestManager.getSelfpayPendingListRes(this, mPageOff, mNumPerPage, patId, null, null, null, pcId, new IHttpRequestListener<SelfpayPendingListRes>() {
            @Override
            public void onSuccess(SelfpayPendingListRes data, List<SelfpayPendingListRes> dataList, String orginData) {
                if (data != null) {
                    // isRefresh is passed through from the model's own request, together with the
                    // page items and the total count.
                    pageListDataModel.addRequestResult(data.getList(), data.getTotal(), isRefresh);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A null response is treated the same as a network failure.
                    pageListDataModel.loadFail();

                }
                // Called on every outcome, success or failure, so the view always ends its loading
                // state with the model's current empty and has-more flags.
                selfpayPendingListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }

            @Override
            public void onFail(String code, String msg) {
                pageListDataModel.loadFail();
                selfpayPendingListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }
        });
    }


    public void onEventMainThread(SelfPayEvent selfPayEvent) {
        // The flag is assigned rather than set only on success, so a failed event after a
        // successful one cancels the pending reload.
        needRefresh = selfPayEvent.isSuccess();
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
