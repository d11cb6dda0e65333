/*
 * Screen for adding or editing an allergy entry: the allergen is picked in a separate screen, the
 * find date in a date dialog, and the description is typed in. initLayout reads ids from the
 * Intent, wires the listeners and loads any stored record by local id into the views and the
 * working record. Submit validates the input and copies the fields into that record. It then
 * either saves locally only, when there is no narrate id, or sends an add or update request and
 * saves locally on success. Back navigation asks for confirmation when the shown values differ
 * from the record, and every finish reports RESULT_OK.
 */
package com.wellebex.diseasedatabase.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.DiseaseDatabaseActionContants;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.diseasedatabase.v1.dialog.AllearyDateDialog;
import com.wellebex.diseasedatabase.v1.entity.db.NarrateSicknessShowResultDB;
import com.wellebex.diseasedatabase.v1.listener.IAllearyDateFillterListener;
import com.wellebex.diseasedatabase.v1.util.DiseaseDatabaseUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.DiseasedatabaseRequestManager;
import com.wellebex.netbus.v1.response.diseasedatabase.NarrateSicknessShowRes;
import com.wellebex.ui.edittext.EmojiTextWatcher;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

public class AddandEditAllearyActivity extends WellebexBaseActivity implements IAllearyDateFillterListener,
		IUserStatusListener {

	@InjectView
	private Toolbar wellebexToolBar;
	
	@InjectView
	private View selectAllearyRL;
	@InjectView
	private View selectAllearyDateRL;
	
	@InjectView
	private TextView allearyResitionTv;
	
	@InjectView
	private TextView allearyshowtimeTv;

	@InjectView
	private EditText SymptomDescriptionTv;
	
	
	private MaterialDialog backConfirmDialog;
	private AllearyDateDialog dateDialog;
	/**
	 * Allergen source, code and type returned by the picker screen. They stay null until a
	 * RESULT_OK result with data arrives, and they reach the record only on submit.
	 */
	private String currAllergicSource;
	private String currAllergyCode;
	private String currAllergicType;

	/**
	 * Working record: loaded from local storage by localId, or created fresh with sickness type 2.
	 * Submit writes the view values into it before saving or sending.
	 */
	private NarrateSicknessShowResultDB narrateSicknessShowRes;
	/**
	 * Allergy code of the loaded record, passed to the picker as allergicCode; it stays null for a
	 * new entry.
	 */
	private String initAllergyCode = null;
	
	/**
	 * Taken from the Intent and null when the extra is absent. A null narrateId makes submit save
	 * locally without any request.
	 */
	private Long narrateId;
	private Long patId;
	private Integer localId;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_addedit_alleary_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		WellebexUserManager.getInstance().register(this);
		// The registration above runs even when this returns early, so onDestroy's unRegister
		// always has a match. getBundleData fails only when there is no Intent; then no listeners
		// or data are set up and the working record stays null.
		if (!getBundleData()) {
			// 参数错误
			return;
		}
		setBackAwayMode(BackAwayContants.Confirm);
		initViewListener();
		initDatas();
	}

	private boolean getBundleData() {
        Intent i = getIntent();
        if (i != null) {
        	// -222 marks a missing extra, so an absent extra, or one actually equal to -222,
        	// becomes null. Example: an Intent carrying only localId=5 gives narrateId null, patId
        	// null and localId 5.
        	long t_narrateId = i.getLongExtra("narrateId", -222);
        	long t_patId = i.getLongExtra("patId", -222);
        	int t_localId= i.getIntExtra("localId", -222);
        	this.narrateId = t_narrateId != -222 ? t_narrateId:null;
        	this.patId = t_patId != -222 ? t_patId : null;
        	this.localId = t_localId != -222 ? t_localId : null;
        	return true;
        }
        return false;
    }

	private void initDatas() {
		// The null check keeps an already loaded record from being replaced. Without a localId
		// nothing is looked up and a new record is made.
		if(narrateSicknessShowRes == null && localId != null) {
			narrateSicknessShowRes =  DiseaseDatabaseUtil.getDiseaseForId(localId);
		}
		if (narrateSicknessShowRes != null) {
			allearyResitionTv.setText(narrateSicknessShowRes.getAllergicSource());
			allearyshowtimeTv.setText(narrateSicknessShowRes.getFindTime());
			SymptomDescriptionTv.setText(narrateSicknessShowRes.getSicknessDescribe());
			initAllergyCode = narrateSicknessShowRes.getAllergyCode();
		}else {
			narrateSicknessShowRes = new NarrateSicknessShowResultDB();
			narrateSicknessShowRes.setSicknessType(Integer.parseInt("2"));//过敏为2；
		}
	}
	private void initViewListener() {
		wellebexToolBar.inflateMenu(R.menu.wellebex_menu_submit);
		wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.toolbarSubmitBtn) {
					submitAlleryInfo();
				}
				// Returning false reports the click as not consumed; submit has already run by
				// then.
				return false;
			}
		});
		SymptomDescriptionTv.addTextChangedListener(new EmojiTextWatcher(SymptomDescriptionTv));
		selectAllearyRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseJSONObject param = new BaseJSONObject();
				// Sends the stored code, not one picked in this session, so reopening the picker
				// after a pick still sends the original code. The result comes back with request
				// code 1.
				param.put("allergicCode", initAllergyCode);
				openNewActivityForResult(DiseaseDatabaseActionContants.ACTION_DISEASEDATABASE_ALLEARY_SELECT_LIST_V1.val(), 1,param);
			}
		});
		selectAllearyDateRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dateDialog == null) {
					// Built on the first tap and reused afterwards. The selectable range runs from
					// 1900-01-01 to the time of creation, so that upper bound does not move while
					// the activity lives.
					dateDialog = new AllearyDateDialog(AddandEditAllearyActivity.this, "",
							Handler_Time.getInstance("1900-01-01").getTimeInMillis(),
							System.currentTimeMillis(), AddandEditAllearyActivity.this);
				}
				if (!dateDialog.isShowing()) {
					dateDialog.show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int RequestCode, int ResponseCode, Intent intent) {
		// Only the response code is checked, so any RESULT_OK with data fills the picked values;
		// this screen launches only request code 1. The label shows the new source at once, while
		// the record changes only on submit.
		switch (ResponseCode) {
		case Activity.RESULT_OK:// 成功
			if (intent != null) {
				currAllergicSource = intent.getStringExtra("allergicSource");
				currAllergyCode = intent.getStringExtra("allergicCode");
				currAllergicType = intent.getStringExtra("allergicType");
				allearyResitionTv.setText(currAllergicSource);
			}
			break;
		}
	}

	/**
	 * Checks run in order and only the first failure is toasted; empty fields use their own hint
	 * as the message. Lengths count the trimmed description: 9 characters fail, 10 and 1500 pass,
	 * and 1501 fails.
	 */
	private boolean checkInfo() {
		boolean flag = false;
		String allearyResition = allearyResitionTv.getText().toString().trim();
		String showTime = allearyshowtimeTv.getText().toString().trim();
		String symptomDescription = SymptomDescriptionTv.getText().toString().trim();
		
		if(Handler_String.isBlank(allearyResition)) {
			ToastUtil.showCustomToast(this, allearyResitionTv.getHint().toString());
		}else if(Handler_String.isBlank(showTime)) {
			ToastUtil.showCustomToast(this, allearyshowtimeTv.getHint().toString());
		}else if(Handler_String.isBlank(symptomDescription)) {
			ToastUtil.showCustomToast(this, SymptomDescriptionTv.getHint().toString());
		}else if(symptomDescription.length() < 10) {
			ToastUtil.showCustomToast(this, R.string.wellebex_diseasedatabase_allery_less_then_10_words);
		}else if(symptomDescription.length() > 1500) {
			ToastUtil.showCustomToast(this, R.string.wellebex_diseasedatabase_allery_more_then_1500_words);
		}else {
			flag = true;
		}
		return flag;
	}
	private void submitAlleryInfo() {
		if(checkInfo()) {
			// The picked source, type and code are copied only when currAllergicSource is not
			// blank. An edit where the picker was never used therefore keeps the record's stored
			// allergen.
			if(!(Handler_String.isBlank(currAllergicSource) || Handler_String.isBlank(currAllergicSource)|| Handler_String.isBlank(currAllergicSource))) {
				narrateSicknessShowRes.setAllergicSource(currAllergicSource);
				narrateSicknessShowRes.setAllergicType(currAllergicType);
				narrateSicknessShowRes.setAllergyCode(currAllergyCode);
			}
			// Date and description are always taken from the views, which initDatas filled from
			// the record, so unchanged fields are written back as they were.
			narrateSicknessShowRes.setFindTime(allearyshowtimeTv.getText().toString().trim());
			narrateSicknessShowRes.setSicknessDescribe(SymptomDescriptionTv.getText().toString().trim());
			// With a narrate id the server is called, and the local save and finish happen only in
			// that request's success callback. A local id of 0 sends the add request and any other
			// value sends the update request. Without a narrate id the record is saved locally and
			// the screen closes at once.
			if(narrateId != null) {
				if(narrateSicknessShowRes == null || narrateSicknessShowRes.getLocalId() == 0) {
					addDiseaseInfoRes();
				}else {
					updataDiseaseInfoRes();
				}
			}else {
				DiseaseDatabaseUtil.saveOrUpdateSicknessMessage(narrateSicknessShowRes);
				finish();
			}
		}
	}
	
	/**
	 * Sends every field of the working record, including the non-allergy ones it carries
	 * unchanged. On failure only the progress dialog is hidden and the screen stays open with the
	 * input, so submit can be tried again.
	 */
	private void updataDiseaseInfoRes() {
		showProgressDialog(this);
		DiseasedatabaseRequestManager.updataDiseaseInfoRes(AddandEditAllearyActivity.this, 
				narrateId, narrateSicknessShowRes.getSicknessId(), patId, 
				narrateSicknessShowRes.getSicknessType(), narrateSicknessShowRes.getSicknessName(), narrateSicknessShowRes.getSicknessCode(), 
				narrateSicknessShowRes.getHappenTime(), narrateSicknessShowRes.getIfOperation(), narrateSicknessShowRes.getCurrentSituation(), 
				narrateSicknessShowRes.getAllergicType(), narrateSicknessShowRes.getAllergyCode(), narrateSicknessShowRes.getAllergicSource(), 
				narrateSicknessShowRes.getFindTime(), narrateSicknessShowRes.getFamilyMember(), narrateSicknessShowRes.getMemberSickness(), 
				narrateSicknessShowRes.getSicknessDescribe(), new IHttpRequestListener<NarrateSicknessShowRes>(){

			@Override
			public void onSuccess(NarrateSicknessShowRes data, List<NarrateSicknessShowRes> dataList, String html) {
				cancelProgressDialog();
				DiseaseDatabaseUtil.saveOrUpdateSicknessMessage(narrateSicknessShowRes);
				finish();
			}

			@Override
			public void onFail(String kind, String errMsg) {
				cancelProgressDialog();
			}
			
		});
	}
	
	/**
	 * On success the sicknessId from the response is stored in the record before the local save. A
	 * null response still closes the screen but skips the local save.
	 */
	private void addDiseaseInfoRes() {
		showProgressDialog(this);
		DiseasedatabaseRequestManager.addDiseaseInfoRes(AddandEditAllearyActivity.this, 
				narrateId, patId, narrateSicknessShowRes.getSicknessType(), 
				narrateSicknessShowRes.getSicknessName(), narrateSicknessShowRes.getSicknessCode(), 
				narrateSicknessShowRes.getHappenTime(), narrateSicknessShowRes.getIfOperation(), 
				narrateSicknessShowRes.getCurrentSituation(), narrateSicknessShowRes.getAllergicType(), 
				narrateSicknessShowRes.getAllergyCode(),narrateSicknessShowRes.getAllergicSource(),
				narrateSicknessShowRes.getFindTime(), narrateSicknessShowRes.getFamilyMember(), 
				narrateSicknessShowRes.getMemberSickness(), narrateSicknessShowRes.getSicknessDescribe(), 
				new IHttpRequestListener<NarrateSicknessShowRes>(){

			@Override
			public void onSuccess(NarrateSicknessShowRes data, List<NarrateSicknessShowRes> dataList, String html) {
				cancelProgressDialog();
				if (data != null) {
					narrateSicknessShowRes.setSicknessId(data.getSicknessId());
					DiseaseDatabaseUtil.saveOrUpdateSicknessMessage(narrateSicknessShowRes);
				}
				finish();
			}

			@Override
			public void onFail(String kind, String errMsg) {
				cancelProgressDialog();
			}
		});
	}
	/**
	 * Blank is decided by Handler_String.isBlank. Two blank values count as equal, one blank and
	 * one non-blank differ, and two non-blank values must match exactly, case included.
	 */
	private boolean compareData(String valueBefore, String valueAfter) {
		boolean isEqual = false;
		if (Handler_String.isBlank(valueBefore) && Handler_String.isBlank(valueAfter)) {
			isEqual = true;
		} else if ((Handler_String.isBlank(valueBefore) && !Handler_String.isBlank(valueAfter))
				|| (Handler_String.isBlank(valueAfter) && !Handler_String.isBlank(valueBefore))) {
			isEqual = false;
		} else if (valueBefore.compareTo(valueAfter) == 0) {
			isEqual = true;
		} else {
			isEqual = false;
		}
		return isEqual;
	}
	/**
	 * Each shown value is compared with the record through compareData. The null branches, which
	 * count any non-blank text as an edit, apply only when initLayout returned before initDatas
	 * made the record. Once set, the flag is never cleared.
	 */
	private boolean isEdited() {
		boolean isEdited = false;		
		String allearyResition = allearyResitionTv.getText().toString().trim();
		if (narrateSicknessShowRes == null && !Handler_String.isBlank(allearyResition)){
			isEdited = true;			
		} else if (narrateSicknessShowRes != null && !compareData(narrateSicknessShowRes.getAllergicSource(), allearyResition)) {
			isEdited = true;
		}
		String showTime = allearyshowtimeTv.getText().toString().trim();
		if (!isEdited && narrateSicknessShowRes == null && !Handler_String.isBlank(showTime)){
			isEdited = true;			
		} else if (narrateSicknessShowRes != null && !compareData(narrateSicknessShowRes.getFindTime(), showTime)) {
			isEdited = true;
		}
		String symptomDescription = SymptomDescriptionTv.getText().toString().trim();
		if (!isEdited && narrateSicknessShowRes == null && !Handler_String.isBlank(symptomDescription)){
			isEdited = true;			
		} else if (narrateSicknessShowRes != null && !compareData(narrateSicknessShowRes.getSicknessDescribe(), symptomDescription)) {
			isEdited = true;
		}

		
		return isEdited;
	}

	@Override
	public boolean onDateSelectResult(String yearStr, String monthStr, String dayStr) {
		if (dateDialog != null) {
			dateDialog.cancel();
		}
		// Each part is the text before its unit string from resources, and a one-digit month or
		// day gets the zero string in front. Example: a month part "3" becomes the zero string
		// plus "3", while "12" stays as it is. The parts are joined as year, month and day with
		// the separator string.
		String year = yearStr.split(getString(R.string.wellebex_diseasedatabase_date_year))[0];
		String month = monthStr.split(getString(R.string.wellebex_diseasedatabase_date_month))[0].length() == 1 ? (getString(R.string.wellebex_diseasedatabase_date_zero)
				+ monthStr.split(getString(R.string.wellebex_diseasedatabase_date_month))[0]) : monthStr.split(getString(R.string.wellebex_diseasedatabase_date_month))[0];
		String day = dayStr.split(getString(R.string.wellebex_diseasedatabase_date_day))[0].length() == 1 ? (getString(R.string.wellebex_diseasedatabase_date_zero)
				+ dayStr.split(getString(R.string.wellebex_diseasedatabase_date_day))[0]) : dayStr.split(getString(R.string.wellebex_diseasedatabase_date_day))[0];

		StringBuffer date = new StringBuffer();
		date.append(year).append(getString(R.string.wellebex_diseasedatabase_date_separator))
				.append(month).append(getString(R.string.wellebex_diseasedatabase_date_separator))
				.append(day);

		allearyshowtimeTv.setText(date);
		// Returns false; the dialog was already cancelled above.
		return false;
	}

	@Override
	protected void backConfirmEvent() {
		// The dialog is shown only when a field changed, and it is built once and reused. OK runs
		// submit, which leaves the screen open with a toast if validation fails. Cancel closes
		// without saving.
		if (isEdited()) {
			if (backConfirmDialog == null) {
				backConfirmDialog = new MaterialDialog.Builder(this)
						.theme(Theme.LIGHT)
						.content(R.string.wellebex_diseasedatabase_back_confirm)
						.positiveText(android.R.string.ok)
						.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
						.negativeText(android.R.string.cancel)
						.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
						.callback(new MaterialDialog.ButtonCallback() {
							@Override
							public void onPositive(MaterialDialog dialog) {
								submitAlleryInfo();
							}

							@Override
							public void onNegative(MaterialDialog dialog) {
								finish();
							}
						}).build();
			}
			if (!backConfirmDialog.isShowing()) {
				backConfirmDialog.show();
			}
		} else {
			finish();
		}
	}

	@Override
	public void onUserLogin() {
		
	}

	/**
	 * Logout closes the screen through finish, so the caller still receives RESULT_OK.
	 */
	@Override
	public void onUserLogout() {
		finish();
	}

	@Override
	public void finish() {
		// Every exit path, including back without saving and logout, reports RESULT_OK. The caller
		// therefore cannot tell a saved entry from an abandoned one by the result code.
		setResult(Activity.RESULT_OK);
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		// Open dialogs are dismissed so their windows do not outlive the activity, and the
		// listener registered in initLayout is removed before the superclass call.
		if (backConfirmDialog != null) {
			if (backConfirmDialog.isShowing()) {
				backConfirmDialog.dismiss();
			}
			backConfirmDialog = null;
		}
		if (dateDialog != null) {
			if (dateDialog.isShowing()) {
				dateDialog.dismiss();
			}
			dateDialog = null;
		}
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}
}
