/*
 * Shows the details of one appointment registration, fetched from the server by its id. initLayout
 * sets up the toolbar, registers for user-status callbacks and EventBus events, reads the id from
 * the intent and starts loadRegDetail. On success, showRegInfo fills every row from the response,
 * shows or hides the optional rows, sets up the QR-code toolbar button, and passes a combined
 * date/time/number string to OrderStatusConfig for the action buttons. The page reloads on
 * MyRegUpdateEvent or on a 1002 activity result, and closes on logout or MyRegDeleteEvent;
 * onDestroy undoes both registrations made in initLayout.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.internal.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.HosNaviActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.netbus.v1.request.ScheduleRequestManager.DayTypeEnum;
import com.wellebex.netbus.v1.response.register.RegisterDetailRes;
import com.wellebex.register.v1.config.OrderStatusConfig;
import com.wellebex.register.v1.enums.RegCodeFieldEnum;
import com.wellebex.register.v1.event.MyRegDeleteEvent;
import com.wellebex.register.v1.event.MyRegUpdateEvent;
import com.wellebex.register.v1.view.CustomRegInfoView;
import com.wellebex.ui.textview.CustomTextView;
import com.wellebex.zxing.enums.QrCodeTypeEnum;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.List;

/**
 * 预约详情页
 */
public class RegDetailActivity extends WellebexBaseActivity implements IUserStatusListener{

	@InjectView
	private Toolbar wellebexToolBar;
	/**
	 * Not injected: it comes from the menu inflated in initLayout, so it exists only after that
	 * inflation.
	 */
	private ActionMenuItemView toolBarQrcodeBtn;
	// ->预约详情
	@InjectView
	private TextView regDetailTvOrderStatus,regDetailBtnDoc;// 预约状态
	@InjectView
	private CustomRegInfoView regDetailTvDoc;// 医生信息
	@InjectView
	private CustomRegInfoView regDetailTvOff;// 科室信息
	@InjectView
	private CustomRegInfoView regDetailTvTreatDate;// 就诊日期
	@InjectView
	private CustomRegInfoView regDetailTvTreatNo;// 取号号码
	@InjectView
	private CustomRegInfoView regDetailTvClinicRoom;// 诊室
	@InjectView
	private CustomRegInfoView regDetailTvOrderFee;// 预约费用 非必要返回
	@InjectView
	private CustomRegInfoView regDetailTvTakeCert;//取号密码非必要返回
	@InjectView
	private CustomRegInfoView regDetailTvVisitDate;//就诊时间非必要返回
	@InjectView
	private CustomRegInfoView regDetailTvVisitArea, regDetailTvWaitArea;// 就诊/等候地址
	// ->患者信息
	@InjectView
	private CustomRegInfoView regDetailTvPatName, regDetailTvVisitPatCard,
			regDetailTvWaitPatPhone;

	@InjectView
	private CustomRegInfoView regDetailTvOrderNum,// 预约单号
			regDetailTvOrderTime;// 预约时间
	@InjectView
	private TextView regDetailTvRemark; // 挂号说明
	@InjectView
	private TextView myRegBtn1,myRegBtn2,myRegBtn3;
	@InjectView
	private View regDetailDivideOne,regDetailNoticeContainer,myRegBtnContainer,regDetailLlRemark;
	@InjectView
	private CustomTextView regDetailTvNotice;// 预约须知

	/**
	 * Registration id used for the request and saved across instance state; 0 means no id was
	 * supplied, and nothing is loaded.
	 */
	private long regId; // 请求参数

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_detail_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		wellebexToolBar
		.inflateMenu(R.menu.wellebex_menu_qrcode);//取号密码二维码按钮初始化
		toolBarQrcodeBtn = (ActionMenuItemView) wellebexToolBar.findViewById(R.id.toolbarRegDetailQrcode);
		// Stays hidden until showRegInfo finds a non-blank code value to encode.
		toolBarQrcodeBtn.setVisibility(View.GONE);

