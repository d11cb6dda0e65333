/*
 * Shows the departments recommended for a symptom id that arrives as the "sympId" intent extra.
 * getIguideDeptListHtp picks one of two request endpoints from dynamic config, and resultListener
 * shows the empty view or the fail view, or passes the list to doSuccessEvent. doSuccessEvent
 * builds the adapter, adds an optional notice footer and makes each department row open the
 * department schedule registration screen. sympId is saved in the instance state and, when
 * restored, triggers the request again.
 */
package com.wellebex.iguide.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.iguide.v1.viewholder.ResultListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.request.IguideRequestManager;
import com.wellebex.netbus.v1.response.iguide.IguideDeptRes;

import java.util.List;

/**
 * 导诊结果: 推荐就诊科室
 */
public class CheckResultActivity extends WellebexBaseActivity {
    /**
     * ToolBar
     */
    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * 科室列表
     */
    @InjectView
    private ListView checkResultListView;

    /**
     * Symptom id sent to the department request; 0 means none was supplied, and no request is
     * made.
     */
    private long sympId;

    /**
     * 接口编号
     */
    private String interfaceNo;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_checkresult_v1;
    }

    @Override
    protected void initLayout() {

        setToolBar(wellebexToolBar);

        initWholeView(R.id.checkResultListView, null);

        // The request starts only when a non-zero sympId arrived with the intent.
        if (getInitData()) {

            getIguideDeptListHtp();
        }
    }

    /**
     * 初始化传递过来的数据
     */
    private boolean getInitData() {

        Intent intent = getIntent();
        if (intent != null) {

            // A missing extra yields 0, which makes this method return false.
            sympId = intent.getLongExtra("sympId", 0L);

            if (sympId != 0) {

                return true;
            }
        }

        return false;
    }

    /**
     * 获取科室列表
     */
    private void getIguideDeptListHtp() {

        startProgress();

        // The config value is read once and cached, so a retry from the fail view reuses it.
        if (interfaceNo == null) {
            interfaceNo = DynamicConfigUtil.getSysConfig("register",
                    "2", "callDiagInterface");
        }

        // Only the exact string "160" selects the V2 endpoint; null or any other value uses the
        // original request.
        if (interfaceNo != null && interfaceNo.equals("160")) {
            IguideRequestManager.getIguideDeptListV2Res(this, sympId, resultListener);
        } else {
            IguideRequestManager.getIguideDeptListRes(this, sympId, resultListener);
        }

    }

    private IHttpRequestListener<IguideDeptRes> resultListener = new IHttpRequestListener<IguideDeptRes>() {

        @Override
        public void onSuccess(IguideDeptRes data, List<IguideDeptRes> dataList, String html) {
            // A null or empty list counts as no result and shows the empty view instead of the
            // list.
            if (!Handler_Verify.isListTNull(dataList)) {

                doSuccessEvent(dataList);

            } else {

                endProgress();
                setViewByStatus(EMPTY_VIEW);
            }
        }

        @Override
        public void onFail(String kind, String errMsg) {

            endProgress();
            // Tapping the fail view repeats the whole request, including startProgress and the
            // endpoint choice.
            setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View v) {

                    getIguideDeptListHtp();
                }
            });
        }
    };

    /**
     * 初始化列表
     */
    private void doSuccessEvent(List<IguideDeptRes> dataList) {

        endProgress();

        setViewByStatus(SUCCESS_VIEW);

        ListViewDataAdapter<IguideDeptRes> deptListAdapter = new ListViewDataAdapter<IguideDeptRes>();
        deptListAdapter.setViewHolderCreator(new ViewHolderCreator<IguideDeptRes>() {

            @Override
            public ViewHolderBase<IguideDeptRes> createViewHolder(int position) {

                return new ResultListViewHolder();
            }
        });
        deptListAdapter.addDataList(dataList);

        // The notice text comes from dynamic config; a blank or missing value adds no footer.
        String noticeStr = DynamicConfigUtil.getSysConfig(
                "other",
                "3", "reminderDiagDeptList");

        if (!Handler_String.isBlank(noticeStr)) {

            CustomNoticeView customNoticeView = new CustomNoticeView(CheckResultActivity.this);
            customNoticeView.setContainerPadding(30, 40, 30, 20);
            customNoticeView.setContent(noticeStr);
            // The footer is added before setAdapter, which older ListView versions require for
            // header and footer views.
            checkResultListView.addFooterView(customNoticeView);
        }

        checkResultListView.setAdapter(deptListAdapter);
        checkResultListView.setOnItemClickListener(new OnItemClickEffectiveListener() {

            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {

                // The footer row yields no IguideDeptRes, so the instanceof check keeps a tap on
                // the notice from opening anything.
                Object obj = parent.getItemAtPosition(position);

                if (null != obj && obj instanceof IguideDeptRes) {

                    IguideDeptRes iguideOffRes = (IguideDeptRes) obj;

                    BaseJSONObject param = new BaseJSONObject();
                    param.put("appointmentDayType", 1);
                    param.put("clinicId", iguideOffRes.getDeptId());
                    param.put("clinicName", iguideOffRes.getDeptName());
                    param.put("hosAreaId", iguideOffRes.getHosDistId());
                    // Passes the selected department's id, name and hospital district to the
                    // registration schedule screen.
                    openNewActivity(RegisterActionContants.ACTION_REGISTER_DEPARTMENTSCH_V1.val(), param);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        outState.putLong("sympId", sympId);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {

        // Reads the id written by onSaveInstanceState; a stored 0 skips the request.
        sympId = savedInstanceState.getLong("sympId");

        if (sympId != 0L) {

            getIguideDeptListHtp();
        }
    }
}
