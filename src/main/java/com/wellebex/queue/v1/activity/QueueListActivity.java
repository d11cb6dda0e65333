/*
 * Shows a patient's queue records in a pull-to-refresh list and lets each row add or delete a
 * queue reminder. initLayout registers with the user manager and EventBus, then reads the patient
 * from the intent. Only when that data is valid does initListView build the header, footer and
 * adapter and run the first load through loadQueueList(true). Later reloads come from a swipe
 * (onRefresh), from a successful add or delete, or from a QueueListRefreshEvent, and they go
 * through the list's startRefreshing. Row holders call addQueue and delQueue; addQueue opens
 * QueueSettingDialog, which reports back through addQueueSetting.
 */
package com.wellebex.queue.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshListView;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.QueueRequestManager;
import com.wellebex.netbus.v1.response.queue.QueRecordVo;
import com.wellebex.netbus.v1.response.queue.QueueListRes;
import com.wellebex.queue.v1.dialog.QueueSettingDialog;
import com.wellebex.queue.v1.event.QueueListRefreshEvent;
import com.wellebex.queue.v1.listener.IQueueStatusChangeListener;
import com.wellebex.queue.v1.viewholder.QueueListViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 排队列表界面
 * </p>
 * <p>
 */
public class QueueListActivity extends WellebexBaseActivity implements IUserStatusListener, SwipeRefreshLayout.OnRefreshListener, IQueueStatusChangeListener, QueueSettingDialog.IQueueSettingListener {
    /**
     * 控件
     */
    //刷新控件
    @InjectView
    private RefreshListView queueLvList;
    @InjectView
    private ListView queueLvListContent;
    /**
     * Not injected: it is inflated in initListView, so it stays null when the patient data is
     * invalid.
     */
    private TextView queueTvUpdateTime;
    /**
     * 数据
     */
    //模型集
    private ListViewDataAdapter<QueueListRes> queueAdapter;
    /**
     * Patient identity sent with every request; for patId and pcId, 0 means absent.
     */
    private String patName;
    private String patIdCard;
    private long patId;
    private long pcId;

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_queue_list_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Paired with unRegister in onDestroy; onUserLogout then finishes this screen.
        WellebexUserManager.getInstance().register(this);
        EventBus.getDefault().register(this);
        initWholeView(0, R.string.wellebex_queue_noqueuelist, false);
        // With invalid data no request is made and pull-to-refresh is disabled, so the list stays
        // blank.
        if (getInitData()) {
            initListView();
        } else {
            queueLvList.setRefreshEnabled(false);
        }
    }

    /**
     * 功能描述: 获取初始化数据
     *
     * @return
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            patName = intent.getStringExtra("patName");
            patIdCard = intent.getStringExtra("patIdCard");
            patId = intent.getLongExtra("patId", 0);
            pcId = intent.getLongExtra("pcId", 0);
            // Requires a non-blank name, a non-zero patId and a real login; patIdCard and pcId may
            // be missing.
            if (!Handler_String.isBlank(patName) && patId != 0 && WellebexUserManager.isUserRealLogined()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 功能描述:初始化排队列表
     */
    private void initListView() {
        // Inflated without a parent and added as a non-selectable header, so it is never a data
        // row.
        queueTvUpdateTime = (TextView) getLayoutInflater().inflate(R.layout.wellebex_item_queue_list_head_v1, null);
        queueTvUpdateTime.setText(R.string.wellebex_queue_list_update_time_default_label);
        queueLvListContent.addHeaderView(queueTvUpdateTime, null, false);
        //排队提示信息
        String regSucNoticeConfig = DynamicConfigUtil.getSysConfig("patient", "3", "reminderQueryQueueCall");
        if (!Handler_String.isBlank(regSucNoticeConfig)) {
            CustomNoticeView wellebexNoticeView = new CustomNoticeView(this);
            wellebexNoticeView.setContainerPadding(30, 40, 30, 20);
            wellebexNoticeView.setContent(regSucNoticeConfig);
            queueLvListContent.addFooterView(wellebexNoticeView, null, false);
        }

        queueAdapter = new ListViewDataAdapter<QueueListRes>();
        // Each row holder gets this activity both as its context and as its
        // IQueueStatusChangeListener, so row buttons call back into addQueue and delQueue.
        queueAdapter.setViewHolderCreator(new ViewHolderCreator<QueueListRes>() {
            @Override
            public ViewHolderBase<QueueListRes> createViewHolder(int position) {
                return new QueueListViewHolder(QueueListActivity.this, QueueListActivity.this);
            }
        });
        // 初始化暂无数据提示界面
        View emptyView = getLayoutInflater().inflate(R.layout.wellebex_fragment_emptyview, null);
        ((TextView) emptyView.findViewById(R.id.wellebexTvEmpty)).setText(R.string.wellebex_queue_noqueuelist);
        queueLvList.setEmptyView(emptyView, null);
        queueLvList.setAdapter(queueAdapter);
        queueLvList.setOnRefreshListener(this);
        //获取排队列表数据
        loadQueueList(true);
    }

    @Override
    public void onRefresh() {
        loadQueueList(false);
    }

    /**
     * 功能描述: 获取排队列表
     *
     * @param isFirst 是否是第一次访问
     */
    private void loadQueueList(final boolean isFirst) {
        if (isFirst) {
            // Only the first load and the retry show full-screen progress; swipe refreshes rely on
            // the list's own indicator.
            startProgress();
        }
        // Zero ids are passed as null, so an absent patId or pcId is not sent as 0.
        QueueRequestManager.getQueueListRes(this, patName, patIdCard, patId == 0 ? null : patId, pcId == 0 ? null : pcId, new IHttpRequestListener<QueueListRes>() {
            @Override
            public void onSuccess(QueueListRes data, List<QueueListRes> dataList, String html) {
                // A non-empty list shows the success view; a null or empty list shows the empty
                // view.
                if (! Handler_Verify.isListTNull(dataList)) {
                    setViewByStatus(SUCCESS_VIEW);
                    try {
                        // The time label changes only on refreshes, so the first load keeps the
                        // default label. If the hour, minute and second strings are "09", "05" and
                        // "07", then "09:05:07" is put into the format string.
                        if (! isFirst) {
                            //更新时间
                            Handler_Time ht = Handler_Time.getInstance();
                            queueTvUpdateTime.setText(getString(R.string.wellebex_queue_list_update_time_label, new StringBuffer().append(ht.getHourStr()).append(":").append(ht.getMinuteStr()).append(":").append(ht.getSecondStr()).toString()));
                        }
                    } catch (Exception e) {
                    }
                } else {
                    setViewByStatus(EMPTY_VIEW);
                }
                // Runs even for an empty list, so rows left from an earlier load are cleared.
                queueAdapter.refreshDataList(dataList);
                // Stops the swipe indicator on success; onFail does the same, so the list never
                // stays in the refreshing state.
                queueLvList.stopRefreshing();
                endProgress();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // Tapping the fail view retries as a first load, with progress shown again.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        loadQueueList(true);
                    }
                });
                // Clears the rows so stale data is not shown under the fail view.
                queueAdapter.refreshDataList(null);
                queueLvList.stopRefreshing();
            }
        });
    }

    /**
     * 功能描述:测试数据
     *
     * @return
     */
    private List<QueueListRes> getTestData() {
        List<QueueListRes> list = new ArrayList<QueueListRes>();
        QueueListRes queueData = new QueueListRes();
        QueRecordVo currentRecord = new QueRecordVo();
        currentRecord.setShowNum("2");
        queueData.setCurrentRecord(currentRecord);

        QueRecordVo patientRecord = new QueRecordVo();
        patientRecord.setPatName("张三");
        patientRecord.setShowNum("9");
        patientRecord.setTime("10:25");
        patientRecord.setQueueStatusDesc("候诊");
        queueData.setPatientRecord(patientRecord);

        QueRecordVo notifyRecord = new QueRecordVo();
        notifyRecord.setNum("6");
        queueData.setNotifyRecord(notifyRecord);
        queueData.setDocName("王医生");
        queueData.setDeptName("外科");
        queueData.setSchType("专家");
        queueData.setLocation("门诊大楼二楼");
        queueData.setIntervalTime("上午");
        queueData.setBeforeTeamNum(4);
        queueData.setIsQueued(false);
        queueData.setVisitDesc("请到1001室就诊");
        list.add(queueData);
        return list;
    }

    /**
     * 跳转添加排队
     *
     * @param queueId
     * @param queuePatNum
     * @param maxAdvanceNum
     */
    @Override
    public void addQueue(String queueId, String queuePatNum, int maxAdvanceNum) {
        // Taps are ignored while a refresh is running.
        if (! queueLvList.isRefreshing()) {
            new QueueSettingDialog(this, queueId, queuePatNum, maxAdvanceNum, this).show();
        }
    }

    /**
     * 添加认领或者排队
     *
     * @param isRing    响铃
     * @param isVibrate 震动
     * @param queuePatNum
     * @param setFormerNum
     */
    @Override
    public void addQueueSetting(boolean isRing, boolean isVibrate, String queueId, String queuePatNum, String setFormerNum) {
        // Ring and vibrate map to ALL, ring alone to Ring, vibrate alone to Vibration, and neither
        // to NONE.
        QueueRequestManager.QueueRingType queueType = QueueRequestManager.QueueRingType.NONE;
        if (isRing && isVibrate) {
            queueType = QueueRequestManager.QueueRingType.ALL;
        } else if (isRing) {
            queueType = QueueRequestManager.QueueRingType.Ring;
        } else if (isVibrate) {
            queueType = QueueRequestManager.QueueRingType.Vibration;
        }
        // Both callbacks close this dialog.
        showProgressDialog(this);
        QueueRequestManager.addQueueNumRes(this, patId, patName, patIdCard, queueId, queuePatNum, setFormerNum, queueType, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                cancelProgressDialog();
                // On success the list is reloaded to show the new queue state; on failure only the
                // server message is shown.
                queueLvList.startRefreshing();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(getApplicationContext(), errMsg);
            }
        });
    }

    /**
     * 删除排队
     *
     * @param queueId
     * @param queuePatNum
     */
    @Override
    public void delQueue(String queueId, String queuePatNum) {
        // Same guard as addQueue: no delete while the list is refreshing.
        if (! queueLvList.isRefreshing()) {
            showProgressDialog(this);
            // The delete is identified by ID card, queueId and queuePatNum; patId and patName are
            // not sent.
            QueueRequestManager.deleteQueueNumRes(this, patIdCard, queueId, queuePatNum, new IHttpRequestListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                    cancelProgressDialog();
                    queueLvList.startRefreshing();
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(getApplicationContext(), errMsg);
                }
            });
        }
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // Reads the three keys written by onSaveInstanceState. pcId is not among them, so it stays
        // 0 here and is sent as null.
        patName = bundle.getString("patName");
        patIdCard = bundle.getString("patIdCard");
        patId = bundle.getLong("patId", 0);
        // Same validity check as getInitData; if it fails, the list is not built.
        if (! Handler_String.isBlank(patName) && patId != 0 && WellebexUserManager.isUserRealLogined()) {
            initListView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("patName", patName);
        outState.putString("patIdCard", patIdCard);
        outState.putLong("patId", patId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }


    /**
     * Because the method is named onEventMainThread, greenrobot EventBus delivers the event on the
     * UI thread, which the list call needs.
     */
    public void onEventMainThread(QueueListRefreshEvent event) {
        queueLvList.startRefreshing();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
