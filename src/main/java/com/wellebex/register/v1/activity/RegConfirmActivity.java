/*
 * Shows a screen where a signed-in user reviews one appointment slot, picks a patient and an
 * optional card, and submits the booking. Slot details arrive as intent extras in getInitData, and
 * initViewData renders them once and fetches the default patient. setPatientInfo,
 * updatePatCardInfo and loadPatientCardList then fill the shared patient and card fields, which
 * resetPatientInfo redraws. The click listener checks login, a chosen patient and the card rules
 * read from DynamicConfigUtil before submitReg and confirmReg send the request and open one of
 * three follow-up screens. EventBus events and the patient picker result keep the selection
 * current, and the bus registration made in initLayout is released in onDestroy.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.netbus.v1.request.SystemRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientBaseRes;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;
import com.wellebex.netbus.v1.response.patient.PatientCardTypeListRes;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.netbus.v1.response.patient.PatientListRes;
import com.wellebex.netbus.v1.response.register.RegisterListRes;
import com.wellebex.netbus.v1.response.system.AppointNoticeRes;
import com.wellebex.patient.v1.event.PatientCardDeleteEvent;
import com.wellebex.patient.v1.event.PatientCardRefreshEvent;
import com.wellebex.patient.v1.event.PatientDeleteEvent;
import com.wellebex.register.v1.entity.db.AppointNoticeDB;
import com.wellebex.register.v1.event.MyRegUpdateEvent;
import com.wellebex.register.v1.view.CustomRegInfoView;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.List;

/**
 * Selection state uses zero as "none": patId 0 means no patient is chosen, and pcId 0 means no
 * card, which confirmReg sends as null. regType -1 and schId 0 mark intent extras that are
 * missing.
 */
public class RegConfirmActivity extends WellebexBaseActivity {

