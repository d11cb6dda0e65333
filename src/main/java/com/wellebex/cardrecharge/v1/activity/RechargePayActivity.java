/*
 * Shows the card details from the launch extras and loads a pay Fragment chosen by a string
 * resource. The pay button checks the amount with getAmount, disables itself and hands a
 * PayTaskInfo to the Fragment, if the Fragment implements IPayOperationListener. onPayResult
 * re-enables the button: on success it finishes with RESULT_OK, on failure it toasts the message.
 * onPayWebViewClient always finishes with RESULT_OK. The channel callbacks do nothing.
 */
package com.wellebex.cardrecharge.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.listener.IPayChannelListener;
import com.wellebex.pay.listener.IPayOperationListener;
import com.wellebex.pay.listener.IPayResponseListener;

/**
 * 就诊卡充值：输入金额，经支付 Fragment 支付；支付完成后返回 RESULT_OK，由打开者重新加载余额。
 * 打开者（RechargeActivity、RechargeCardPayActivity）传入 patientId、patientCardId、patientCardName、
 * patientCardNum、rechargeBalance。
 */
public class RechargePayActivity extends WellebexBaseActivity implements IPayResponseListener, IPayChannelListener {

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private TextView rechargePayTvCardName, rechargePayTvCardNum, rechargePayTvBalance;
	@InjectView
	private EditText rechargePayEtAmount;
	@InjectView
	private View rechargePayBtnPay;

	private long patId, pcId;
	private IPayOperationListener payOperationListener;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_recharge_pay_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		Intent intent = getIntent();
		// A missing extra gives -1, which is passed to the pay Fragment unchanged.
		patId = intent.getLongExtra("patientId", -1);
		pcId = intent.getLongExtra("patientCardId", -1);
		rechargePayTvCardName.setText(intent.getStringExtra("patientCardName"));
		rechargePayTvCardNum.setText(intent.getStringExtra("patientCardNum"));
		// A missing rechargeBalance extra shows 0.
		rechargePayTvBalance.setText("\uffe5" + Handler_String.keepDecimal(intent.getDoubleExtra("rechargeBalance", 0), 2));
		rechargePayBtnPay.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				double amount = getAmount();
				// getAmount returns 0 after it has already shown a toast. If the Fragment did not
				// implement IPayOperationListener or failed to load, the listener is null and the
				// tap does nothing. Disabling the button blocks a second payment until
				// onPayResult.
				if (amount > 0 && payOperationListener != null) {
					rechargePayBtnPay.setEnabled(false);
					PayTaskInfo payTaskInfo = new PayTaskInfo();
					payTaskInfo.setTotalFee(amount);
					payOperationListener.startPayTask(payTaskInfo);
				}
			}
		});
		loadPayFragment();
	}

	/**
	 * 充值金额：0 以上、至多两位小数、不超过单次上限；不合规时提示并返回 0
	 */
	private double getAmount() {
		String text = rechargePayEtAmount.getText().toString().trim();
		// Only plain digits with an optional one or two decimals are accepted. "12.5" gives 12.5,
		// while "12.345", ".5", "-3" and "1e2" give 0. "0" also gives 0 and so hits the toast
		// below.
		double amount = text.matches("\\d+(\\.\\d{1,2})?") ? Double.parseDouble(text) : 0;
		int max = getResources().getInteger(R.integer.wellebex_recharge_pay_max_amount);
		if (amount <= 0) {
			ToastUtil.showCustomToast(this, R.string.wellebex_recharge_pay_amount_toast);
			return 0;
		}
		// The limit is inclusive. If the limit were 5000, "5000" passes and "5000.01" shows the
		// limit toast.
		if (amount > max) {
			ToastUtil.showCustomToast(this, getString(R.string.wellebex_recharge_pay_amount_max_toast, max));
			return 0;
		}
		return amount;
	}

	/**
	 * 加载字符串 wellebex_recharge_pay_fragment 所指的支付 Fragment（充值交易，本院）
	 */
	private void loadPayFragment() {
		try {
			// If the class is not a WellebexBaseFragment, the cast throws and the catch below only
			// logs it.
			WellebexBaseFragment payFragment = (WellebexBaseFragment) Class.forName(getString(R.string.wellebex_recharge_pay_fragment)).newInstance();
			if (payFragment instanceof IPayOperationListener) {
				payOperationListener = (IPayOperationListener) payFragment;
			}
			Bundle param = new Bundle();
			param.putLong("patientId", patId);
			param.putLong("patientCardId", pcId);
			// A hospital id that is not numeric makes parseLong throw. The catch then logs it and
			// the Fragment is not added.
			param.putLong("hosId", Long.parseLong(WellebexServerManager.getWellebexHosId()));
			param.putInt("payBizType", PayBizType.Recharge.getCode());
			param.putInt("resourceType", PayResourceType.SingleHos.getCode());
			payFragment.setArguments(param);
			getSupportFragmentManager().beginTransaction().add(R.id.rechargePayFlFragment, payFragment).commitAllowingStateLoss();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	@Override
	public void onPayResult(boolean isSuccess, PayResultData payResultData) {
		// The button is re-enabled on both outcomes. A failure with null payResultData shows no
		// toast.
		rechargePayBtnPay.setEnabled(true);
		if (isSuccess) {
			setResult(RESULT_OK);
			finish();
		} else if (payResultData != null) {
			ToastUtil.showCustomToast(this, payResultData.getMsg());
		}
	}

	/**
	 * 网页支付的结果要以服务端为准：返回 RESULT_OK，打开者重新加载的余额即是结果
	 */
	@Override
	public void onPayWebViewClient(PayResultData payResultData) {
		// Finishing here does not wait for onPayResult.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onPayChannelSuccess() {
	}

	@Override
	public void onPayChannelFail() {
	}

	@Override
	public void onPayChannelSelected(PayChannel payChannel, double totalFee) {
	}
}
