/*
 * Hosts a patient picker Fragment whose class name comes from a string resource, made by
 * reflection. The Fragment reports the choice back through IPatientSelectListener. onSelectPatient
 * shows a progress dialog, fetches the card's latest detail, and opens the recharge home with
 * patientId, patientCardId and rechargeCanCharge. A failed fetch only closes the dialog.
 */
package com.wellebex.cardrecharge.v1.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.RechargeActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;
import com.wellebex.patient.v1.entity.PatientCardInfoEntity;
import com.wellebex.patient.v1.entity.PatientInfoEntity;
import com.wellebex.patient.v1.listener.IPatientSelectListener;

import java.util.List;

/**
 * 就诊卡充值：选择就诊人与可充值/有余额的卡（wellebex_recharge_patient_fragment），再进入充值首页。
 * 卡的最新状态 reStatus 为 2 时可充值（与支付 Fragment 的判断相同）。
 */
public class RechargePatientActivity extends WellebexBaseActivity implements IPatientSelectListener {

	@InjectView
	private Toolbar wellebexToolBar;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_recharge_patient_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		try {
			// newInstance needs a public no-argument constructor. A missing class, a failed
			// creation or a failed cast is logged, and the container stays empty.
			Fragment fragment = (Fragment) Class.forName(getString(R.string.wellebex_recharge_patient_fragment)).newInstance();
			// commitAllowingStateLoss avoids the exception a plain commit throws once the activity
			// state is saved.
			getSupportFragmentManager().beginTransaction().add(R.id.qPatientContainer, fragment).commitAllowingStateLoss();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	@Override
	public String getNoticeInfo() {
		return null;
	}

	@Override
	public String getSearchBtnText() {
		return null;
	}

	@Override
	public View getExtraBtnView() {
		return null;
	}

	@Override
	public void onSelectPatient(PatientInfoEntity patientInfo, final PatientCardInfoEntity patientCardInfo) {
		// Both values are needed to build the request and the next screen's parameters, so a
		// selection missing either is ignored.
		if (patientInfo == null || patientCardInfo == null) {
			return;
		}
		final long patId = patientInfo.getPatId();
		showProgressDialog(this);
		PatientRequestManager.getCardNewDetail(this, patId, patientCardInfo.getPcId(), new IHttpRequestTimeListener<PatientCardListRes>() {

			@Override
			public void onSuccess(PatientCardListRes data, List<PatientCardListRes> dataList, String html, String msg, String nowTime) {
				cancelProgressDialog();
				BaseJSONObject param = new BaseJSONObject();
				param.put("patientId", patId);
				param.put("patientCardId", patientCardInfo.getPcId());
				// The null checks come first because comparing 2 == getReStatus() unboxes the
				// Integer and would throw on null. A null response or null status gives false.
				param.put("rechargeCanCharge", data != null && data.getReStatus() != null && 2 == data.getReStatus());
				openNewActivity(RechargeActionContants.ACTION_RECHARGE_REC_V1.val(), param);
			}

			@Override
			public void onFail(String kind, String errMsg) {
				// The error message is not shown; the user stays on this screen.
				cancelProgressDialog();
			}
		});
	}
}