	@InjectView
	private Toolbar wellebexToolBar;
	/**
	 * 预约须知按钮
	 */
	@InjectView
	private TextView regBtnNotice;
	/**
	 * 用户信息修改
	 */
	@InjectView
	private View regConfirmPatContainer;
	/**
	 * 用户信息
	 */
	@InjectView
	private TextView regConfirmTvPatInfo;
	/**
	 * 更改用户按钮
	 */
	@InjectView
	private TextView regConfirmPatArrow;
	/**
	 * 提交按钮
	 */
	@InjectView
	private RoundCornerButton regBtnSubmitReg;
	/**
	 * 出诊医生
	 */
	@InjectView
	private CustomRegInfoView regTvDoc;
	/**
	 * 就诊科室
	 */
	@InjectView
	private CustomRegInfoView regTvDep;
	/**
	 * 挂号费用
	 */
	@InjectView
	private CustomRegInfoView regTvFee;
	/**
	 * 医院院区
	 */
	@InjectView
	private CustomRegInfoView regTvHosRegion;
	/**
	 * 候诊区
	 */
	@InjectView
	private CustomRegInfoView regTvWaitRegion;
	/**
	 * 就诊地点
	 */
	@InjectView
	private CustomRegInfoView regTvTreatRegion;
	/**
	 * 就诊诊室
	 */
	@InjectView
	private CustomRegInfoView regTvClinicRoom;
	/**
	 * 就诊日期
	 */
	@InjectView
	private CustomRegInfoView regTvTreatTime;
	/**
	 * 预计就诊时间
	 */
	@InjectView
	private CustomRegInfoView regTvPlanTreatTime;
	/**
	 * 就诊号码
	 */
	@InjectView
	private CustomRegInfoView regTvTreatNo;
	/**
	 * 出诊医生
	 */
	private String docName;
	/**
	 * 出诊医生职称
	 */
	private String docTitle;
	/**
	 * 就诊科室
	 */
	private String offName;
	/**
	 * 医院院区name
	 */
	private String hosAreaName;
	/**
	 * 挂号费用
	 */
	private String cost;
	/**
	 * 医院优惠价格
	 */
	private String hosDiscount;
	/**
	 * 原价
	 */
	private String primeCost;
	/**
	 * 号源标识
	 */
	private String signalId;
	/**
	 * 候诊区
	 */
	private String waitArea;
	/**
	 * 就诊地点
	 */
	private String visitArea;
	/**
	 * 就诊诊室
	 */
	private String clinicRoom;
	/**
	 * 就诊日期
	 */
	private String visitDate;
	/**
	 * 预计就诊开始时间
	 */
	private String expectStime;
	/**
	 * 预计就诊结束时间
	 */
	private String expectEtime;
	/**
	 * 就诊号码
	 */
	private String takeIndex;
	/**
	 * 预约类型
	 */
	private int regType = -1;
	/**
	 * 排班号
	 */
	private long schId;
	/**
	 * 就诊人姓名
	 */
	private String patName;
	/**
	 * 就诊人身份证号
	 */
	private String patIdCard;
	/**
	 * 就诊人手机号
	 */
	private String patPhone;
	/**
	 * 就诊人id
	 */
	private long patId;
	/**
	 * 就诊卡id
	 */
	private long pcId;
	/**
	 * 就诊卡类型名称
	 */
	private String pcName;
	/**
	 * 就诊卡号
	 */
	private String pcNum;
	/**
	 * 返回选择页面是否需要刷新卡数据
	 */
	private boolean shouldRefreshCard = false;
	/**
	 * 是否可以无卡挂号
	 */
	private boolean canRegisterNoCard = true;
	/**
	 * 是否强制绑卡
	 */
	private boolean isNeedBindPatCard = true;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_confirm_v1;
	}

	@Override
	protected void initLayout() {
		setBackAwayMode(BackAwayContants.Confirm);
		setToolBar(wellebexToolBar);
		// Registration happens before any request starts, so the onEventMainThread handlers below
		// receive patient and card events for the whole lifetime. onDestroy undoes it.
		EventBus.getDefault().register(this);
		// When the required extras are missing, the views keep their layout defaults. No listeners
		// are attached and no default patient is fetched, so the buttons do nothing.
		if (getInitData()) {
			initViewData();
		}
	}

	/**
	 * 重写返回退出事件
	 */
	@Override
	protected void backConfirmEvent() {
		// Shows a yes/cancel dialog. Only the positive button finishes the activity; cancel leaves
		// the user on the confirmation screen.
		new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(R.string.wellebex_reg_confirm_back_toast)
				.positiveText(android.R.string.yes).negativeText(android.R.string.cancel)
				.positiveColor(getResources().getColor(R.color.wellebex_reg_confirm_back_positive_color))
				.negativeColor(getResources().getColor(R.color.wellebex_reg_confirm_back_negative_color))
				.callback(new MaterialDialog.ButtonCallback() {

					@Override
					public void onPositive(MaterialDialog dialog) {
						RegConfirmActivity.this.finish();
					}
				}).show();
	};

	@Override
	public void onResume() {

		// The delete-card and refresh-card events set this flag while another screen may be in
		// front. It is cleared before reloading, so one resume triggers one reload.
		if (shouldRefreshCard) {
			shouldRefreshCard = false;
			loadPatientCardList(patId);
		}
		super.onResume();
	}

	private boolean getInitData() {

		Intent intent = getIntent();

		if (intent != null) {
			docName = intent.getStringExtra("docName");
			docTitle = intent.getStringExtra("docTitle");
			offName = intent.getStringExtra("sectionName");
			hosAreaName = intent.getStringExtra("hosAreaName");
			waitArea = intent.getStringExtra("schWaitArea");
			visitArea = intent.getStringExtra("schVisitArea");
			visitDate = intent.getStringExtra("schVisitDate");
			expectStime = intent.getStringExtra("expectStime");
			expectEtime = intent.getStringExtra("expectEtime");
			takeIndex = intent.getStringExtra("takeIndex");
			schId = intent.getLongExtra("schId", 0);
			regType = intent.getIntExtra("appointmentDayType", -1);
			signalId = intent.getStringExtra("signalId");
			clinicRoom = intent.getStringExtra("clinicRoom");
			primeCost = intent.getStringExtra("primeCost");
			cost = intent.getStringExtra("cost");
			hosDiscount = intent.getStringExtra("hosDiscount");
			// A booking needs both a schedule id and a day type. getLongExtra and getIntExtra
			// return the defaults 0 and -1 when the extras are absent, and this check rejects
			// those defaults.
			if (regType != -1 && schId != 0) {

				return true;
			} else {
				return false;
			}
		}
		// 无数据
		return false;
	}

	private void initViewData() {
		// Only the exact string "0" turns off booking without a card. A missing entry or any other
		// value keeps the default of true.
		String registerNoCardConfig = DynamicConfigUtil.getSysConfig("register", "2", "isRegisterNoCard");
		if (registerNoCardConfig != null && registerNoCardConfig.equals("0")) {
			canRegisterNoCard = false;
		}

		// Only "1" drops the card requirement. With the flag false, resetPatientInfo hides the
		// card text and submission skips every card check.
		String bindCardMode = DynamicConfigUtil.getSysConfig("patient", "2", "isBindPatientCard");
		if (bindCardMode != null && "1".equals(bindCardMode)) {
			isNeedBindPatCard = false;
		}

		// Name and title are joined by two spaces, giving "name  title". Either part may be
		// absent, and then only the other one is shown.
		StringBuilder docInfoSb = new StringBuilder();
		if (docName != null) {
			docInfoSb.append(docName);
		}
		if (docTitle != null) {
			docInfoSb.append("  ").append(docTitle);
		}
		regTvDoc.setContentText(docInfoSb.toString());
		regTvDep.setContentText(offName);
		regTvHosRegion.setContentText(hosAreaName);
		regTvFee.setContentTextColor(getResources().getColor(R.color.wellebex_app_color_emphasize));
		try {
			// A blank cost is sent to the catch below, which empties the fee row. A cost that
			// cannot be parsed reaches the same catch through Double.valueOf.
			if (Handler_String.isBlank(cost)) {
				throw new IllegalArgumentException();
			}
			// The format always has exactly two decimals in the default locale, so in an English
			// locale "12" shows as ￥12.00 and "12.5" as ￥12.50.
			NumberFormat nbf = NumberFormat.getNumberInstance();
			nbf.setMaximumFractionDigits(2);
			nbf.setMinimumFractionDigits(2);

			// -1 marks an unknown price. A value that fails to parse stays -1, so the discount
			// line appears only when both the prime cost and the discount parse.
			double primeCostNum = -1;
			double disCount = -1;
			if (!Handler_String.isBlank(primeCost)) {
				try {
					primeCostNum = Double.valueOf(primeCost);
				} catch (Exception e) {

				}
			}
			if (!Handler_String.isBlank(hosDiscount)) {
				try {
					disCount = Double.valueOf(hosDiscount);
				} catch (Exception e) {

				}
			}

			StringBuilder costBuffer = new StringBuilder("￥").append(nbf.format(Double.valueOf(cost)));
			SpannableStringBuilder ssb = null;
			if (primeCostNum != -1 && disCount != -1) {
				ssb = new SpannableStringBuilder(costBuffer.toString()).append("\n").append(
						getString(R.string.wellebex_reg_confirm_reg_benefit_hint, nbf.format(primeCostNum),
								nbf.format(disCount)));

				ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(
						R.color.wellebex_app_color_54_black));
				// The span starts one past the cost text to skip the newline, so only the discount
				// hint line is greyed and shrunk. For example, "￥12.00" has length 6, so styling
				// starts at index 7.
				ssb.setSpan(textColorSpan, costBuffer.length() + 1, ssb.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
						R.dimen.wellebex_dimen_wee_text));
				ssb.setSpan(textSizeSpan, costBuffer.length() + 1, ssb.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}

			// The fee view switches to multiple lines only when the discount hint exists.
			// Otherwise it shows the plain cost.
			if (ssb != null) {
				// 假如允许显示二段文字需要设置为false
				((TextView) regTvFee.getContentView()).setSingleLine(false);
				regTvFee.setContentText(ssb);
			} else {
				regTvFee.setContentText(costBuffer);
			}

		} catch (Exception e) {
			regTvFee.setContentText("");
		}

		// Optional rows are hidden when blank, so an empty label is never shown.
		if (Handler_String.isBlank(waitArea)) {
			regTvWaitRegion.setVisibility(View.GONE);
		} else {
			regTvWaitRegion.setContentText(waitArea);
			regTvWaitRegion.setVisibility(View.VISIBLE);
		}

		if (Handler_String.isBlank(clinicRoom)) {
			regTvClinicRoom.setVisibility(View.GONE);
		} else {
			regTvClinicRoom.setContentText(clinicRoom);
			regTvClinicRoom.setVisibility(View.VISIBLE);
		}
		regTvTreatRegion.setContentText(visitArea);
		regTvTreatTime.setContentText(visitDate);

		// When the config text is present, it replaces the row title; otherwise the layout title
		// stays.
		String regTvPlanTreatTimeTitle = DynamicConfigUtil.getSysConfig("register", "3", "reminderRegDiagTime");
		if (!Handler_String.isBlank(regTvPlanTreatTimeTitle)) {
			regTvPlanTreatTime.setTitleText(regTvPlanTreatTimeTitle);
		}
		StringBuffer timeBuffer = null;
		// 预计就诊时间都为空
		if (Handler_String.isBlank(expectStime) && Handler_String.isBlank(expectEtime)) {
			// With neither bound present, the row is hidden entirely.
			regTvPlanTreatTime.setVisibility(View.GONE);
		} else if (!Handler_String.isBlank(expectStime) && !Handler_String.isBlank(expectEtime)) {
			timeBuffer = new StringBuffer();

			// A value with two colons is treated as carrying seconds and loses its last three
			// characters, so "08:30:00" becomes "08:30". "08:30" has one colon and is kept as is.
			if (expectStime.contains(":") && expectStime.indexOf(":") != expectStime.lastIndexOf(":")) {
				timeBuffer.append(expectStime.substring(0, expectStime.length() - 3));

			} else {
				timeBuffer.append(expectStime);
			}

			// With both bounds present the result is a range such as "08:30-09:00". The branches
			// below use a single bound alone, without a dash.
			timeBuffer.append("-");

			if (expectEtime.contains(":") && expectEtime.indexOf(":") != expectEtime.lastIndexOf(":")) {
				timeBuffer.append(expectEtime.substring(0, expectEtime.length() - 3));

			} else {
				timeBuffer.append(expectEtime);
			}

		} else if (!Handler_String.isBlank(expectStime) && Handler_String.isBlank(expectEtime)) {

			timeBuffer = new StringBuffer();
			if (expectStime.contains(":") && expectStime.indexOf(":") != expectStime.lastIndexOf(":")) {
				timeBuffer.append(expectStime.substring(0, expectStime.length() - 3));

			} else {
				timeBuffer.append(expectStime);
			}
		} else if (Handler_String.isBlank(expectStime) && !Handler_String.isBlank(expectEtime)) {

			timeBuffer = new StringBuffer();
			if (expectEtime.contains(":") && expectEtime.indexOf(":") != expectEtime.lastIndexOf(":")) {
				timeBuffer.append(expectEtime.substring(0, expectEtime.length() - 3));

			} else {
				timeBuffer.append(expectEtime);
			}
		}

		// timeBuffer is null only when both bounds are blank, so this draws the row in every other
		// case. A greyed notice line is added after the time.
		if (timeBuffer != null) {
			((TextView) regTvPlanTreatTime.getContentView()).setSingleLine(false);
			SpannableStringBuilder ssb = new SpannableStringBuilder(timeBuffer.toString()).append("\n").append(
					getString(R.string.wellebex_reg_confrim_visit_date_notice));
			ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(
					R.color.wellebex_app_color_54_black));
			// timeBuffer.length() + 1 skips the newline, so the colour and size cover only the
			// notice line.
			ssb.setSpan(textColorSpan, timeBuffer.length() + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
					R.dimen.wellebex_dimen_wee_text));
			ssb.setSpan(textSizeSpan, timeBuffer.length() + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			regTvPlanTreatTime.setContentText(ssb);
			regTvPlanTreatTime.setVisibility(View.VISIBLE);
		}

		// The number gets the 号 suffix; a missing number leaves the row empty.
		if (takeIndex != null) {
			regTvTreatNo.setContentText(takeIndex + "号");
		} else {
			regTvTreatNo.setContentText("");
		}
		// 预约须知
		try {
			SpannableString regNoticeLabel = new SpannableString(regBtnNotice.getText());

			// Colours the label from index 8 to its end. If the label is shorter than eight
			// characters, setSpan throws and the catch leaves the label unstyled.
			regNoticeLabel.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.wellebex_app_color_text)), 8, regBtnNotice.getText().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			regBtnNotice.setText(regNoticeLabel);
		} catch (Exception e) {
		}

		// All three views share one listener, which dispatches on the view id.
		regConfirmPatContainer.setOnClickListener(viewOnClickListener);
		regBtnSubmitReg.setOnClickListener(viewOnClickListener);
		regBtnNotice.setOnClickListener(viewOnClickListener);

		// 查询默认就诊人
		if (WellebexUserManager.isUserRealLogined()) {
			// A default patient is fetched only after a real login. A failed request leaves the
			// patient row as laid out.
			PatientRequestManager.getDefaultPatientRes(this, new IHttpRequestListener<PatientDetailRes>() {

				@Override
				public void onSuccess(PatientDetailRes data, List<PatientDetailRes> dataList, String html) {
					setPatientInfo(data);
				}

				@Override
				public void onFail(String kind, String errMsg) {

				}
			});
		}

	};

	/**
	 * 设置就诊人显示
	 * 
	 * @param patient
	 */
	private void setPatientInfo(PatientBaseRes patient) {
		// Null patients and patients without an id are ignored, so the current selection stays.
		if (patient != null && patient.getPatId() != 0) {
			patId = patient.getPatId();
			patPhone = patient.getPhoneNo();
			patName = patient.getPatName();
			patIdCard = patient.getIdCardNo();
			// The row is redrawn first with the new patient and the old card fields, then again
			// inside updatePatCardInfo with the card chosen here.
			resetPatientInfo();
			// 设置新的就诊卡
			if (patient.getPcId() != 0) {
				// 更新就诊卡信息
				updatePatCardInfo(patient.getPcId(), patient.getPatCardName(), patient.getPatCardNo());
			} else {
				// 更新就诊卡信息
				updatePatCardInfo(0L, null, null);
				// 加载就诊人就诊卡
				loadPatientCardList(patient.getPatId());
			}
		}
	}

	/**
	 * 更新就诊卡信息
	 * 
	 * @param pcId
	 * @param patCardName
	 * @param patCardNo
	 */
	private void updatePatCardInfo(long pcId, String patCardName, String patCardNo) {
		// Passing 0 and nulls clears the card, which submission then treats as having no card.
		this.pcId = pcId;
		this.pcName = patCardName;
		this.pcNum = patCardNo;
		resetPatientInfo();

	}

	/**
	 * 重置就诊人信息
	 */
	private void resetPatientInfo() {
		// Builds up to three lines: the name with an optional card in brackets, the phone hint
		// with the number, then a warning. For example, name Li, card type X and number 123 give
		// "Li (X: 123)".
		StringBuilder patientInfo = new StringBuilder();
		if (patName != null) {
			patientInfo.append(patName).append(" ");
		}
		// Card text appears only when binding is required. Either card part alone is shown without
		// the colon.
		if (isNeedBindPatCard) {
			if ((pcName != null || pcNum != null)) {
				patientInfo.append("(");
				if (pcName != null) {
					patientInfo.append(pcName);
					if (pcNum != null) {
						patientInfo.append(": ").append(pcNum);
					}
				} else if (pcNum != null) {
					patientInfo.append(pcNum);
				}
				patientInfo.append(")");
			}
		}

		// The newline is added only when the first line has content, so a patient with no name and
		// no card starts with the phone line.
		if (patientInfo.length() > 0) {
			patientInfo.append("\n");
		}

		// 添加手机号备注
		if (patPhone != null) {
			patientInfo.append(getString(R.string.wellebex_reg_confirm_patient_phone_hint)).append(" ")
					.append(patPhone);
			SpannableStringBuilder ssb = new SpannableStringBuilder(patientInfo).append("\n").append(
					getString(R.string.wellebex_reg_confirm_warning_hint));
			ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(
					R.color.wellebex_app_color_54_black));
			// Offsets are measured on patientInfo before the warning is appended, so +1 skips the
			// joining newline and the colour covers only the warning.
			ssb.setSpan(textColorSpan, patientInfo.length() + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			if (patName != null) {
				AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
						R.dimen.wellebex_dimen_small_text));
				// Starts one past the name and its space, so every line except the name is shrunk.
				// The warning line also carries the wee size span set next.
				ssb.setSpan(textSizeSpan, patName.length() + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
					R.dimen.wellebex_dimen_wee_text));
			ssb.setSpan(textSizeSpan, patientInfo.length() + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			regConfirmTvPatInfo.setText(ssb);

		} else if (patName != null) {
			SpannableStringBuilder ssb = new SpannableStringBuilder(patientInfo);
			AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
					R.dimen.wellebex_dimen_small_text));
			ssb.setSpan(textSizeSpan, patName.length() + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			regConfirmTvPatInfo.setText(ssb);
		} else {
			regConfirmTvPatInfo.setText(patientInfo);
		}

		// The arrow hint is cleared whenever a patient is shown; the patient-delete handler
		// restores it.
		regConfirmPatArrow.setText("");

	}

	/**
	 * 加载就诊卡列表
	 * 
	 * @param patId
	 */
	private void loadPatientCardList(long patId) {
		// A zero id means no patient, so nothing is requested and no progress dialog appears.
		if (patId != 0) {

			showProgressDialog(this);
			PatientRequestManager.getPatientCardListRes(this, patId,
					new IHttpRequestListener<PatientCardListRes>() {

						@Override
						public void onSuccess(PatientCardListRes data, List<PatientCardListRes> dataList,
								String html) {
							cancelProgressDialog();
							// 检查是否有就诊卡
							if (Handler_Verify.isListTNull(dataList)) {
								// 没有就诊卡
							} else {

								// 自动选择就诊卡
								for (int i = 0; i < dataList.size(); i++) {
									// The first card whose flag equals Y is picked. If no card is
									// flagged or the list is empty, pcId stays as it was, which
									// after setPatientInfo is 0.
									if (dataList.get(i).getCanDefaultFlag() != null
											&& dataList.get(i).getCanDefaultFlag()
													.equals("Y")) {

										updatePatCardInfo(dataList.get(i).getPcId(), dataList.get(i)
												.getPatCardName(), dataList.get(i).getPatCardNo());
										break;
									}
								}
							}
						}

						@Override
						public void onFail(String kind, String errMsg) {
							cancelProgressDialog();
						}
					});
		}
	}

	/**
	 * 监听函数
	 */
	private OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			// The notice button is handled before the login check, so it works while signed out.
			// Every other click needs a real login.
			if (v.getId() == R.id.regBtnNotice) {
				// A cached notice URL opens the article directly, without a request.
				String appNotice = loadNoticeCache();
				if (!Handler_String.isBlank(appNotice)) {
					BaseJSONObject param = new BaseJSONObject();
					param.put("articlelUrl", appNotice);
					openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), param);
				} else {
					showProgressDialog(RegConfirmActivity.this);
					SystemRequestManager.getAppointNoticeRes(RegConfirmActivity.this,
							new IHttpRequestListener<AppointNoticeRes>() {

								@Override
								public void onSuccess(AppointNoticeRes data,
										List<AppointNoticeRes> dataList, String html) {
									cancelProgressDialog();
									// A null response or a missing value only closes the progress
									// dialog and opens nothing.
									if (data != null && data.getCateValue() != null) {
										// Deleting before saving keeps a single cached row, which
										// loadNoticeCache reads back with findFirst.
										Ioc.getIoc().getDb().deleteAll(AppointNoticeDB.class);
										Ioc.getIoc().getDb()
												.save(new AppointNoticeDB(data.getCateValue()));
										BaseJSONObject param = new BaseJSONObject();
										param.put("articlelUrl", data.getCateValue());
										openNewActivity(
												ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(),
												param);
									}

								}

								@Override
								public void onFail(String kind, String errMsg) {
									cancelProgressDialog();

								}
							});
				}
			} else if (!WellebexUserManager.isUserRealLogined()) {
				openLoginActivity();
			} else if (v.getId() == R.id.regBtnSubmitReg) {
				// Submission needs a chosen patient; without one, only a toast is shown.
				if (patId == 0) {
					ToastUtil.showCustomToast(RegConfirmActivity.this,
							R.string.wellebex_reg_confirm_no_pat_toast);
				} else if (!isNeedBindPatCard) {
					// 无需绑卡,直接提交
					submitReg();
				} else {
					showProgressDialog(RegConfirmActivity.this);
					// Card types are fetched to decide whether cards matter. An empty list means
					// the booking goes ahead without checking the selected card.
					PatientRequestManager.getCardTypeListRes(RegConfirmActivity.this, null,
							new IHttpRequestListener<PatientCardTypeListRes>() {

								@Override
								public void onSuccess(PatientCardTypeListRes data,
										List<PatientCardTypeListRes> dataList, String html) {
									// 检查是否有就诊卡类型
									if (Handler_Verify.isListTNull(dataList)) {
										submitReg();
									} else {
										// 检查当前选择就诊人是否绑有就诊卡
										if (pcId == 0) {
											// With no card selected, the user is told or asked
											// before anything is sent.
											cancelProgressDialog();
											if (canRegisterNoCard) {
												String canRegisterNoCardConfig = DynamicConfigUtil
														.getSysConfig("register", "3", "reminderNoCardYes");

												// With no reminder configured, a cardless booking is
												// submitted without asking. Otherwise the reminder
												// text is shown, and only the positive button
												// submits.
												if (Handler_String
														.isBlank(canRegisterNoCardConfig)) {
													submitReg();
												} else {
													MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(
															RegConfirmActivity.this)
															.theme(Theme.LIGHT)
															.positiveText(
																	R.string.wellebex_reg_confirm_nocard_positive_btn)
															.negativeText(
																	R.string.wellebex_reg_confirm_nocard_negative_btn)
															.positiveColor(
																	getResources()
																			.getColor(R.color.wellebex_reg_confirm_hint_positive_color))
															.negativeColor(
																	getResources()
																			.getColor(R.color.wellebex_reg_confirm_hint_negative_color))
															.callback(
																	new MaterialDialog.ButtonCallback() {

																		@Override
																		public void onPositive(
																				MaterialDialog dialog) {
																			submitReg();

																		}
																	});

													dialogBuilder.content(canRegisterNoCardConfig);

													dialogBuilder.show();
												}
											} else {
												// Booking without a card is not allowed here. The
												// positive button opens the card-add screen with the
												// patient's id, phone, id card and name instead of
												// submitting.
												String canRegisterMustCardConfig = DynamicConfigUtil
														.getSysConfig("register", "3", "reminderNoCardNo");

												MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(
														RegConfirmActivity.this)
														.theme(Theme.LIGHT)
														.positiveText(
																R.string.wellebex_reg_confirm_bind_positive_btn)
														.negativeText(
																R.string.wellebex_reg_confirm_bind_negative_btn)
														.positiveColor(
																getResources()
																		.getColor(R.color.wellebex_reg_confirm_hint_positive_color))
														.negativeColor(
																getResources()
																		.getColor(R.color.wellebex_reg_confirm_hint_negative_color))
														.callback(
																new MaterialDialog.ButtonCallback() {

																	@Override
																	public void onPositive(
																			MaterialDialog dialog) {
																		BaseJSONObject param = new BaseJSONObject();
																		param.put("patientId",
																				patId);
																		param.put("patientPhone",
																				patPhone);
																		param.put("patientIdCard",
																				patIdCard);
																		param.put("patientName",
																				patName);
																		openNewActivity(
																				PatientActionContants.ACTION_PATIENT_CARD_ADD_V1
																						.val(),
																				param);

																	}
																});
												// A missing reminder leaves the dialog without
												// content text.
												if (canRegisterMustCardConfig != null) {
													dialogBuilder.content(canRegisterMustCardConfig);
												}

												dialogBuilder.show();
											}
										} else {
											// A selected card passes straight to submission.
											submitReg();
										}
									}

								}

								@Override
								public void onFail(String kind, String errMsg) {
									cancelProgressDialog();
								}
							});
				}

			}else if(v.getId() == R.id.regConfirmPatContainer){
				// The current patient id is passed to the picker; with no patient chosen, no
				// parameters are sent. Request code 1001 is matched in onActivityResult.
				BaseJSONObject param = null;
				if(patId != 0){
					param = new BaseJSONObject();
					param.put("patientId", patId);
				}
				openNewActivityForResult(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_V1.val(), 1001, param);
			}
		}
	};

	/**
	 * 提交挂号确认
	 */
	private void submitReg() {

		// Day type 2 with configured confirm text needs a second confirmation. The progress dialog
		// left from the card check is closed first, and confirmReg runs only on the positive
		// button.
		if (regType == 2) {
			String confirmText = DynamicConfigUtil.getSysConfig("register", "3", "reminderRegNowSecondConfirm");
			if (!Handler_String.isBlank(confirmText)) {
				cancelProgressDialog();
				new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(confirmText)
				.positiveText(R.string.wellebex_reg_confirm_cantcancel_positive_btn)
				.negativeText(R.string.wellebex_reg_confirm_cantcancel_negative_btn)
				.positiveColor(getResources().getColor(R.color.wellebex_reg_confirm_hint_positive_color))
				.negativeColor(getResources().getColor(R.color.wellebex_reg_confirm_hint_negative_color))
				.callback(new MaterialDialog.ButtonCallback() {

					@Override
					public void onPositive(MaterialDialog dialog) {
						confirmReg();
					}
				}).show();
				return;
			}
		}
		
		// Any other day type, or an empty confirm text, submits at once.
		confirmReg();
	}
	
	
	/**
	 * 提交挂号
	 */
	private void confirmReg(){
		// 提交挂号
		showProgressDialog(RegConfirmActivity.this);

		// 提交挂号
		RegisterRequestManager.submitRegV2Res(RegConfirmActivity.this, schId, patId,
				(pcId == 0 ? null : Long.valueOf(pcId)), expectStime, expectEtime, regType - 1, takeIndex, signalId,
				new IHttpRequestListener<RegisterListRes>() {

					// The request sends pcId as null when no card is chosen and sends regType
					// minus one as the day type, so regType 2 goes out as 1.
					@Override
					public void onSuccess(RegisterListRes data, List<RegisterListRes> dataList,
							String html) {

						// MyRegUpdateEvent is posted on every success, even when no record comes
						// back, and the activity always finishes at the end of this callback.
						cancelProgressDialog();
						EventBus.getDefault().post(new MyRegUpdateEvent());
						if (data != null) {
							// Only an unpaid, unexpired result takes the payment path. Any other
							// status opens the plain success screen with the card id.
							if (data.getRegStatus() != null
									&& data.getRegStatus().intValue() == RegisterRequestManager.RegStatusV2Enum.UnPay
											.getCode()
									&& data.getExpiredStatus() != null
									&& data.getExpiredStatus().intValue() == 1) {
								// 挂号成功未支付未过期
								try {
									// The try picks the screen. A future payable start time opens
									// the can't-pay-yet screen. A time that yields no instance, or
									// one already reached, throws into the catch, which opens the
									// pay screen.
									Handler_Time ht = Handler_Time.getInstance(data
											.getPayAbleStartTime());

									if (ht == null) {
										throw new NullPointerException();
									}
									if (System.currentTimeMillis() >= ht.getTimeInMillis()) {
										throw new IllegalArgumentException();
									}
									BaseJSONObject param = new BaseJSONObject();
									param.put("regDetailId", data.getRegId());
									param.put("appointmentDayType", regType);
									openNewActivity(
											RegisterActionContants.ACTION_REGISTER_REGSUCCESSCANTPAY_V1
													.val(), param);
								} catch (Exception e) {

									// 未知时间或当前已到可支付时间,跳转到挂号成功支付页面
									BaseJSONObject param = new BaseJSONObject();
									param.put("patientId", patId);
									param.put("patientCardId", pcId);
									param.put("patientName", patName);
									param.put("patientCardName", pcName);
									param.put("patientCardNum", pcNum);
									param.put("primeCost", data.getPrimeCost());
									param.put("hosDiscount", data.getHosDiscount());
									param.put("regDetailCost", data.getCost());
									param.put("regDetailFee", data.getRegFee());
									param.put("regDetailId", data.getRegId());
									param.put("regDetailAccessId", data.getAccessRegId());
									// A missing countdown is sent as Long.MAX_VALUE.
									param.put("regDetailCount",
											data.getPayCountDown() == null ? Long.MAX_VALUE : data
													.getPayCountDown().longValue());
									param.put("appointmentDayType", regType);
									openNewActivity(
											RegisterActionContants.ACTION_REGISTER_REGSUCCESSPAY_V1
													.val(), param);
								}
							} else {
								BaseJSONObject param = new BaseJSONObject();
								param.put("regDetailId", data.getRegId());
								param.put("appointmentDayType", regType);
								param.put("patientCardId", pcId);
								openNewActivity(RegisterActionContants.ACTION_REGISTER_REGSUCCESS_V1
										.val(), param);
							}

						} else {
							// A null record shows a toast, and the screen still closes below.
							ToastUtil.showCustomToast(RegConfirmActivity.this,
									R.string.wellebex_reg_confirm_no_reg_toast);
						}
						finish();
					}

					@Override
					public void onFail(String kind, String errMsg) {
						// A failed submission only closes the progress dialog; the screen stays
						// open.
						cancelProgressDialog();
					}
				});
	}

	/**
	 * 加载预约通知缓存
	 */
	private String loadNoticeCache() {

		// Reads the first cached notice row, or returns null when the table is empty.
		Selector selector = Selector.from(AppointNoticeDB.class);
		selector.select("*");
		AppointNoticeDB appointNotice = (AppointNoticeDB) Ioc.getIoc().getDb().findFirst(selector);
		return appointNotice != null ? appointNotice.getNoticeContent() : null;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick with data from the picker is applied, and setPatientInfo also
		// ignores a null extra.
		if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
			PatientListRes patient = data.getParcelableExtra("patientDetail");
			setPatientInfo(patient);
		}
	}

	/**
	 * 就诊人删除更新事件
	 * 
	 * @param event
	 */
	public void onEventMainThread(PatientDeleteEvent event) {
		// Clears the patient and card only when the deleted patient is the selected one. It
		// restores the placeholder texts instead of calling resetPatientInfo.
		if (patId != 0 && event.getPatId() == patId) {
			patId = 0;
			patName = null;
			patIdCard = null;
			patPhone = null;
			pcId = 0;
			pcName = null;
			pcNum = null;
			regConfirmPatArrow.setText(R.string.wellebex_reg_confirm_patient_info_hint);
			regConfirmTvPatInfo.setText(R.string.wellebex_reg_confirm_patient_hint);
		}
	}
	
	/**
	 * 就诊卡删除更新事件
	 * 
	 * @param event
	 */
	public void onEventMainThread(PatientCardDeleteEvent event) {
		// Matches on card id alone while a patient is selected. After clearing, the flag makes the
		// next onResume reload the patient's cards and auto-pick a default.
		if (patId != 0 && event.getPcId() == pcId) {
			pcId = 0;
			pcName = null;
			pcNum = null;
			resetPatientInfo();
			shouldRefreshCard = true;
		}
	}
	
	/**
	 * 就诊卡添加更新事件
	 * 
	 * @param event
	 */
	public void onEventMainThread(PatientCardRefreshEvent event) {
		// Any card change marks the list as stale; the reload waits until onResume.
		shouldRefreshCard = true;
	}

	@Override
	public void onDestroy() {
		// Unregistering pairs with the registration in initLayout, so no events arrive after
		// destruction.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	};

}
