/*
 * Shows the signed-in user's appointment records as a paged list that can be filtered by patient.
 * The paged model calls back into loadData, which requests one page with the current filter fields
 * and hands the result back to the model, which the adapter shares for display. The patient list
 * for the filter is fetched on the first tap of the spinner. Picking an entry sets selectedPatId
 * and patIsDeleted and refreshes the list. An update event only sets shouldRefresh so the reload
 * waits for onResume, while a delete event reloads at once; logging out closes the screen.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.view.CustomSpinnper;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientListRes;
import com.wellebex.netbus.v1.response.register.RegisterListRes;
import com.wellebex.netbus.v1.response.register.RegisterPageListRes;
import com.wellebex.register.v1.event.MyRegDeleteEvent;
import com.wellebex.register.v1.event.MyRegUpdateEvent;
import com.wellebex.register.v1.viewholder.MyRegListViewHolder;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约
 */
public class MyRegListActivity extends WellebexBaseActivity implements IUserStatusListener, PagedListDataModel.PagedListDataHandler {
    @InjectView
    private LoadMoreListView myRegLv;
    @InjectView
    private RefreshAndMoreListView myRegLvList;
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomSpinnper myRegPatSpn;//筛选患者的下拉组件

    /**
     * The adapter is given the model's list page info at setup, so it renders whatever pages the
     * model has collected.
     */
    private PagedListViewDataAdapter<RegisterListRes> mAdapter;
    private PagedListDataModel<RegisterListRes> pageListDataModel;

    /**
     * Null until the patient request succeeds, and the spinner click handler uses that null to
     * choose between fetching and just opening the popup. Once built, index 0 is the hint entry,
     * the last index is the deleted-patients entry, and each index between maps to dataList at
     * index minus one.
     */
    private ArrayList<String> patNameList = null;
    /**
     * Starts true so the first onResume loads the list, and MyRegUpdateEvent sets it again to
     * defer a reload until the screen is resumed.
     */
    private boolean shouldRefresh = true;

