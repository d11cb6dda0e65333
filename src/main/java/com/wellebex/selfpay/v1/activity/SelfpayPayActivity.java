/*
 * Pays a patient's self-pay fees. The patient, card, fee and cost data come from the intent, and a
 * pay fragment named by a string resource is loaded with them as arguments. When that fragment
 * implements IPayOperationListener, the pay button asks it to start paying. The activity then
 * receives channel callbacks, which show or hide the bottom views and enable the button, and pay
 * results. A direct success posts SelfPayEvent and opens the success screen. A web-view payment
 * instead waits 3 seconds and then queries the pending fees, counting the payment as done when
 * nothing is left. The isPaying and hasSelectChannel flags together decide whether the pay button
 * can be enabled.
 */
package com.wellebex.selfpay.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.SelfpayActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.SelfpayRequestManager;
import com.wellebex.netbus.v1.response.selfpay.SelfpayPendingDetailRes;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.listener.IPayChannelListener;
import com.wellebex.pay.listener.IPayOperationListener;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.selfpay.v1.entity.event.SelfPayEvent;
import com.wellebex.selfpay.v1.utils.SelfpayUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;

/**
 * 自费-支付页面
 */
public class SelfpayPayActivity extends WellebexBaseActivity implements IPayResponseListener, IPayChannelListener, IUserStatusListener {

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private View selfpayRlBottom, selfFeeContainer;
	@InjectView
	private TextView selfpayTvCost;
	@InjectView
	private RoundCornerButton selfpayBtnPay;
	@InjectView
	private CustomNoticeView wellebexNoticeView;
	
