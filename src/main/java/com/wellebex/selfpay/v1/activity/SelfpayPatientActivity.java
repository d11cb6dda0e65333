/*
 * Lets the user pick a patient before paying self-pay fees. initLayout adds a fragment whose class
 * name comes from a string resource. As IPatientSelectListener, the activity supplies notice text
 * from dynamic config and null for the search and extra button hooks. On selection it opens either
 * the pending-fee detail screen or the pending-fee list screen, depending on the
 * isMedicalRecordSelfPay config value.
 */
package com.wellebex.selfpay.v1.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.SelfpayActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.patient.v1.entity.PatientCardInfoEntity;
import com.wellebex.patient.v1.entity.PatientInfoEntity;
import com.wellebex.patient.v1.listener.IPatientSelectListener;

/**
 * 自费-选择就诊人界面
 */
public class SelfpayPatientActivity extends WellebexBaseActivity implements IPatientSelectListener {
	
	private FragmentManager fragmentManager;
	
	@InjectView
	private Toolbar wellebexToolBar;

	/**
	 * 构造函数
	 */
	public SelfpayPatientActivity() {
	}

	/**
	 * 所对应的layout
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_selfpay_patient_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// The string resource holds the fragment's class name, which initFragment loads by
		// reflection.
		initFragment(R.id.selfpayPatientContainer, R.string.wellebex_selfpay_patient_fragment);	}

	@Override
	public String getSearchBtnText() {
		return null;
	}

	@Override
	public String getNoticeInfo() {
		// Notice text comes from dynamic system config, keyed by payFee, 3 and reminderSelfPay.
		return DynamicConfigUtil.getSysConfig("payFee","3","reminderSelfPay");
	}

	@Override
	public View getExtraBtnView() {
		return null;
	}

	@Override
	public void onSelectPatient(PatientInfoEntity patientInfo, PatientCardInfoEntity patientCardInfo) {
		// A null patient does nothing; the card is optional, so patientCardId is only put when a
		// card was chosen.
		if(patientInfo!=null){
			BaseJSONObject param = new BaseJSONObject();
			param.put("patientId",patientInfo.getPatId());
			if(patientCardInfo != null){
				param.put("patientCardId",patientCardInfo.getPcId());
			}
			String isByList = DynamicConfigUtil.getSysConfig("payFee","2","isMedicalRecordSelfPay");
			// Only the value "0", in any case, goes to the single detail screen; any other value,
			// including null, goes to the list, since equalsIgnoreCase on the literal accepts
			// null.
			if("0".equalsIgnoreCase(isByList)){
				openNewActivity(SelfpayActionContants.ACTION_SELPAY_PENDING_DETAIL_V1.val(), param);
			}else{
				openNewActivity(SelfpayActionContants.ACTION_SELPAY_PENDING_LIST_V1.val(), param);
			}
		}
	}

	private void initFragment(int layoutId,int fragmentClass){
		 try {
		        String className = getResources().getString(fragmentClass);
    			if (fragmentManager == null) {
    	        fragmentManager = getSupportFragmentManager();
    	    	}
	            // Needs a public no-argument constructor; any failure here is caught and logged,
	            // and no fragment is shown.
	            Fragment fragment=(Fragment) Class.forName(className).newInstance();
			    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			    // A newly created instance is not yet added, so the add branch runs.
			    if (fragment.isAdded()) {
			        fragmentTransaction.show(fragment);
			    }else {
			        fragmentTransaction.add(layoutId, fragment);
			    }
			    // commitAllowingStateLoss lets the transaction go through even after the
			    // activity's state has been saved.
			    fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
	}
}
