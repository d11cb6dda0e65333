/*
 * Runs a three-page pre-diagnosis flow for one patient. It first fetches the patient's details,
 * then adds the patient-info, symptom and other-info pages to one container and shows one page at
 * a time. Each page implements IDiagnosisSubmitObserver and is registered with observered, which
 * the next button, submit and back handling query. On the last page, every page is validated again
 * before the symptoms and the locally stored histories are sent.
 */
package com.wellebex.diagnosis.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.diagnosis.v1.entity.DiagnosisSymptomsDescribeEntity;
import com.wellebex.diagnosis.v1.fragment.DiagnosisOtherInfoFragment;
import com.wellebex.diagnosis.v1.fragment.DiagnosisPatientInfoFragment;
import com.wellebex.diagnosis.v1.fragment.DiagnosisSymptomsDescribeFragment;
import com.wellebex.diagnosis.v1.listener.IDiagnosisOtherInfoListener;
import com.wellebex.diagnosis.v1.observer.IDiagnosisSubmitObserver;
import com.wellebex.diagnosis.v1.observer.IDiagnosisSubmitObservered;
import com.wellebex.diagnosis.v1.observer.impl.DiagnosisSubmitObservered;
import com.wellebex.diseasedatabase.v1.entity.db.NarrateSicknessShowResultDB;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.DiagnosisRequestManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * 预诊：患者信息 → 症状描述 → 其他信息（病史），逐页校验后提交
 */
public class DiagnosisEntryActivity extends WellebexBaseActivity {

	@InjectView
	private Toolbar wellebexToolBar;

	/** 下一步 / 提交 */
	@InjectView
	private Button diagnosisEntryBtnNext;

	/** 各页，顺序即步骤 */
	private List<Fragment> steps = new ArrayList<Fragment>();

	/**
	 * Filled in initSteps with the same three pages as steps, in the same order.
	 */
	private IDiagnosisSubmitObservered observered = new DiagnosisSubmitObservered();

	/** 当前步骤 */
	private int step;

	/**
	 * Indexed by step position, so the string array needs an entry for each of the three pages.
	 */
	private String[] stepTitles;

