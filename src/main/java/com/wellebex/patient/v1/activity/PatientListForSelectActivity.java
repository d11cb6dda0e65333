/*
 * Lets the user pick a patient and returns the choice to the caller. The choice is sent back as a
 * "patientDetail" extra with RESULT_OK, and then the screen finishes. The intent supplies the
 * patient to preselect and a card flag, which is passed on to the add screen. Each successful load
 * on resume builds a new adapter and marks the preselected row. The toolbar add button is hidden
 * while loading and is limited by patientNum against limitNum. The adapter calls back into
 * selectDefaultCardListener to open a patient's detail.
 */
package com.wellebex.patient.v1.activity;

import android.content.Intent;
import android.support.v7.internal.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientListRes;
import com.wellebex.patient.v1.adapter.PatientListForSelectAdapter;
import com.wellebex.patient.v1.event.PatientRefreshEvent;
import com.wellebex.patient.v1.listener.IPatientSelectEditClickListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 就诊人选择列表页面
 **/

public class PatientListForSelectActivity extends WellebexBaseActivity implements IPatientSelectEditClickListener, IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private ListView patLvforSelect;

    /**
     * Replaced by a new instance on every successful load that returns patients.
     */
    private PatientListForSelectAdapter adapter;

    //当前选择的就诊人id
    private long curPatId;

    /**
     * Cap on the number of patients. It comes from shared preferences, then from an integer
     * resource, then falls back to 5.
     */
    private int limitNum;

    /**
     * Starts true so the first onResume loads. It is set again by PatientRefreshEvent and cleared
     * before each load.
     */
    private boolean shouldRefresh = true;

    //能否添加医保就诊人卡标志
    private boolean canAddCardFlag = true;

    //业务中心动态配置参数
    private String isNeedBindPatCard;

    //toolbar的新增按钮
    private ActionMenuItemView toolBarAddBtn;

    //就诊人现有数量
    private int patientNum = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_list_for_select_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        //inflate toolbar
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_add);
        toolBarAddBtn = (ActionMenuItemView) wellebexToolBar.findViewById(R.id.toolbarAddBtn);
        // The add button's clicks go to viewOnClickListener, which checks the cap before sending
        // any request.
        toolBarAddBtn.setOnClickListener(viewOnClickListener);

        //注册用户登录状态监听器,当用户退出登录时使当前页面也finish.
        WellebexUserManager.getInstance().register(this);
        //注册eventbus,监听就诊人更新刷新事件
        EventBus.getDefault().register(this);
        //获取系统动态配置标识参数就诊人是否需要绑定卡
        isNeedBindPatCard = DynamicConfigUtil.getSysConfig("patient", "2", "isBindPatientCard");
        //获取intent
        Intent intent = getIntent();
        if (intent != null) {
            // A value of 0 means no row is preselected; see the check in the load callback.
            curPatId = intent.getLongExtra("patientId", 0);
            //获取是否支持通过读卡获取或新增取卡类就诊人前端卡列表变化标志
            canAddCardFlag = intent.getBooleanExtra("patientCanAddCardFlag", true);
        }

        //设置初始加载的整个加载界面
        initWholeView(R.id.patLvforSelect, null);
        //获取卡就诊人最大数量，存储在sharedPreferences中
        limitNum = SharedPreferencesUtil.getXmlIntData("patientAddLimit");
        // A stored cap below 1 is ignored and the resource value is used instead.
        if (limitNum < 1) {
            try {
                limitNum = getResources().getInteger(R.integer.wellebex_pat_add_limit_num);
            } catch (Exception e) {
                // If the resource lookup fails, the cap falls back to 5.
                limitNum = 5;
            }
        }
    }

    /**
     * 新增就诊人监听事件
     **/
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.toolbarAddBtn) {
                // patientNum stays 0 until the first load succeeds. With a cap of 5 and 5
                // patients, only the toast shows and no request is sent.
                if (patientNum >= limitNum) {//就诊人添加超限提示
                    ToastUtil.showCustomToast(PatientListForSelectActivity.this, getString(R.string.wellebex_pat_list_add_toast, limitNum));
                    return;
                }

                //进行就诊人添加资格限制判断，check成功时进行就诊人添加页面跳转
                showProgressDialog(PatientListForSelectActivity.this);

                //2.进行就诊人添加资格限制判断请求
                PatientRequestManager.checkPatientAddRes(PatientListForSelectActivity.this, new IHttpRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                        cancelProgressDialog();
                        //1.从当前页面跳转新增就诊人页面
                        BaseJSONObject param = null;
                        // Extra parameters are built only when the card flag is false. Otherwise a
                        // null parameter object is passed to the add screen.
                        if (!canAddCardFlag) {
                            param = new BaseJSONObject();
                            //补充是否支持通过读卡获取或新增取卡类就诊人前端卡列表变化标志
                            param.put("patientCanAddCardFlag", canAddCardFlag);
                        }
                        openNewActivity(PatientActionContants.ACTION_PATIENT_ADD_V1.val(), param);
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // A failed eligibility check only closes the dialog.
                        cancelProgressDialog();
                    }
                });
            }
        }
    };

    @Override
    public void onResume() {
        if (shouldRefresh) {
            shouldRefresh = false;
            loadPatList();
        }
        super.onResume();
    }

    /**
     * 请求患者列表
     */
    private void loadPatList() {
        startProgress();
        //在加载填充过程中隐藏toolbar的+按钮
        toolBarAddBtn.setVisibility(View.GONE);
        PatientRequestManager.getPatientListRes(this, new IHttpRequestListener<PatientListRes>() {

            @Override
            public void onSuccess(PatientListRes data, List<PatientListRes> dataList, String html) {
                endProgress();
                //标识当前就诊人数量
                patientNum = (dataList == null ? 0 : dataList.size());
                //在填充完成之后重新显示toolbar的+按钮
                toolBarAddBtn.setVisibility(View.VISIBLE);
                // If isListTNull reports no list, only the empty view is shown. The list view
                // keeps whatever adapter it had before.
                if (!Handler_Verify.isListTNull(dataList)) {
                    setViewByStatus(SUCCESS_VIEW);
                    //就诊人支持卡列表通过后台动态配置参数判断
                    if (isNeedBindPatCard != null && "1".equals(isNeedBindPatCard)) {
                        adapter = new PatientListForSelectAdapter(dataList, false, PatientListForSelectActivity.this);
                    } else {
                        adapter = new PatientListForSelectAdapter(dataList, true, PatientListForSelectActivity.this);
                    }
                    // Linear scan for the row whose id matches the preselected id. Only the first
                    // match is marked, and if nothing matches no row is marked.
                    if (curPatId != 0) {
                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (adapter.getItem(i) != null && curPatId == adapter.getItem(i).getPatId()) {
                                adapter.setSelectedPositiion(i);
                                break;
                            }
                        }
                    }
                    patLvforSelect.setAdapter(adapter);
                    //绑定事件监听器
                    patLvforSelect.setOnItemClickListener(new OnItemClickEffectiveListener() {
                        @Override
                        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                            Object obj = parent.getItemAtPosition(position);
                            if (obj != null && obj instanceof PatientListRes) {
                                PatientListRes patientInfo = (PatientListRes) obj;
                                //设置选中状态显示
                                adapter.setSelectedPositiion(position);

                                //返回就诊人数据给主页面
                                Intent intent = new Intent();
                                intent.putExtra("patientDetail", patientInfo);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });

                } else {
                    //就诊人添加提示
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // Tapping the fail view repeats the load, which hides the add button again.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        //刷新当前页面
                        loadPatList();
                    }
                });
            }
        });
    }


    @Override
    public void selectDefaultCardListener(PatientListRes patientInfo, int position) {
        // Called back by the adapter this screen was passed to. It opens the detail screen with
        // the patient's id under "patientId".
        BaseJSONObject param = new BaseJSONObject();
        param.put("patientId", patientInfo.getPatId());
        openNewActivity(PatientActionContants.ACTION_PATIENT_DETAIL_V1.val(), param);
    }

    @Override
    public void onUserLogin() {
    }

    /**
     * Logging out closes this screen.
     */
    @Override
    public void onUserLogout() {
        //返回
        finish();
    }

    /**
     * 就诊人更新刷新事件,当患者有 新增、更新 时执行数据同步操作
     *
     * @param event
     */
    public void onEventMainThread(PatientRefreshEvent event) {
        // Only raises the flag; the reload happens on the next onResume.
        shouldRefresh = true;
    }

    @Override
    protected void onDestroy() {
        //注销监听器
        WellebexUserManager.getInstance().unRegister(this);
        // Both listeners are unregistered before the base class's onDestroy runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
