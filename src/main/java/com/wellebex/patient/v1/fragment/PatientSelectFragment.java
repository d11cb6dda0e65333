/*
 * Lets the user pick a patient and confirm that choice to the host activity, which must implement
 * IPatientSelectListener or the fragment stays inert. When a real login exists, initLayout
 * requests the default patient from the server. The select button opens a patient list activity
 * whose result comes back through onActivityResult. Both paths feed setPatientInfo, which renders
 * the name and ID line and stores patientSelected. A PatientDeleteEvent received over EventBus
 * clears that selection when it names the same patient, and the confirm button passes
 * patientSelected to the host or shows a toast when nothing is chosen.
 */
package com.wellebex.patient.v1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientBaseRes;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.netbus.v1.response.patient.PatientListRes;
import com.wellebex.patient.v1.entity.PatientInfoEntity;
import com.wellebex.patient.v1.event.PatientDeleteEvent;
import com.wellebex.patient.v1.listener.IPatientSelectListener;
import com.wellebex.ui.textview.CustomTextView;
import com.wellebex.ui.textview.EncryptIdCardUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PatientSelectFragment extends WellebexBaseFragment {

	@InjectView
	private CustomTextView patSelectTvName; //患者姓名

	@InjectView
	private CustomNoticeView patSelectTvNotice; //提示信息

	@InjectView
	private TextView patSelectBtnSelect; //选择患者按钮

	@InjectView
	private RoundCornerButton patSelectBtnSearch; //根据实际使用场景进行配置

	private PatientInfoEntity patientSelected; //已选择的患者信息

	/**
	 * Read from the "patientCanAddCardFlag" argument and forwarded unchanged to the patient list
	 * activity; stays true when no arguments or no such key are given.
	 */
	private boolean canAddCardFlag = true; //是否允许添加卡

	/**
	 * Null unless the host activity implements the interface; getInitData then returns false and
	 * initLayout wires nothing.
	 */
	private IPatientSelectListener patientSelectListener; //由宿主Activity实现

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_patient_select_v1;
	}

	@Override
	protected void initLayout() {
		patSelectTvName.setHorizontallyScrolling(true);
		// Event registration, click listeners and the default-patient request all depend on the
		// host listener, so without it the buttons do nothing and no delete events are received.
		if (getInitData()) {
			EventBus.getDefault().register(PatientSelectFragment.this);
			patSelectBtnSelect.setOnClickListener(viewOnCliclListener);
			patSelectBtnSearch.setOnClickListener(viewOnCliclListener);
			// Notice and button text come from the host; an exception here is only logged so the
			// login check and default-patient request below still run.
			try {
				patSelectTvNotice.setContent(patientSelectListener.getNoticeInfo());
				if (!Handler_String.isBlank(patientSelectListener.getSearchBtnText())) {
					patSelectBtnSearch.setButtonText(patientSelectListener.getSearchBtnText());
				}
			} catch (Exception e) {
				Ioc.getIoc().getLogger().e(e);
			}

			if (WellebexUserManager.isUserRealLogined()) {
				//加载默认患者
				PatientRequestManager.getDefaultPatientRes(mParent, new IHttpRequestListener<PatientDetailRes>() {
					@Override
					public void onSuccess(PatientDetailRes data, List<PatientDetailRes> dataList, String totalNum) {
						//此时还未选择患者，则设置为默认患者
						if (Handler_String.isBlank(patSelectTvName.getText() + "")) {
							setPatientInfo(data);
						}
					}

					@Override
					public void onFail(String requestType, String errMsg) {
					}
				});
			}
		}
	}

	/**
	 * Must run before any use of patientSelectListener; returns true only when the host activity
	 * can receive the selection.
	 */
	private boolean getInitData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			canAddCardFlag = bundle.getBoolean("patientCanAddCardFlag", true);
		}
		if (mParent instanceof IPatientSelectListener) {
			patientSelectListener = (IPatientSelectListener) mParent;
		}
		return patientSelectListener != null;
	}

	/**
	 * Null input or a patient without a name is ignored and the previous selection stays.
	 * Otherwise the view shows the name, plus a second line with the ID number when one exists.
	 */
	private void setPatientInfo(PatientBaseRes patientInfo) {
		if (null != patientInfo && null != patientInfo.getPatName()) {
			String patientName = patientInfo.getPatName();
			if (null != patientInfo.getIdCardNo()) {
				String idCardNo = null;
				// A null card type or type "10" is shown through EncryptIdCardUtil; any other type
				// is shown as stored.
				if (null == patientInfo.getIdCardType()
						|| "10".equals(patientInfo.getIdCardType())) {
					idCardNo = EncryptIdCardUtil.encryptIdCard(patientInfo.getIdCardNo(), true, false).toString();
				} else {
					idCardNo = patientInfo.getIdCardNo();
				}
				SpannableStringBuilder builder = new SpannableStringBuilder(patientName)
						.append("\n").append(idCardNo);
				ForegroundColorSpan gSpan = new ForegroundColorSpan(
						getResources().getColor(R.color.wellebex_app_color_54_black));
				// The grey colour and smaller size cover only the second line: for a name "Li"
				// (length 2) the spans start at index 3, just past the newline, and run to the
				// end.
				builder.setSpan(gSpan, patientName.length() + 1, builder.length(),
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(
						getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_text));
				builder.setSpan(sizeSpan, patientName.length() + 1, builder.length(),
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				patSelectTvName.setText(builder);
			} else {
				patSelectTvName.setText(patientName);
			}

			// Stored whichever display branch ran; the confirm button and the next list request
			// read it.
			patientSelected = new PatientInfoEntity(patientInfo);

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 1001 is the request code used when the select button starts the list activity; the
		// chosen patient comes back in the "patientDetail" extra.
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				PatientListRes patient = data.getParcelableExtra("patientDetail");
				setPatientInfo(patient);
			}
		}
	}

	/**
	 * 监听患者删除事件
	 */
	public void onEventMainThread(PatientDeleteEvent delPatientEvent) {
		// Only a deletion of the currently selected patient clears it; blanking the name also lets
		// a still pending default-patient response fill the view again.
		if (patientSelected != null && patientSelected.getPatId() == delPatientEvent.getPatId()) {
			patientSelected = null;
			patSelectTvName.setText("");
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration done in initLayout.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 选择患者按钮以及确定按钮的点击事件
	 */
	OnClickEffectiveListener viewOnCliclListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {

			// Both buttons first send a user without a real login to the login screen.
			if (!WellebexUserManager.isUserRealLogined()) {
				mParent.openLoginActivity();
			} else if (v.getId() == R.id.patSelectBtnSelect) {
				//选择患者
				Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_V1.val());
				intent.setPackage(mParent.getPackageName());
				// The current patient id is passed only when one is selected.
				if (patientSelected != null) {
					intent.putExtra("patientId", patientSelected.getPatId());
				}
				intent.putExtra("patientCanAddCardFlag", canAddCardFlag);
				// Started through the fragment so the result is delivered to this fragment's
				// onActivityResult.
				mParent.startActivityFromFragment(PatientSelectFragment.this, intent, 1001);
			} else if (v.getId() == R.id.patSelectBtnSearch) {
				//确定按钮
				if (patientSelected == null) {
					ToastUtil.showCustomToast(mParent, R.string.wellebex_pat_select_no_pat_toast);
				} else {
					// Hands the selection to the host; the second argument is always null here.
					patientSelectListener.onSelectPatient(patientSelected, null);
				}
			}
		}
	};

}