    /**
     * Both fields null means no filter; patIsDeleted "Y" with a null id asks for deleted patients;
     * a non-null id with patIsDeleted null asks for that one patient.
     */
    private String patIsDeleted = null;
    private Long selectedPatId = null;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_my_reg_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Both registrations are undone in onDestroy.
        WellebexUserManager.getInstance().register(this);
        EventBus.getDefault().register(this);
        initListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before loading, so a later resume reloads only if an update event set the flag
        // again.
        if (shouldRefresh) {
            shouldRefresh = false;
            myRegLvList.autoLoadData();
        }
    }

    @SuppressWarnings("unchecked")
    private void initListView() {
        // The model pages by ListPageContants.PAGE_SIZE and, as this activity is its handler,
        // calls loadData for each page it needs.
        pageListDataModel = new PagedListDataModel<>(ListPageContants.PAGE_SIZE);
        pageListDataModel.setPageListDataHandler(this);
        myRegLvList.setPagedListDataModel(pageListDataModel);

        mAdapter = new PagedListViewDataAdapter<>();
        // Every row uses MyRegListViewHolder, whatever the viewType.
        mAdapter.setViewHolderCreator(new ViewHolderCreator<RegisterListRes>() {
            @Override
            public ViewHolderBase<RegisterListRes> createViewHolder(int viewType) {
                return new MyRegListViewHolder(MyRegListActivity.this);
            }
        });
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
        myRegLvList.setAdapter(mAdapter);

        myRegPatSpn.setText(R.string.wellebex_reg_record_list_pat_hint);
        myRegPatSpn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // If the patient request fails, patNameList stays null and the next tap requests
                // the list again.
                if (patNameList == null) {
                    loadPatientList();
                } else {
                    myRegPatSpn.initPopupWindow();
                }
            }
        });
    }

    /**
     * 获取就诊人列表
     */
    private void loadPatientList() {
        showProgressDialog(this);
        PatientRequestManager.getPatientListRes(this, new IHttpRequestListener<PatientListRes>() {
            @Override
            public void onSuccess(PatientListRes data, final List<PatientListRes> dataList, String html) {
                cancelProgressDialog();

                // For example, two returned patients give four entries: the hint, the two names,
                // then the deleted-patients entry. Positions 1 and 2 then map to dataList indexes
                // 0 and 1.
                patNameList = new ArrayList<>();
                patNameList.add(getString(R.string.wellebex_reg_record_list_pat_hint));
                if (!Handler_Verify.isListTNull(dataList)) {
                    for (PatientListRes patientListRes : dataList) {
                        patNameList.add(patientListRes.getPatName());
                    }
                }
                patNameList.add(getString(R.string.wellebex_reg_record_list_pat_deleted));

                myRegPatSpn.setAdapter(new ArrayAdapter<>(MyRegListActivity.this, R.layout.wellebex_item_office_filter_spinner_v1, patNameList));
                myRegPatSpn.setOnItemClickListener(new CustomSpinnper.OnItemSeletedListener() {
                    @Override
                    public void onItemSeleted(AdapterView<?> adapterView, View view, int position, long id) {
                        // Position 0 clears the filter, and the last position selects deleted
                        // patients. Any other position selects the patient at position minus one.
                        if (position == 0) {
                            selectedPatId = null;
                            patIsDeleted = null;
                        } else if (position == patNameList.size() - 1) {
                            selectedPatId = null;
                            patIsDeleted = "Y";
                        } else {
                            // If dataList is empty or that entry is null, the previous filter
                            // values stay but the list still refreshes.
                            if (!Handler_Verify.isListTNull(dataList) && dataList.get(position - 1) != null) {
                                selectedPatId = dataList.get(position - 1).getPatId();
                                patIsDeleted = null;
                            }
                        }
                        myRegLvList.startRefreshing();
                    }
                });
                // Opens the popup right away, so the first tap ends the same way as later taps.
                myRegPatSpn.initPopupWindow();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
            }
        });
    }

    /**
     * 获取预约列表
     */
    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        // Row clicks and the filter spinner are switched off while a page request is in flight, so
        // no record opens and the filter can't change mid-load. Both success and failure paths
        // restore them.
        myRegLvList.setOnItemClickListener(null);
        myRegPatSpn.setEnabled(false);

        // The page offset and size come from the model. The filter fields are read when the
        // request is made, so a new selection affects the next refresh.
        RegisterRequestManager.getRegListV2Res(this, selectedPatId, patIsDeleted, mPageOff, mNumPerPage, new IHttpRequestListener<RegisterPageListRes>() {
            @Override
            public void onSuccess(RegisterPageListRes data, List<RegisterPageListRes> dataList, String html) {
                myRegPatSpn.setEnabled(true);

                if (data != null) {
                    // isRefresh is passed on so the model can tell a refresh from loading another
                    // page, together with the total count reported by the server.
                    pageListDataModel.addRequestResult(data.getList(), data.getTotal(), isRefresh);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A success callback with a null body is treated the same as a failed request.
                    pageListDataModel.loadFail();
                }
                // 加载结束后恢复listview点击事件
                myRegLvList.setOnItemClickListener(listItemOnClickListener);
                // Runs after every outcome so the list view learns whether the model is empty and
                // whether more pages remain.
                myRegLvList.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }

            @Override
            public void onFail(String kind, String errMsg) {
                myRegPatSpn.setEnabled(true);
                pageListDataModel.loadFail();

                // 加载结束后恢复listview点击事件
                myRegLvList.setOnItemClickListener(listItemOnClickListener);
                myRegLvList.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onActivityResult runs before onResume, so clearing shouldRefresh here stops the
        // following resume from loading the list a second time.
        if (requestCode == 1002) {
            shouldRefresh = false;
            myRegLvList.autoLoadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The instanceof test also rejects null and skips any position whose item is not a record. The
     * record's regId is passed to the detail screen as regDetailId.
     */
    OnItemClickEffectiveListener listItemOnClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof RegisterListRes) {
                RegisterListRes regInfo = (RegisterListRes) parent.getItemAtPosition(position);

                BaseJSONObject param = new BaseJSONObject();
                param.put("regDetailId", regInfo.getRegId());
                openNewActivity(RegisterActionContants.ACTION_REGISTER_REGDETAIL_V1.val(), param);
            }
        }
    };

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        finish();
    }

    /**
     * Only marks the list stale; the reload happens in onResume. A cancellation done in
     * RegCancelActivity therefore shows up when the user comes back to this screen.
     */
    public void onEventMainThread(MyRegUpdateEvent myRegUpdateEvent) {
        shouldRefresh = true;
    }

    /**
     * A deletion reloads the list immediately instead of waiting for onResume.
     */
    public void onEventMainThread(MyRegDeleteEvent event) {
        myRegLvList.autoLoadData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registrations in initLayout, so neither the user manager nor EventBus
        // keeps this activity as a listener after it is destroyed.
        WellebexUserManager.getInstance().unRegister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