	/**
	 * These ids come from the launching intent and pass unchanged to the submit request. Missing
	 * extras default to 0.
	 */
	private int bizType;
	private long bizId;
	private long patId;
	/**
	 * Kept null when the intent has no pcId extra, so the other-info page receives pcId only when
	 * it was given.
	 */
	private Long pcId;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_diagnosis_entry_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		setBackAwayMode(BackAwayContants.Confirm);
		stepTitles = getResources().getStringArray(R.array.wellebex_diagnosis_step_titles);
		Intent intent = getIntent();
		bizType = intent.getIntExtra("bizType", 0);
		bizId = intent.getLongExtra("bizId", 0L);
		patId = intent.getLongExtra("patId", 0L);
		pcId = intent.hasExtra("pcId") ? intent.getLongExtra("pcId", 0L) : null;
		// 每次预诊从空的病史开始，其他信息页在本地表里记录
		Ioc.getIoc().getDb().deleteAll(NarrateSicknessShowResultDB.class);
		// Until the patient has loaded, steps is empty and nextStep returns at once.
		diagnosisEntryBtnNext.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				nextStep();
			}
		});
		initWholeView(R.id.diagnosisEntryLayout);
		// Pages are created only after the patient request succeeds.
		loadPatient();
	}

	/** 患者信息页要显示姓名与手机号，先取患者详情 */
	private void loadPatient() {
		// A failure shows the fail view, and clicking that view repeats this request.
		startProgress();
		PatientRequestManager.getPatientDetailRes(this, patId, new IHttpRequestListener<PatientDetailRes>() {

			@Override
			public void onSuccess(PatientDetailRes data, List<PatientDetailRes> dataList, String html) {
				endProgress();
				setViewByStatus(SUCCESS_VIEW);
				// A null body still builds the pages, with an empty PatientDetailRes supplying the
				// patient fields.
				initSteps(data == null ? new PatientDetailRes() : data);
			}

			@Override
			public void onFail(String kind, String errMsg) {
				endProgress();
				setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

					@Override
					public void onClickEffective(View v) {
						loadPatient();
					}
				});
			}
		});
	}

	private void initSteps(PatientDetailRes patient) {
		Bundle patientArgs = new Bundle();
		patientArgs.putString("patName", patient.getPatName());
		patientArgs.putString("phoneNo", patient.getPhoneNo());
		patientArgs.putString("idCardNo", patient.getIdCardNo());
		patientArgs.putLong("patId", patId);
		Bundle otherArgs = new Bundle();
		otherArgs.putLong("patId", patId);
		if (pcId != null) {
			otherArgs.putLong("pcId", pcId);
		}
		steps.add(new DiagnosisPatientInfoFragment());
		steps.add(new DiagnosisSymptomsDescribeFragment());
		steps.add(new DiagnosisOtherInfoFragment());
		steps.get(0).setArguments(patientArgs);
		steps.get(1).setArguments(new Bundle());
		steps.get(2).setArguments(otherArgs);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < steps.size(); i++) {
			// The cast requires every page to implement IDiagnosisSubmitObserver. Registration
			// order matches steps.
			observered.addObserver((IDiagnosisSubmitObserver) steps.get(i));
			transaction.add(R.id.diagnosisEntryContainer, steps.get(i));
			// All pages are added at once and all but the first are hidden, so switching pages
			// keeps each page's input.
			if (i > 0) {
				transaction.hide(steps.get(i));
			}
		}
		transaction.commitAllowingStateLoss();
		// step is still 0 here, so showStep hides and shows the same first page, leaving it
		// visible, and sets the first title and button text.
		showStep(0);
	}

	private void showStep(int position) {
		// Hides the page at the old step before updating step, so step must still point at the
		// visible page when this runs.
		getSupportFragmentManager().beginTransaction().hide(steps.get(step)).show(steps.get(position))
				.commitAllowingStateLoss();
		step = position;
		setTitle(stepTitles[position]);
		// The last index gets the submit text; with three pages that is position 2.
		diagnosisEntryBtnNext.setText(position == steps.size() - 1 ? R.string.wellebex_diagnosis_submit
				: R.string.wellebex_diagnosis_next);
	}

	/** 本页校验通过后进下一页，最后一页提交 */
	private void nextStep() {
		// Validates only the current page. A failing page shows its own message and the flow stays
		// where it is.
		if (steps.isEmpty() || !((IDiagnosisSubmitObserver) steps.get(step)).isGoOnSubmit()) {
			return;
		}
		if (step < steps.size() - 1) {
			showStep(step + 1);
		} else if (!observered.isGoOnSubmit().containsValue(false)) {
			submit();
		}
	}

	private void submit() {
		DiagnosisSymptomsDescribeEntity describe = null;
		// Takes the message of the page that returns a DiagnosisSymptomsDescribeEntity; if several
		// did, the last one in registration order would win.
		for (IDiagnosisSubmitObserver page : observered.getMessage()) {
			if (page.getMessage() instanceof DiagnosisSymptomsDescribeEntity) {
				describe = (DiagnosisSymptomsDescribeEntity) page.getMessage();
			}
		}
		// Every row in the local history table is sent. The table was emptied in initLayout, so it
		// holds the rows written since this screen opened.
		List<NarrateSicknessShowResultDB> histories = Ioc.getIoc().getDb().findAll(
				Selector.from(NarrateSicknessShowResultDB.class));
		showProgressDialog(this);
		DiagnosisRequestManager.submitDiagnosisRes(this, bizType, bizId, patId, pcId, describe.getDiseaseDescribe(),
				describe.getDiseaseDuration(), histories, new IHttpRequestListener<Boolean>() {

					@Override
					public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
						cancelProgressDialog();
						ToastUtil.showCustomToast(DiagnosisEntryActivity.this, R.string.wellebex_diagnosis_submit_success);
						// Closes the screen only on success. On failure the pages keep their input
						// and the submit button can be pressed again.
						finish();
					}

					@Override
					public void onFail(String kind, String errMsg) {
						cancelProgressDialog();
						ToastUtil.showCustomToast(DiagnosisEntryActivity.this, errMsg);
					}
				});
	}

	/** 返回时退回上一页；第一页上有填写过的内容时先确认放弃 */
	@Override
	protected void backConfirmEvent() {
		// Any page after the first just steps back, with no confirmation.
		if (step > 0) {
			showStep(step - 1);
		} else if (observered.isEidted().containsValue(true)) {
			new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(R.string.wellebex_diagnosis_back_confirm)
					.positiveText(android.R.string.ok)
					.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
					.negativeText(android.R.string.cancel)
					.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
					.callback(new MaterialDialog.ButtonCallback() {

						@Override
						public void onPositive(MaterialDialog dialog) {
							finish();
						}
					}).show();
		} else {
			finish();
		}
	}

	/** 病史列表返回（1001-1003）交给其他信息页 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (Fragment page : steps) {
			// Other request codes reach no page here.
			if (page instanceof IDiagnosisOtherInfoListener && requestCode >= 1001 && requestCode <= 1003) {
				((IDiagnosisOtherInfoListener) page).onFragmentResult(requestCode, resultCode, data);
			}
		}
	}
}
