/*
 * Lets the user pick a patient to start issuing a card. initLayout sets the toolbar and then
 * attaches a patient-list fragment whose class name is read from a string resource. Through the
 * select-listener methods, the activity supplies the start-button text and receives the chosen
 * patient in onSelectPatient. A patient whose ID type is missing or equal to "10" is passed on to
 * the main transact action. Any other ID type only gets an explanatory dialog.
 */
package com.wellebex.transact.v1.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.TransactActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.patient.v1.entity.PatientCardInfoEntity;
import com.wellebex.patient.v1.entity.PatientInfoEntity;
import com.wellebex.patient.v1.listener.IPatientSelectListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

/**
 * 办卡流程，选择就诊人界面
 */
public class PatientCardTransactPatActivity extends WellebexBaseActivity implements IPatientSelectListener{

	@InjectView
	private Toolbar wellebexToolBar;
	/**
	 * Created lazily inside initFragment and reused on later calls.
	 */
	private FragmentManager fragmentManager;


	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_patient_card_transact_pat_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// The second argument is a string resource holding a fragment's fully-qualified class
		// name, not a layout id.
		initFragment(R.id.qPatientContainer,R.string.wellebex_card_transact_patient_fragment);
	}

	@Override
	public String getSearchBtnText() {
		// Returns null instead of failing if the string lookup throws.
		String btnText = null;
		try {
			btnText = getString(R.string.wellebex_pat_card_transact_start_btn);
		} catch (Exception e){}
		return btnText;
	}

	@Override
	public String getNoticeInfo() {
		return null;
	}

	@Override
	public View getExtraBtnView() {
		return null;
	}

	@Override
	public void onSelectPatient(PatientInfoEntity patientInfoEntity, PatientCardInfoEntity patientCardInfoEntity) {
		// A null patient is ignored: no dialog appears and nothing is opened.
		if (patientInfoEntity!=null){
			// Only a null ID type or exactly "10" proceeds; comparing on the literal keeps equals
			// from being called on null.
			if (patientInfoEntity.getIdCardType()==null || "10".equals(patientInfoEntity.getIdCardType())){
				// These key names match the phone, ID card and name extras that the success screen
				// reads from its intent.
				BaseJSONObject extraData = new BaseJSONObject();
				extraData.put("patientId",patientInfoEntity.getPatId());
				extraData.put("patientPhone",patientInfoEntity.getPhoneNo());
				extraData.put("patientIdCard",patientInfoEntity.getIdCardNo());
				extraData.put("patientName",patientInfoEntity.getPatName());
				openNewActivity(TransactActionContants.ACTION_PATIENT_CARD_TRANSACT_MAIN_V1.val(),extraData);
			}else {
				new MaterialDialog.Builder(this)
						.theme(Theme.LIGHT)
						.content(R.string.wellebex_pat_card_transact_wrong_patient_toast)
						.positiveText(R.string.wellebex_pat_card_transact_dialog_btn)
						.positiveColor(getResources().getColor(R.color.wellebex_pat_select_dialog_positive_color))
						.show();
			}
		}
	}





	/**
	 * Reuses a fragment already in the container, for example one kept by the fragment manager
	 * after recreation, and otherwise builds one by reflection with the add-card flag off. Any
	 * failure, such as a missing class or a class that isn't a Fragment, is logged and leaves the
	 * container empty.
	 */
	private void initFragment(int containerLayoutId, int fragmentClass) {
		try {
			String fragmentClassName = getResources().getString(fragmentClass);
			if(fragmentManager == null){
				fragmentManager = getSupportFragmentManager();
			}
			Fragment f = fragmentManager.findFragmentById(containerLayoutId);
			if (f == null) {
				// Reflection needs a public no-argument constructor on the named class.
				f = (Fragment) Class.forName(fragmentClassName).newInstance();
				Bundle bundle = new Bundle();
				// 不显示添加就诊人按钮
				bundle.putBoolean("patientCanAddCardFlag",false);
				f.setArguments(bundle);
			}
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			// 如果被添加过了，就显示出来
			if (f.isAdded()) {
				transaction.show(f);
			} else {
				// 没添加过就添加
				transaction.add(containerLayoutId, f);
			}
			// Allows the commit even after state has been saved, at the price that this change may
			// be lost on restore.
			transaction.commitAllowingStateLoss();
		}catch (Exception e){
			Ioc.getIoc().getLogger().e(e);
		}
	}
}