		// Both registrations here must be matched by the unregister calls in onDestroy, or this
		// activity keeps receiving logout and EventBus callbacks after it is gone.
		WellebexUserManager.getInstance().register(this);
		EventBus.getDefault().register(this);
		
		initWholeView(0, R.string.wellebex_reg_detail_nodata, false);
		if (getInitData()) {
			loadRegDetail();
		}
	}

	/**
	 * Returns true only when the intent carries a non-zero "regDetailId"; a missing extra reads as
	 * 0L, so no request is made.
	 */
	private boolean getInitData() {
		Intent intent = getIntent();
		if (intent != null) {
			regId = intent.getLongExtra("regDetailId", 0L);
			return regId != 0L;
		}
		return false;
	}

	private void loadRegDetail() {
		startProgress();
		RegisterRequestManager.getRegDetailV2Res(this, this.regId,
				new IHttpRequestListener<RegisterDetailRes>() {

					@Override
					public void onSuccess(RegisterDetailRes data,
							List<RegisterDetailRes> dataList, String response) {
						endProgress();
						if (data != null) {
							setViewByStatus(SUCCESS_VIEW);
							showRegInfo(data);
						} else {
							setViewByStatus(EMPTY_VIEW);
						}
					}

					@Override
					public void onFail(String errorCode, String errorMessage) {
						endProgress();
						// This specific error code shows the empty view with no retry, while every
						// other failure shows the fail view, whose click calls loadRegDetail
						// again.
						if("600160070121999".equals(errorCode)){
							setViewByStatus(EMPTY_VIEW);//界面不返回错误提示
						}else{
							setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
								
								@Override
								public void onClickEffective(View v) {
									loadRegDetail();
								}
							});
						}
					}
				});
	}

	/**
	 * Hospital district id from the last response, read later by hosNaviClickListener when a
	 * location row is tapped.
	 */
	private long hosDistId;
	/**
	 * Fills the whole page from one response and can be called again on refresh, so each optional
	 * row is both shown and hidden here rather than relying on its previous state. regTime1,
	 * regTime2 and regTime3 collect the date, time range and queue number for the
	 * OrderStatusConfig string at the end.
	 */
	private void showRegInfo(RegisterDetailRes regInfo) {
		hosDistId = regInfo.getHosDistId();
		// 挂号说明
		regDetailTvRemark.setText(regInfo.getAccessHandleRemark());
		regDetailLlRemark.setVisibility(Handler_String.isBlank(regInfo.getAccessHandleRemark())?View.GONE:View.VISIBLE);
		// 医生信息
		StringBuilder docInfoSb = new StringBuilder();
		// With no doctor name, the row shows a general-department label instead; the title is
		// appended only after a real name.
		if (Handler_String.isBlank(regInfo.getDocName())) {
			docInfoSb.append(getString(R.string.wellebex_reg_detail_general_dept_label));
		} else {
			docInfoSb.append(regInfo.getDocName());
			if (!Handler_String.isBlank(regInfo.getTitleShown())) {
				docInfoSb.append("  ").append(regInfo.getTitleShown());
			}
		}
		regDetailTvDoc.setContentText(docInfoSb.toString());

		// 科室信息
		StringBuilder deptInfoSb = new StringBuilder();
		if (!Handler_String.isBlank(regInfo.getDeptName())) {
			deptInfoSb.append(regInfo.getDeptName());
		}
		if (!Handler_String.isBlank(regInfo.getHosDistName())) {
			deptInfoSb.append("  ").append(regInfo.getHosDistName());
		}
		regDetailTvOff.setContentText(deptInfoSb.toString());

		// 就诊日期文本显示
		String regTime1,regTime2=null,regTime3=null;

		StringBuffer sb = new StringBuffer();
		if(regInfo.getExpectDate() != null){
			try{
				// Formats the expected date as year-month-day; if parsing throws, the raw value is
				// shown instead.
				Handler_Time ht = Handler_Time.getInstance(regInfo.getExpectDate());
				sb.append(ht.getYearStr());
				sb.append("-");
				sb.append(ht.getMonthStr());
				sb.append("-");
				sb.append(ht.getDayStr());
			}catch(Exception e){
				sb.append(regInfo.getExpectDate());//时间字段转换错误，直接显示原始字符串
			}
		}
		// An unknown day-type code adds only the two spaces, with no period name.
		if(regInfo.getDayType() != null){
			sb.append("  ");
			if (regInfo.getDayType().equals(DayTypeEnum.AM.getCode())) {
					sb.append(DayTypeEnum.AM.getName());
			} else if (regInfo.getDayType().equals(DayTypeEnum.NOON.getCode())) {
				sb.append(DayTypeEnum.NOON.getName());
			} else if (regInfo.getDayType().equals(DayTypeEnum.PM.getCode())) {
				sb.append(DayTypeEnum.PM.getName());
			} else if (regInfo.getDayType().equals(DayTypeEnum.NIGHT.getCode())) {
				sb.append(DayTypeEnum.NIGHT.getName());
			}else if (regInfo.getDayType().equals(DayTypeEnum.DAY.getCode())) {
				sb.append(DayTypeEnum.DAY.getName());
			}
		}

		regTime1 = sb.toString();
		sb = null;
		//就诊时间段显示非必要需要判断非空
		if(!Handler_String.isBlank(regInfo.getExpectStime()) ||
		   !Handler_String.isBlank(regInfo.getExpectEtime())){
			// Three cases: both times give "start-end", and only one time gives that time alone.
			// With both blank, the outer check skips everything and regTime2 stays null.
			if(!Handler_String.isBlank(regInfo.getExpectStime()) &&
			   !Handler_String.isBlank(regInfo.getExpectEtime())){
				try{
					sb = new StringBuffer();
					if(regInfo.getExpectStime().contains(":") && 
						regInfo.getExpectStime().indexOf(":") != regInfo.getExpectStime().lastIndexOf(":")){
						// When a time has two or more colons, the last three characters are cut,
						// so "08:30:00" becomes "08:30"; "08:30" has one colon and is kept as it
						// is.
						sb.append(regInfo.getExpectStime().substring(0, regInfo.getExpectStime().length()-3));
					}else{
						sb.append(regInfo.getExpectStime());
					}
					sb.append("-");
					if(regInfo.getExpectEtime().contains(":") && 
						regInfo.getExpectEtime().indexOf(":") != regInfo.getExpectEtime().lastIndexOf(":")){
						sb.append(regInfo.getExpectEtime().substring(0, regInfo.getExpectEtime().length()-3));
					}else{
						sb.append(regInfo.getExpectEtime());
					}
				}catch(Exception e){
					//起始时间结束时间字段转换错误，直接显示原始字符串
					sb = new StringBuffer(regInfo.getExpectStime()).append("-").append(regInfo.getExpectEtime());
				}
			}else if(!Handler_String.isBlank(regInfo.getExpectStime()) &&
					 Handler_String.isBlank(regInfo.getExpectEtime())){
					try{
						sb = new StringBuffer();
						if(regInfo.getExpectStime().contains(":") && 
							regInfo.getExpectStime().indexOf(":") != regInfo.getExpectStime().lastIndexOf(":")){
							sb.append(regInfo.getExpectStime().substring(0, regInfo.getExpectStime().length()-3));
						}else{
							sb.append(regInfo.getExpectStime());
						}
					}catch(Exception e){
						//起始时间结束时间字段转换错误，直接显示原始字符串
						sb = new StringBuffer(regInfo.getExpectStime());
					}
			}else if(Handler_String.isBlank(regInfo.getExpectStime()) &&
					 !Handler_String.isBlank(regInfo.getExpectEtime())){
					try{
						sb = new StringBuffer();
						if(regInfo.getExpectEtime().contains(":") && 
						   regInfo.getExpectEtime().indexOf(":") != regInfo.getExpectEtime().lastIndexOf(":")){
							sb.append(regInfo.getExpectEtime().substring(0, regInfo.getExpectEtime().length()-3));
						}else{
							sb.append(regInfo.getExpectEtime());
						}
					}catch(Exception e){
						//起始时间结束时间字段转换错误，直接显示原始字符串
						sb = new StringBuffer(regInfo.getExpectEtime());
					}
			}
			if(sb != null){
				regTime2 = sb.toString();
			}else{
				// Fallback so regTime2 is never null once a time was given.
				regTime2 = "";//sb = null或什么都没做应该不会发生
			}
		}
		//就诊日期/时间
		regDetailTvTreatDate.setContentText(regTime1);
		String regDetailTvVisitDateTitle = DynamicConfigUtil
				.getSysConfig("register", "3", "reminderRegDiagTime");
		// A non-blank server-configured title replaces the default title of the visit-time row.
		if (!Handler_String.isBlank(regDetailTvVisitDateTitle)) {
			regDetailTvVisitDate.setTitleText(regDetailTvVisitDateTitle);
		}
		// True whenever a start or end time exists, not only an expected date. It controls the
		// visit-time row and the divider below.
		boolean hasExpectDate = sb != null;
		if(hasExpectDate){
			regDetailTvVisitDate.getContentView().setSingleLine(false);
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.append(sb.toString())
			   .append("\n")
				.append(getString(R.string.wellebex_reg_detail_visit_date_notice));
			ForegroundColorSpan textColorSpan = new ForegroundColorSpan(
					getResources().getColor(
							R.color.wellebex_app_color_54_black));
			// Both spans start at sb.length() + 1, just past the newline, so only the notice line
			// is grey and smaller while the time range keeps the normal style.
			ssb.setSpan(textColorSpan, sb.length() + 1, ssb.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_text) );
			ssb.setSpan(textSizeSpan,
					sb.length() + 1, ssb.length(),
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			regDetailTvVisitDate.setContentText(ssb);
			regDetailTvVisitDate.setVisibility(View.VISIBLE);
		}else{
			regDetailTvVisitDate.setVisibility(View.GONE);
		}
		//取号单号
		regDetailTvTreatNo.setVisibility(View.VISIBLE);
		if(regInfo.getTakeIndexStr() != null){
			// The leading spaces separate the number from the date and time when regSb is built
			// later.
			regTime3 = "  "+regInfo.getTakeIndexStr()+"号";
			regDetailTvTreatNo.setContentText(regInfo.getTakeIndexStr()+"号");
		}else if(regInfo.getTakeIndex() != null){
			regTime3 = "  "+regInfo.getTakeIndex()+"号";
			regDetailTvTreatNo.setContentText(regInfo.getTakeIndex()+"号");
		}else{
			regDetailTvTreatNo.setVisibility(View.GONE);
		}
		//就诊诊室
		if(Handler_String.isBlank(regInfo.getClinicRoom())){
			regDetailTvClinicRoom.setVisibility(View.GONE);
		}else{
			regDetailTvClinicRoom.setContentText(regInfo.getClinicRoom());
			regDetailTvClinicRoom.setVisibility(View.VISIBLE);
		}
		//调整分割线显示问题
		if(hasExpectDate ||
		   regDetailTvTreatNo.getVisibility() == View.VISIBLE){
			regDetailDivideOne.setVisibility(View.VISIBLE);
		}else{
			regDetailDivideOne.setVisibility(View.GONE);
		}
		//就诊位置信息
		if (!Handler_String.isBlank(regInfo.getExpectAddr())) {
			regDetailTvVisitArea.setContentText(regInfo.getExpectAddr());
			regDetailTvVisitArea.getContentView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_reg_guide, 0);
			regDetailTvVisitArea.getContentView().setOnClickListener(hosNaviClickListener);
		}else{
			regDetailTvVisitArea.setContentText("");
			regDetailTvVisitArea.getContentView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			regDetailTvVisitArea.getContentView().setOnClickListener(null);
		}
		
		//等待位置信息(为空时隐藏避免留白太多)
		if(!Handler_String.isBlank(regInfo.getWaitAddr())){
			regDetailTvWaitArea.setContentText(regInfo.getWaitAddr());
			regDetailTvWaitArea.getContentView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_reg_guide, 0);
			regDetailTvWaitArea.getContentView().setOnClickListener(hosNaviClickListener);
			regDetailTvWaitArea.setVisibility(View.VISIBLE);
		}else{
			regDetailTvWaitArea.setContentText("");
			regDetailTvWaitArea.getContentView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			regDetailTvWaitArea.getContentView().setOnClickListener(null);//清空时隐藏视图
			regDetailTvWaitArea.setVisibility(View.GONE);
		}

		//取号密码(非必要字段，没有则隐藏)
		if(!Handler_String.isBlank(regInfo.getTakePassword())){
			regDetailTvTakeCert.setContentText(regInfo.getTakePassword());
			regDetailTvTakeCert.setVisibility(View.VISIBLE);
		}else{
			regDetailTvTakeCert.setVisibility(View.GONE);
		}

		//二维码拼装
		String field = RegCodeFieldEnum.REG_CODE_TAKEPASSWORD.getField();
		String type = QrCodeTypeEnum.CODE_QR_AND_BAR.getCodeType();
		// A config value such as "x,y" replaces the default field with x and the default code type
		// with y. Fewer than two parts, or any exception, keeps the defaults.
		String createCodeByField = DynamicConfigUtil.getSysConfig("register", "2", "createCodeByField");
		if(!Handler_String.isBlank(createCodeByField)){
			try{
				String[] fields = createCodeByField.split(",");
				if(fields != null && fields.length > 1){
					field = fields[0];
					type = fields[1];
				}
			}catch(Exception e){
				//配置项错误
			}
		}
		String takePassword = null;
		// Selects which response value goes into the code. A field name that matches none of the
		// four leaves takePassword null, and the QR button is hidden.
		if(field.equals(RegCodeFieldEnum.REG_CODE_ACCESS_REGID.getField())){
			takePassword = regInfo.getAccessRegId();
		}else if(field.equals(RegCodeFieldEnum.REG_CODE_ID_CARD_NUM.getField())){
			takePassword = regInfo.getIdCardNo();
		}else if(field.equals(RegCodeFieldEnum.REG_CODE_PAT_CARD_NUM.getField())){
			takePassword = regInfo.getPatCardNo();
		}else if(field.equals(RegCodeFieldEnum.REG_CODE_TAKEPASSWORD.getField())){
			takePassword = regInfo.getTakePassword();
		}
		if(!Handler_String.isBlank(takePassword)){
			final String codeType = type;
			final String codePassword = takePassword;
			toolBarQrcodeBtn.setVisibility(View.VISIBLE);
			// The value and code type are captured as finals, so the click opens the QR screen
			// with the values from this response.
			toolBarQrcodeBtn.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {//取号密码二维码参数传递
					BaseJSONObject param = new BaseJSONObject();
					param.put("regDetailTakePsw", codePassword);
					param.put("regCodeType",codeType);
					openNewActivity(
							RegisterActionContants.ACTION_REGISTER_REGQRCODE_V1.val(), param);

				}
			});
		}else{
			toolBarQrcodeBtn.setVisibility(View.GONE);
			toolBarQrcodeBtn.setOnClickListener(null);
		}
		
		// 患者信息
		regDetailTvPatName.setContentText(regInfo.getPatName());
		
		StringBuffer sb1 = new StringBuffer();
		// A null card name or card number is skipped, and the other is still shown.
		if (regInfo.getPatCardName() != null) {
			sb1.append(regInfo.getPatCardName()).append(" ");
		}
		if (regInfo.getPatCardNo() != null) {
			sb1.append(regInfo.getPatCardNo());
		}
		regDetailTvVisitPatCard.setContentText(sb1.toString());
		regDetailTvWaitPatPhone.setContentText(regInfo.getPhoneNo());

		// 预约单号
		if (regInfo.getRegId() != 0) {
			regDetailTvOrderNum.setContentText(String.valueOf(regInfo
					.getRegId()));
		} else {
			regDetailTvOrderNum.setContentText("");
		}
		//预约费用(如果该项字段非必要)
		regDetailTvOrderFee.setContentTextColor(getResources().getColor(
				R.color.wellebex_app_color_emphasize));
		try {
			// A null cost is turned into an exception so the catch below hides the fee row, just
			// like a formatting failure.
			if (regInfo.getCost() == null) {
				throw new NullPointerException();
			}
			//费用
			NumberFormat nbf = NumberFormat.getNumberInstance();
			// Min and max fraction digits are both 2, so a cost of 12.5 is shown as "12.50".
			nbf.setMaximumFractionDigits(2);
			nbf.setMinimumFractionDigits(2);
			// -1 marks "not parsed": the original-price and discount line is added only when both
			// strings are non-blank and both parse as numbers.
			double primeCostNum = -1,hosDiscountNum = -1;
			if (Handler_String.isBlank(regInfo.getPrimeCost())
					|| Handler_String.isBlank(regInfo
							.getHosDiscount())) {
				//不满足显示原价和优惠价数据条件
			} else {
				try {
					primeCostNum = Double.valueOf(regInfo
							.getPrimeCost());
				} catch (Exception e) {
				}
				try {
					hosDiscountNum = Double.valueOf(regInfo
							.getHosDiscount());
				} catch (Exception e) {
				}
			}

			StringBuilder costBuffer = new StringBuilder("\uffe5");
			costBuffer.append(nbf.format(regInfo.getCost()));
			
			SpannableStringBuilder ssb = null;
			if (primeCostNum != -1 && hosDiscountNum != -1) {
				ssb = new SpannableStringBuilder(costBuffer.toString());
				ssb.append("\n").append(getString(R.string.wellebex_reg_confirm_reg_benefit_hint,nbf.format(primeCostNum),nbf.format(hosDiscountNum)));

				ForegroundColorSpan textColorSpan = new ForegroundColorSpan(
						getResources().getColor(
								R.color.wellebex_app_color_54_black));
				// As with the visit time, the grey small-text spans start after the newline, so
				// the price line keeps the emphasis color set above.
				ssb.setSpan(textColorSpan, costBuffer.length() + 1, ssb.length(),
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_wee_text) );
				ssb.setSpan(textSizeSpan,
						costBuffer.length() + 1, ssb.length(),
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			if (ssb != null) {
				regDetailTvOrderFee.getContentView().setSingleLine(false);
				regDetailTvOrderFee.setContentText(ssb);
			} else {
				regDetailTvOrderFee.setContentText(costBuffer);
			}
			regDetailTvOrderFee.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			regDetailTvOrderFee.setVisibility(View.GONE);
		}
		//预约时间
		try{
			// Shows the creation time as a date followed by hour:minute; any parse failure leaves
			// the row empty.
			Handler_Time hTime = Handler_Time.getInstance(regInfo.getCreateTime());
			sb1 = new StringBuffer(hTime.getYYYYMMDD()).append("  ").append(hTime.getHourStr()).append(":").append(hTime.getMinuteStr());
			regDetailTvOrderTime.setContentText(sb1.toString());
		}catch(Exception e){
			regDetailTvOrderTime.setContentText("");
		}
		//重新预约/退号参数
		StringBuffer regSb = new StringBuffer();
		if(regTime1 != null){
			regSb.append(regTime1);
		}
		if(regTime2 != null){
			regSb.append("  ").append(regTime2);
		}
		if(regTime3 != null){
			regSb.append(regTime3);
		}
		
		// OrderStatusConfig receives the response, the re-order button, the three action buttons,
		// the status text and the button container, then decides their state in doOperation.
		OrderStatusConfig orderStatusConfig = new OrderStatusConfig(regInfo);
		orderStatusConfig.setReOrderView(regDetailBtnDoc);//再次预约按钮
		orderStatusConfig.setOrderTime(regSb.toString());//取消预约时间参数
		orderStatusConfig.setContext(this);
		orderStatusConfig.setViews(myRegBtn1,myRegBtn2,myRegBtn3,regDetailTvOrderStatus,myRegBtnContainer);
		orderStatusConfig.doOperation();
		regDetailTvOrderStatus.setTextColor(getResources().getColor(
				R.color.wellebex_app_color_emphasize));

		// 预约须知
		if(regInfo.getRegType() == null){
			regDetailNoticeContainer.setVisibility(View.GONE);
			return;
		}
		// A type of 0 reads the "reminderRegDetail" notice; every other type reads
		// "reminderRegNowDetail".
		String key = regInfo.getRegType().intValue() + 1 == 1 ? "reminderRegDetail" : "reminderRegNowDetail";
		String notice = DynamicConfigUtil.getSysConfig("register", "3", key);
		if (!Handler_String.isBlank(notice)) {
			regDetailNoticeContainer.setVisibility(View.VISIBLE);
			// The notice is config text rendered as HTML.
			regDetailTvNotice.setHtmlText(notice);
		} else {
			regDetailNoticeContainer.setVisibility(View.GONE);

		}
	}

	/**
	 * Shared by the visit and wait address rows. It depends on hosDistId, so it is useful only
	 * after showRegInfo has run.
	 */
	OnClickEffectiveListener hosNaviClickListener = new OnClickEffectiveListener() {
		
		@Override
		public void onClickEffective(View v) {
			//能力控制判断
			if(SharedPreferencesUtil.getXmlBooleanData("hasHosNaviModule")){
				BaseJSONObject param = new BaseJSONObject();
				param.put("hosDistrictId", hosDistId);
				openNewActivity(HosNaviActionContants.ACTION_HOSNAVI_HOSINNER_V1.val(), param);
			}else{
				String moduleAction = ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val();
				BaseJSONObject param = new BaseJSONObject();
				param.put("articleTitle", getString(R.string.wellebex_navi_innernavi_name));
				param.put("articlelUrl", "Developing");
				try{
					// If looking up the fragment string throws, the page still opens without that
					// parameter.
					param.put("articleFragment", getString(R.string.wellebex_app_developing_fragment));
				}catch(Exception e){
				}
				openNewActivity(moduleAction, param);
			}
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads whenever request 1002 returns, whatever its result code.
		if(requestCode == 1002){
			loadRegDetail();//返回时刷新详情数据
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initBundle(Bundle bundle) {
		// Restores the id saved in onSaveInstanceState and reloads when it is non-zero.
		regId = bundle.getLong("regDetailId", 0L);
		if (regId != 0) {
			loadRegDetail();
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so initBundle can reload the same registration after the activity is recreated.
		outState.putLong("regDetailId", regId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onUserLogin() {

	}

	@Override
	public void onUserLogout() {
		// The detail belongs to the signed-in user, so logging out closes the page.
		finish();
	}

	/**
	 * Another screen changed a registration, so the details are fetched again.
	 */
	public void onEventMainThread(MyRegUpdateEvent myRegUpdateEvent) {
		loadRegDetail();
	}

	/**
	 * Closes the page when a registration is deleted.
	 */
	public void onEventMainThread(MyRegDeleteEvent event) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the two registrations in initLayout.
		WellebexUserManager.getInstance().unRegister(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