	/**
	 * Records whether the notice view made itself visible in setContent, so setOtherViewStatus can
	 * hide it and later bring it back.
	 */
	private boolean hasNotice = false;
	private long patId, pcId;
	private int patCardType;
	private String patCardNo, feesJsonStr, accessVisitNo, feeIdList ,payType;
	private double cost;
	private IPayOperationListener payOperationListener;
	private boolean hasSelectChannel = false;
	private PayResultData payResultData;
	/**
	 * True from a pay click until a result callback; while it is true, setPayBtnEnable keeps the
	 * button disabled whatever it is asked.
	 */
	private boolean isPaying = false;
	/**
	 * Runs the delayed status check; its callbacks are cleared on cancel and on destroy.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_selfpay_pay_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		WellebexUserManager.getInstance().register(this);
		initWholeView();
		// Must run before loadPayFragment, which passes these ids, fee list and cost to the
		// fragment.
		getBundleData();
		initViewData();
		initViewListener();
		loadPayFragment();
	}
	
	private void getBundleData() {
		Intent intent = getIntent();
		if(intent != null){
			patId = intent.getLongExtra("patientId",-1);
			pcId = intent.getLongExtra("patientCardId",-1);
			patCardType = intent.getIntExtra("patientCardType",-1);
			patCardNo = intent.getStringExtra("patientCardNum");
			feesJsonStr = intent.getStringExtra("selfpayFees");
			// Defaults to 0 when the extra is missing.
			cost = intent.getDoubleExtra("selfpayCost", 0);
			accessVisitNo = intent.getStringExtra("selfpayAccessVisitNo");
			feeIdList = intent.getStringExtra("feeList");
			payType = intent.getStringExtra("payType");
			feeIdList = intent.getStringExtra("feeList");
		}
	}

    private void initViewData() {
    	selfFeeContainer.setVisibility(View.GONE);
		wellebexNoticeView.setContent("payFee", "3", "reminderPayFeeWay");
		hasNotice = wellebexNoticeView.getVisibility() == View.VISIBLE;
		// The notice, bottom bar and fee container stay hidden until onPayChannelSuccess shows
		// them.
		setOtherViewStatus(false);
		try {
	    	String costStr = SelfpayUtils.getNumberFormat(2, cost);
	    	// The cost text is the label resource followed by the cost formatted by SelfpayUtils
	    	// with 2 as its first argument; if this throws, the text view keeps its layout text.
	    	StringBuffer costSB = new StringBuffer().append(getString(R.string.wellebex_selfpay_pay_money_label)).append(costStr);
	    	selfpayTvCost.setText(costSB.toString());
        } catch (Exception e) {
        }
    }

    private void initViewListener() {
	    selfpayBtnPay.setOnClickListener(new OnClickEffectiveListener(){

			@Override
			public void onClickEffective(View view) {
				// If the fragment does not implement IPayOperationListener, the click does
				// nothing.
				if (payOperationListener != null) {
					setPayBtnEnable(false);
					// Set before the task starts, so a later onPayChannelSelected or onPause
					// cannot re-enable the button mid-payment.
					isPaying = true;
					payOperationListener.startPayTask();
				}
			}
	    });
    }
	
	private void setOtherViewStatus(boolean show) {
		// The notice shows only when show is true and the notice had content.
		wellebexNoticeView.setVisibility(hasNotice && show ? View.VISIBLE : View.GONE);
		selfpayRlBottom.setVisibility(show ? View.VISIBLE : View.GONE);
		selfFeeContainer.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
    private void loadPayFragment(){
    	try {
    		FragmentManager fragmentManager = getSupportFragmentManager();
    		String fragmentClass = getString(R.string.wellebex_selfpay_pay_fragment);
			if (fragmentManager == null) {
	        fragmentManager = getSupportFragmentManager();
	    	}
            WellebexBaseFragment payFragment = (WellebexBaseFragment) Class.forName(fragmentClass).newInstance();
            if (payFragment instanceof IPayOperationListener) {
            	payOperationListener = (IPayOperationListener) payFragment;
            }
            Bundle param = new Bundle();
			param.putLong("patientCardId", pcId);
			param.putLong("patientId",patId);
			// If the hospital id does not parse as a long, the outer catch logs it and no pay
			// fragment is added.
			param.putLong("hosId", Long.parseLong(WellebexServerManager.getWellebexHosId()));
			param.putInt("payBizType", PayBizType.Selfpay.getCode());
			param.putInt("resourceType", PayResourceType.SingleHos.getCode());
			param.putString("feeList", feeIdList);
			param.putDouble("totalFee", cost);
			payFragment.setArguments(param);
		    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		    if (payFragment.isAdded()) {
		        fragmentTransaction.show(payFragment);
		    }else {
		        fragmentTransaction.add(R.id.selfpayFlFragment, payFragment);
		    }
		    fragmentTransaction.commitAllowingStateLoss();
    	} catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

	@Override
	public void onPause() {
		super.onPause();
		// Re-enables a disabled button when a channel is chosen and no progress dialog is up;
		// setPayBtnEnable still keeps it disabled while isPaying is true.
		if (!isProgressDialogShow() && selfpayBtnPay.isEnabled() == false && hasSelectChannel == true) {
			setPayBtnEnable(true);
		}
	}

	@Override
	public void onPayResult(boolean isSuccess, PayResultData payResultData){
		// Cleared before setPayBtnEnable so the button can actually be enabled again.
		isPaying = false;
		setPayBtnEnable(true);
		// Kept so checkStatus can later open the success screen with this result.
		this.payResultData = payResultData;
		if(isSuccess){
			startPaySuccessActivity(payResultData);
		}else{
			if(payResultData!=null){
				// A failure with null data shows no message.
				ToastUtil.showCustomToast(this, payResultData.getMsg());
			}
		}
	}
	
	private void startPaySuccessActivity(PayResultData payResultData) {
		// A null result neither opens the success screen nor closes this one.
		if(payResultData!=null){
			// 自费页面刷新
			EventBus.getDefault().post(new SelfPayEvent(true));
			BaseJSONObject param = new BaseJSONObject();
			param.put("selfpayCost", cost);
			param.put("orderNo", payResultData.getOrderId());
			param.put("payType", payType);
			param.put("payChannel", payResultData.getPayChannelName());
			param.put("payTime", payResultData.getTradeTime());
			param.put("patientId",patId);
			openNewActivity(SelfpayActionContants.ACTION_SELPAY_PAY_SUCCESS_V1.val(), param);
			// Closes the pay screen so Back does not return to it after payment.
			finish();
		}
	}
	
	@Override
	public void onPayWebViewClient(PayResultData payResultData){
		isPaying = false;
		setPayBtnEnable(true);
		this.payResultData = payResultData;
		// The dialog stays up until the status query answers or the user cancels it in
		// dialogCancelEvent.
		showProgressDialog(this);
		// Drops any earlier scheduled check, so only one status query is pending at a time.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				checkStatus();
			}
		}, 3000L);
	}

	private void checkStatus() {
		// A non-positive id (including the -1 default) is sent as null, and so is a negative card
		// type.
		Long mPatId = patId <= 0 ? null : patId;
		Long mPcId = pcId <= 0 ? null : pcId;
		Integer mPatCardType = patCardType < 0 ? null : patCardType;
		IHttpRequestListener<SelfpayPendingDetailRes> pendingCallBack = new IHttpRequestListener<SelfpayPendingDetailRes>() {
			@Override
			public void onSuccess(SelfpayPendingDetailRes data, List<SelfpayPendingDetailRes> dataList, String html) {
				cancelProgressDialog();
				// Counts as paid when the response is null or has no child fee items left;
				// otherwise a payment-failed toast is shown.
				boolean status = data == null || Handler_Verify.isListTNull(data.getChilds()) ? true : false;
				if (status) {
					startPaySuccessActivity(payResultData);
				} else {
					ToastUtil.showCustomToast(SelfpayPayActivity.this, R.string.wellebex_pay_fail_hint);
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				// On failure only the dialog is closed; no message is shown.
				cancelProgressDialog();
			}
		};
		try {
			// If feesJsonStr parses as a JSON array, the query uses the fee array, card type, card
			// number and visit number. If parsing throws, for example on a null string, the query
			// falls back to patient and card id.
			JSONArray jsonArr = new JSONArray(feesJsonStr);
			SelfpayRequestManager.getSelfpayPendingDetailRes(this, mPatId, jsonArr, mPatCardType, patCardNo, 1, accessVisitNo, pendingCallBack);
		} catch (Exception e) {
			SelfpayRequestManager.getSelfpayPendingDetailRes(SelfpayPayActivity.this, mPatId, mPcId, pendingCallBack);
		}
	}

	@Override
	protected void dialogCancelEvent(Context context) {
		// Cancelling the dialog re-enables the button when a channel was chosen and stops any
		// scheduled status check.
		if (selfpayBtnPay.isEnabled() == false && hasSelectChannel == true) {
			setPayBtnEnable(true);
		}
		mHandler.removeCallbacksAndMessages(null);
		super.dialogCancelEvent(context);
	}
	
	@Override
	public void onPayChannelSuccess() {
		setOtherViewStatus(true);
	}

	@Override
	public void onPayChannelFail() {
		setOtherViewStatus(false);
	}

	@Override
	public void onPayChannelSelected(PayChannel payChannel, double tradeFee) {
		// A null channel disables paying; any channel enables it, unless a payment is under way.
		hasSelectChannel = payChannel != null;
		if (payChannel == null) {
			setPayBtnEnable(false);
		} else {
			setPayBtnEnable(true);
		}
	}
	
	private void setPayBtnEnable(boolean enable){
		if (isPaying) {
			selfpayBtnPay.setEnabled(false);
		} else {
			selfpayBtnPay.setEnabled(enable);
		}
	}

	@Override
	public void onUserLogin() {
	}

	@Override
	public void onUserLogout() {
		finish();
	}

	@Override
	public void onDestroy() {
		WellebexUserManager.getInstance().unRegister(this);
		// Removes pending callbacks so checkStatus does not run after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		super.onDestroy();
	}
}
