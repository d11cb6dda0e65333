/*
 * Lists the itemised lines of one or more unpaid fees and lets the user go on to pay them. The
 * launch extras give the patient, card, a JSON array string of fees, an expected cost, a visit
 * number and a fee type. On resume, loadSelfpayPendingDetail(true) feeds pendingCallBack, which
 * flattens child items into the list, gathers cost ids and sums a total. The pay button repeats
 * the same request through payCallBack, which either opens the payment screen or shows the
 * server's refusal message. A successful SelfPayEvent closes the screen or schedules a reload, and
 * logout closes it.
 */
package com.wellebex.selfpay.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.SelfpayActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.SelfpayRequestManager;
import com.wellebex.netbus.v1.response.selfpay.SelfpayPendingDetailChildItemRes;
import com.wellebex.netbus.v1.response.selfpay.SelfpayPendingDetailChildRes;
import com.wellebex.netbus.v1.response.selfpay.SelfpayPendingDetailRes;
import com.wellebex.selfpay.v1.entity.event.SelfPayEvent;
import com.wellebex.selfpay.v1.utils.SelfpayUtils;
import com.wellebex.selfpay.v1.viewholder.SelfPayPendingDetailViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SelfpayPendingDetailActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView selfpayTvTotalCost;
    @InjectView
    private ListView selfpayPendingDetailListView;
    @InjectView
    private View selfpayBtnPay;

    private long patId;
    private long pcId;
    private int patCardType;
    private String patCardNo;
    private String feesJsonStr;
    private double payCost;
    private double passedPayCost;
    private String accessVisitNo;
    private String payType;
    private JSONArray feeDetailJsonArray;
    /**
     * Starts true so the first onResume loads the page.
     */
    private boolean needRefresh = true;

    private ListViewDataAdapter<SelfpayPendingDetailChildItemRes> mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_selfpay_pending_detail_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // This is required for onEventMainThread to receive SelfPayEvent, and it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        WellebexUserManager.getInstance().register(this);
        // Set up before any load, because both callbacks switch between the empty, success and
        // fail views.
        initWholeView(R.id.wellebexWholeView, R.string.wellebex_selfpay_detail_no_info, false);
        getBundleData();
        initListAdapter();
        initViewListener();

    }

    /**
     * 获取传递的值
     */
    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A value of -1 marks a missing id or card type. loadSelfpayPendingDetail turns ids of
            // 0 or less and a negative card type into null.
            patId = intent.getLongExtra("patientId", -1);
            pcId = intent.getLongExtra("patientCardId", -1);
            patCardType = intent.getIntExtra("patientCardType", -1);
            patCardNo = intent.getStringExtra("patientCardNum");
            feesJsonStr = intent.getStringExtra("selfpayFees");
            payCost = intent.getDoubleExtra("selfpayCost", 0d);
            // passedPayCost keeps the launch amount, so the callback can tell whether one was
            // given even after payCost is replaced by a computed sum.
            passedPayCost = payCost;
            accessVisitNo = intent.getStringExtra("selfpayAccessVisitNo");
            payType = intent.getStringExtra("payType");
        }
    }


    private void initViewListener() {

        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_histroy);

        wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                BaseJSONObject jsonIntent = new BaseJSONObject();
                jsonIntent.put("patientId", patId);
                openNewActivity(SelfpayActionContants.ACTION_SELPAY_HISTROY_LIST_V1.val(), jsonIntent);

                return false;
            }
        });

        selfpayBtnPay.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Pay does not open payment directly. It fetches the detail again with
                // payCallBack, so the server's canPay answer decides whether the next screen
                // opens.
                loadSelfpayPendingDetail(false);
            }
        });
    }

    private void initListAdapter() {
        mAdapter = new ListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<SelfpayPendingDetailChildItemRes>() {
            @Override
            public ViewHolderBase<SelfpayPendingDetailChildItemRes> createViewHolder(int position) {
                return new SelfPayPendingDetailViewHolder(SelfpayPendingDetailActivity.this);
            }
        });
        selfpayPendingDetailListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        // The flag is cleared before loading, so returning to the screen reloads only if an event
        // has set it again.
        if (needRefresh) {
            needRefresh = false;
            loadSelfpayPendingDetail(true);
        }
        super.onResume();
    }


    IHttpRequestListener<SelfpayPendingDetailRes> pendingCallBack = new IHttpRequestListener<SelfpayPendingDetailRes>() {
        @Override
        public void onSuccess(SelfpayPendingDetailRes data, List<SelfpayPendingDetailRes> dataList, String otherData) {

            endProgress();

            // A null response or one with no child fees shows the empty view and leaves the list
            // unchanged.
            if (data == null || Handler_Verify.isListTNull(data.getChilds())) {
                setViewByStatus(EMPTY_VIEW);
                return;
            }

            //有返回的费用类型名称时以其为准
            if (data.getUnpaidFeeTypeName() != null) {
                // A null name keeps the fee type passed at launch.
                payType = data.getUnpaidFeeTypeName();
            }

            List<SelfpayPendingDetailChildItemRes> itemResList = new ArrayList<>();
            double selfPayCost = 0.00d;
            feeDetailJsonArray = new JSONArray();
            for (SelfpayPendingDetailChildRes childRes : data.getChilds()) {

                // Only positive cost ids are kept, as strings. They reach the payment screen as
                // "feeList".
                if (childRes.getCostId() != null && childRes.getCostId() > 0) {
                    feeDetailJsonArray.put(String.valueOf(childRes.getCostId()));
                }

                if (!Handler_Verify.isListTNull(childRes.getItems())) {
                    itemResList.addAll(childRes.getItems());
                }
            }

            // The total skips items with a null self cost. For example, items of 10.0, null and
            // 5.5 give 15.5.
            for (SelfpayPendingDetailChildItemRes childItemRes : itemResList) {
                if (childItemRes.getItemSelfCost() != null) {
                    selfPayCost += childItemRes.getItemSelfCost();
                }
            }

            mAdapter.refreshDataList(itemResList);

            String intentPayCost = SelfpayUtils.getNumberFormat(2, passedPayCost);

            // The summed cost replaces payCost only when the launch amount formats to "0.00", as
            // with the default 0. Otherwise the passed amount is shown and sent to payment,
            // whatever the items add up to.
            if ("0.00".equalsIgnoreCase(intentPayCost)) {
                payCost = selfPayCost;
            }

            intentPayCost = SelfpayUtils.getNumberFormat(2, payCost);

            selfpayTvTotalCost.setText(Handler_String.isEmpty(intentPayCost) ? "" : getString(R.string.wellebex_selfpay_detail_money_label) + intentPayCost);

            setViewByStatus(SUCCESS_VIEW);

        }

        @Override
        public void onFail(String code, String log) {
            endProgress();
            // Tapping the fail view retries the full-page load.
            setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    loadSelfpayPendingDetail(true);
                }
            });

        }

    };

    IHttpRequestListener<SelfpayPendingDetailRes> payCallBack = new IHttpRequestListener<SelfpayPendingDetailRes>() {
        @Override
        public void onSuccess(SelfpayPendingDetailRes data, List<SelfpayPendingDetailRes> dataList, String orginData) {
            cancelProgressDialog();

            // A null response only dismisses the dialog. "Y" in any letter case allows payment,
            // and any other value shows the server's message.
            if (data != null) {
                if ("Y".equalsIgnoreCase(data.getCanPayCost())) {
                    startSelfpayActivity();
                } else {
                    ToastUtil.showCustomToast(SelfpayPendingDetailActivity.this, data.getCannotPayMeg());
                }
            }
        }

        @Override
        public void onFail(String code, String log) {
            // A failed pay check only dismisses the dialog and shows no message.
            cancelProgressDialog();
        }
    };



    /**
     * loadPage true uses full-page progress and pendingCallBack. False uses a modal dialog and
     * payCallBack, but both send the same request.
     */
    private void loadSelfpayPendingDetail(boolean loadPage) {

        if (loadPage) {
            startProgress();
        } else {
            showProgressDialog(this);
        }

        Long mPatId = patId <= 0 ? null : patId;
        Long mPcId = pcId <= 0 ? null : pcId;
        Integer mPatCardType = patCardType < 0 ? null : patCardType;

        // new JSONArray throws when feesJsonStr is missing or is not JSON array text. The catch
        // then falls back to a request by patient and card id alone.
        try {
            SelfpayRequestManager.getSelfpayPendingDetailRes(this, mPatId, new JSONArray(feesJsonStr),
                    mPatCardType, patCardNo, 1, accessVisitNo, loadPage ? pendingCallBack : payCallBack);
        } catch (Exception e) {
            SelfpayRequestManager.getSelfpayPendingDetailRes(this, mPatId, mPcId,
                    loadPage ? pendingCallBack : payCallBack);
        }


    }

    private void startSelfpayActivity() {

        // Forwards the keys this screen received plus feeList. selfpayCost carries payCost, which
        // may be the recomputed sum.
        BaseJSONObject param = new BaseJSONObject();
        param.put("patientId", patId);
        param.put("patientCardId", pcId);
        param.put("patientCardType", patCardType);
        param.put("patientCardNum", patCardNo);
        param.put("selfpayFees", feesJsonStr);
        param.put("selfpayCost", payCost);
        param.put("selfpayAccessVisitNo", accessVisitNo);
        param.put("payType", payType);
        param.put("feeList", feeDetailJsonArray != null ? feeDetailJsonArray.toString() : null);

        openNewActivity(SelfpayActionContants.ACTION_SELPAY_PENDING_PAY_V1.val(), param);
    }

    /**
     * Only successful events act. A screen opened with a fee list closes, while one opened without
     * fees reloads on its next onResume.
     */
    public void onEventMainThread(SelfPayEvent selfPayEvent) {
        if (selfPayEvent.isSuccess()) {
            //带有费用参数时关闭当前页，否则在下次显示时刷新
            if (!Handler_String.isBlank(feesJsonStr)) {
                finish();
            } else {
                needRefresh = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        finish();
    }

}
