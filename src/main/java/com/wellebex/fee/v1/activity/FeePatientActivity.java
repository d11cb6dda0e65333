/*
 * Hosts a patient-picking fragment and, once a patient is picked, opens a query page built for
 * that patient in the article module. initLayout sets the toolbar and attaches the fragment whose
 * class name is stored in a string resource. The fragment reaches this activity through the
 * IPatientSelectListener methods. onSelectPatient fills a configured address template with the
 * hospital id, adds each non-null patient and card field as a query parameter, and passes the
 * finished URL to openNewActivity.
 */
package com.wellebex.fee.v1.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.patient.v1.entity.PatientCardInfoEntity;
import com.wellebex.patient.v1.entity.PatientInfoEntity;
import com.wellebex.patient.v1.listener.IPatientSelectListener;

public class FeePatientActivity extends WellebexBaseActivity implements
		IPatientSelectListener {

	@InjectView
	private Toolbar wellebexToolBar;
	
	/**
	 * Fetched from getSupportFragmentManager the first time initFragment runs, then reused.
	 */
	private FragmentManager fragmentManager;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_fee_patient_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		
		// The hosted fragment is chosen by the class name stored in this string resource, not by a
		// class reference in code.
		initFragment(R.id.qPatientContainer, R.string.wellebex_fee_patient_fragment);
	}

	@Override
	public String getSearchBtnText() {
		return null;
	}

	@Override
	public String getNoticeInfo() {
		// The notice text comes from dynamic system config rather than from string resources.
		return DynamicConfigUtil.getSysConfig("query",
				"3",
				"reminderQueryFee");
	}

	@Override
	public View getExtraBtnView() {
		return null;
	}

	@Override
	public void onSelectPatient(PatientInfoEntity patientInfo,
			PatientCardInfoEntity patientCardInfo) {
		// A null patient does nothing, so no page opens.
		if (patientInfo != null) {
			try {
				String feeSearchConfig = DynamicConfigUtil.getSysConfig("query", "2", "queryFeeWebAddr");
				
				// The config value is a String.format template that takes the hospital id; the "?"
				// that follows starts the query string.
				StringBuilder paramString = new StringBuilder(String.format(feeSearchConfig, WellebexServerManager.getWellebexHosId()));
				paramString.append("?");
				
				// jointParam skips null values, so a missing field is left out rather than sent as
				// the text "null".
				this.jointParam(paramString, "patId", patientInfo.getPatId());
				this.jointParam(paramString, "patName", patientInfo.getPatName());
				this.jointParam(paramString, "patIdCard", patientInfo.getIdCardNo());
				this.jointParam(paramString, "patPhone", patientInfo.getPhoneNo());
				
				// Card parameters are added only when a card was selected with the patient.
				if (patientCardInfo != null) {
					this.jointParam(paramString, "patCardType", patientCardInfo.getPatCardType());
					this.jointParam(paramString, "pcId", patientCardInfo.getPcId());
					this.jointParam(paramString, "pcNum", patientCardInfo.getPatCardNo());
					
				}
				
				// Example of the trim below: "base?patId=7&patName=A&" becomes
				// "base?patId=7&patName=A"; if every field was null, "base?" becomes "base".
				BaseJSONObject param = new BaseJSONObject();
				// 去掉末尾多余的“&”或“?”
				param.put("articlelUrl", paramString.substring(0, paramString.length() - 1));
				
				this.openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), param);
				
			} catch (Exception ex) {
				// Any failure, for example a bad template, is only logged and no activity opens.
				Ioc.getIoc().getLogger().e(ex);
			}
		}
	}
	
	/**
	 * Appends "key=value&" using String.valueOf, and always leaves a trailing "&" for the caller
	 * to trim.
	 */
	private void jointParam(StringBuilder param, String key, Object value) {
		if (value != null) {
			param.append(key).append("=").append(String.valueOf(value)).append("&");
		}
	}
	
	/**
	 * <p>方法描述：初始化Fragment</p>
	 */
	private void initFragment(int layoutId, int fragmentClass) {
		try {
			String className = this.getResources().getString(fragmentClass);
			if (this.fragmentManager == null) {
				this.fragmentManager = this.getSupportFragmentManager();
			}
			// If the container already holds a fragment, for example one the FragmentManager
			// restored after the activity was recreated, this returns so a second copy is not
			// added.
			if (this.fragmentManager.findFragmentById(layoutId) != null) {
				return;
			}
			// Reflection needs the named class to be a Fragment with a public no-argument
			// constructor; any failure falls into the catch and is logged.
			Fragment fragment = (Fragment)Class.forName(className).newInstance();
			FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();

			// A fragment that was just instantiated reports isAdded() as false, so the add branch
			// is the path taken here.
			if (fragment.isAdded()) {
				fragmentTransaction.show(fragment);
			} else {
				fragmentTransaction.add(layoutId, fragment);
			}
			// Commits even if the activity state has already been saved; the transaction can then
			// be lost if that state is restored.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}
}
