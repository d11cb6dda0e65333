/*
 * Shows the signed-in user's patients, lets a tap open a patient's detail, lets a long press
 * delete one, and lets the user add one while below a cap. initLayout registers for login status
 * and EventBus events and works out the cap. onResume loads the list only while shouldRefresh is
 * set. The load callback fills the adapter and writes a hint with how many more patients may be
 * added. A PatientRefreshEvent only raises the flag, so the reload waits for the next onResume,
 * and onDestroy unregisters both listeners.
 */
package com.wellebex.patient.v1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientListRes;
import com.wellebex.patient.v1.event.PatientRefreshEvent;
import com.wellebex.patient.v1.viewholder.PatientListViewHolder;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 就诊人列表页
 */

public class PatientListActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private TextView patListTvRes;

    @InjectView
    private ListView patListLvlist;

    @InjectView
    private View patListAddBtn;

    /**
     * Most patients the user may add. It is read from shared preferences, then taken from an
     * integer resource, then set to 5.
     */
    private int limitNum;

    /**
     * Built once, on the first successful load. Later loads only swap its data, so the click
     * listeners are attached once.
     */
    private ListViewDataAdapter<PatientListRes> mAdapter;

    /**
     * Starts true so the first onResume loads. PatientRefreshEvent sets it again, and onResume
     * clears it before loading, so each request causes one reload.
     */
    private boolean shouldRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_list_v1;
    }

    @Override
    protected void initLayout() {
        // 设置工具条
        setToolBar(wellebexToolBar);
        //用户登录状态监听器
        WellebexUserManager.getInstance().register(this);
        //register事件总线,监听就诊人数据更新和刷新消息
        EventBus.getDefault().register(this);
        //设置初始加载的整个加载界面
        initWholeView(R.id.patListLvlist, null);
        //获取卡就诊人最大数量，存储在sharedPreferences中
        limitNum = SharedPreferencesUtil.getXmlIntData("patientAddLimit");
        // Any stored value below 1 counts as no cap configured, so the resource value is used
        // instead.
        if (limitNum < 1) {
            try {
                limitNum = getResources().getInteger(R.integer.wellebex_pat_add_limit_num);
            } catch (Exception e) {
                // If the resource lookup throws, the cap falls back to a fixed 5.
                limitNum = 5;
            }
        }
    }


    @Override
    public void onResume() {
        // The flag is cleared before the request, so a second resume while the request is still
        // running does not start another load.
        if (shouldRefresh) {
            shouldRefresh = false;
            getUserPatList();
        }
        super.onResume();
    }

    /**
     * 获取患者列表信息
     */
    private void getUserPatList() {

        startProgress();
        // The hint is blanked while loading.
        patListTvRes.setText("");
        // The add button does nothing until the list arrives, so the cap check never runs on a
        // stale count. Only onSuccess restores its listener, so after a failure the button stays
        // inert until a retry succeeds.
        patListAddBtn.setOnClickListener(null);

        PatientRequestManager.getPatientListRes(PatientListActivity.this, new IHttpRequestListener<PatientListRes>() {

            @Override
            public void onSuccess(PatientListRes data, List<PatientListRes> dataList, String html) {
                endProgress();
                //设置添加就诊人的监听事件
                patListAddBtn.setOnClickListener(addPatientListener);
                //添加就诊人数据的空业务数据展示视图的逻辑事件
                if (!Handler_Verify.isListTNull(dataList)) {
                    // If isListTNull reports the list as present, the success view is shown.
                    // Otherwise the empty view is shown, and the adapter is still given the list
                    // either way.
                    setViewByStatus(SUCCESS_VIEW);
                } else {
                    setViewByStatus(EMPTY_VIEW);
                }
                //初始化适配器
                initAdapter(dataList);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                ToastUtil.showCustomToast(PatientListActivity.this, errMsg);
                // A failure shows the server message. Tapping the fail view repeats the whole
                // load, including blanking the hint and disabling the add button.
                endProgress();
                //就诊人数据获取失败时的空的业务数据展示页面的显示事件和加载数据内容
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        //获取患者列表信息
                        getUserPatList();
                    }
                });
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter(List<PatientListRes> dataList) {

        // Adapter creation and listener setup run only on the first load.
        if (mAdapter == null) {

            // The card-binding config is read once, here. Every view holder the creator builds
            // uses the same captured value, so later loads never read it again.
            final String isNeedBindPatCard = DynamicConfigUtil.getSysConfig("patient", "2", "isBindPatientCard");

            mAdapter = new ListViewDataAdapter<>();
            mAdapter.setViewHolderCreator(new ViewHolderCreator<PatientListRes>() {
                @Override
                public ViewHolderBase<PatientListRes> createViewHolder(int position) {
                    return new PatientListViewHolder(isNeedBindPatCard);
                }
            });

            patListLvlist.setAdapter(mAdapter);
            // 设置事件监听器
            patListLvlist.setOnItemClickListener(onItemClickListener);
            // 设置长按事件时间
            patListLvlist.setOnItemLongClickListener(onItemLongClickListener);
        }
        // Each load replaces the adapter's contents with the new list.
        mAdapter.refreshDataList(dataList);

        //设置患者文本提示
        try {
            // Remaining slots equal the cap minus the patient count, and a null list counts as 0.
            // With a cap of 5 and 3 patients the hint shows 2. With 6 patients the result is -1,
            // which is clamped to 0.
            int resNum = limitNum - (dataList == null ? 0 : dataList.size());
            patListTvRes.setText(getString(R.string.wellebex_pat_list_res_hint, resNum < 0 ? 0 : resNum));
        } catch (Exception e) {
            // If formatting the hint string throws, the hint is left empty.
            patListTvRes.setText("");
        }
    }

    /**
     * 患者列表点击事件
     */
    private OnItemClickEffectiveListener onItemClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            //判断点击项为就诊人
            if (parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof PatientListRes) {
                // Only rows whose item is a PatientListRes open the detail screen. The patient's
                // id is passed under "patientId".
                PatientListRes pat = (PatientListRes) parent.getItemAtPosition(position);
                BaseJSONObject param = new BaseJSONObject();
                param.put("patientId", pat.getPatId());
                openNewActivity(PatientActionContants.ACTION_PATIENT_DETAIL_V1.val(), param);
            }
        }
    };

    /**
     * 患者列表长按事件
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        // A long press on a patient row opens a confirm dialog. Choosing the positive button sends
        // a delete request for that patient's id.
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            //判断长按项为就诊人
            if (parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof PatientListRes) {
                //患者id
                final long patId = ((PatientListRes) parent.getItemAtPosition(position)).getPatId();
                //弹出删除对话框
                new MaterialDialog.Builder(PatientListActivity.this)
                        .theme(Theme.LIGHT)
                        .content(R.string.wellebex_pat_detail_delete_toast)
                        .positiveText(android.R.string.yes)
                        .negativeText(android.R.string.cancel)
                        .positiveColor(getResources().getColor(R.color.wellebex_pat_list_del_positive_color))
                        .negativeColor(getResources().getColor(R.color.wellebex_pat_list_del_negative_color))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                //删除患者信息
                                showProgressDialog(PatientListActivity.this);
                                // After a successful delete the list reloads directly, without
                                // going through the shouldRefresh flag.
                                PatientRequestManager.deletePatientRes(PatientListActivity.this, patId, new IHttpRequestListener<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                                        cancelProgressDialog();
                                        getUserPatList();
                                    }

                                    @Override
                                    public void onFail(String resultCode, String resultMsg) {
                                        // On a failed delete the list is left as it is and the
                                        // server message is shown.
                                        cancelProgressDialog();
                                        ToastUtil.showCustomToast(PatientListActivity.this, resultMsg);
                                    }
                                });
                            }
                        })
                        .show();
            }
            // Returns true even for rows that are not patients, so every long press is treated as
            // consumed.
            return true;
        }
    };

    /**
     * 新增就诊人监听事件
     */
    private OnClickEffectiveListener addPatientListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // The patient count is checked against the cap; for example, with a cap of 5 and 5
            // patients, the toast shows instead. If the adapter has not been built yet, the toast
            // also shows. Only under the cap is a server eligibility check made, and the add
            // screen opens only if that check succeeds.
            if (v.getId() == R.id.patListAddBtn) {
                //当添加就诊人数小于最大添加数时
                if (mAdapter != null && mAdapter.getCount() < limitNum) {

                    //进行就诊人添加资格限制判断，check成功时进行就诊人添加页面跳转
                    showProgressDialog(PatientListActivity.this);

                    //2.进行就诊人添加资格限制判断请求
                    PatientRequestManager.checkPatientAddRes(PatientListActivity.this, new IHttpRequestListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                            cancelProgressDialog();
                            //1.从当前页面跳转新增就诊人页面
                            openNewActivity(PatientActionContants.ACTION_PATIENT_ADD_V1.val());
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            // A failed eligibility check only closes the dialog; no message is
                            // shown from here.
                            cancelProgressDialog();
                        }
                    });
                } else {//就诊人添加超限提示
                    // The toast message is formatted with the cap value.
                    ToastUtil.showCustomToast(PatientListActivity.this, getString(R.string.wellebex_pat_list_add_toast, limitNum));
                }
            }
        }
    };

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // Logging out closes this screen.
        finish();
    }

    /**
     * 就诊人更新刷新事件,当患者有 更新、新增时产生此刷新事件
     *
     * @param event
     */
    public void onEventMainThread(PatientRefreshEvent event) {
        // Only sets the flag. Any number of events that arrive while the screen is in the
        // background cause a single reload when it resumes.
        shouldRefresh = true;
    }

    @Override
    protected void onDestroy() {
        //注销事件总线
        EventBus.getDefault().unregister(this);
        //注销用户登录状态监听器
        WellebexUserManager.getInstance().unRegister(this);
        // Both listeners are unregistered before the base class's onDestroy runs.
        super.onDestroy();
    }
}
