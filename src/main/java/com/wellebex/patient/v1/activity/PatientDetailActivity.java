/*
 * Shows one patient's details, looked up by the "patientId" intent extra, and lets the user delete
 * the patient, switch the default-patient flag, edit the ID number and phone through result
 * activities, and manage the patient's cards. initLayout registers with the user manager and
 * EventBus, reads the id and fetches the detail. On success, initViewData fills the views, wires
 * the listeners and, unless the config turns card binding off, fetches the card list, which
 * doResultEvent renders row by row. Every action works from the shared patientData, updates it on
 * success and posts PatientRefreshEvent so other listeners can reload. onDestroy undoes both
 * registrations.
 */
package com.wellebex.patient.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.enums.UserInfoSexEnum;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.patient.v1.entity.PatientRelationEntity;
import com.wellebex.patient.v1.event.PatientCardDeleteEvent;
import com.wellebex.patient.v1.event.PatientCardRefreshEvent;
import com.wellebex.patient.v1.event.PatientDeleteEvent;
import com.wellebex.patient.v1.event.PatientRefreshEvent;
import com.wellebex.patient.v1.listener.IPatientSetDefaultListener;
import com.wellebex.patient.v1.utils.PatientUtils;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.switchbtn.ToggleButton;
import com.wellebex.ui.textview.CustomTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Implements IPatientSetDefaultListener so each card row's default icon can call setDefault or
 * cancelDefault, and IUserStatusListener so the screen closes when the user logs out.
 */
public class PatientDetailActivity extends WellebexBaseActivity implements IPatientSetDefaultListener, IUserStatusListener {

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private TextView patTvDetailName;// 姓名
	@InjectView
	private TextView patTvDetailIdNumLabel;// 身份证/医保卡标签
	@InjectView
	private LinearLayout patLlDetailIdNum;// 身份证
	@InjectView
	private CustomTextView patTvDetailIdNum;// 身份证内容
	@InjectView 
	private CustomTextView patTvDetailPhone;// 电话内容
	@InjectView
	private CustomTextView patTvDetailGuardianIdNum;// 监护人身份证号码
	@InjectView
	private LinearLayout patLlDetailPhone;// 电话
	@InjectView
	private TextView patTvDetailBirth;// 出生日期
	@InjectView
	private LinearLayout patLlDetailGuardian;// 监护人身份证号码
	@InjectView
	private ToggleButton patSwbDetailDefault;// 设为默认就诊人
	@InjectView
	private LinearLayout patLlDetailBirth;// 出生日期
	@InjectView
	private TextView patTvDetailRelation; //关系
	@InjectView
	private TextView patTvDetailSex; //性别
	@InjectView
	private LinearLayout patCardListLllist; //卡列表
	@InjectView
	private View patLlDetailBottom; //底部添加就诊卡
	@InjectView
	private TextView patTvDetailGuardianName;// 监护人姓名
	

	/**
	 * Null until the detail request succeeds, then edited in place by the ID, phone and
	 * default-flag callbacks, so later requests and params carry the latest values.
	 */
	private PatientDetailRes patientData;
	/**
	 * Read from the intent; 0 stands for a missing id and blocks the detail request.
	 */
	private long patientId;

	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_patient_detail_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// Paired with unRegister in onDestroy; the EventBus registration below is paired the same
		// way.
		WellebexUserManager.getInstance().register(this);// 注册退出登录接口
		EventBus.getDefault().register(this);
		initWholeView();
		// When the id is missing, no detail request is sent and none of the data-dependent
		// listeners are wired.
		if (getInitData()) {
			initDetailView();
		}
	}

	/**
	 * Returns true only when an intent exists and its "patientId" extra is non-zero; a missing
	 * extra reads as the default 0, so it gives false.
	 */
	private boolean getInitData() {
		Intent intent = getIntent();
		if (intent != null) {
			patientId = intent.getLongExtra("patientId", 0);
			if (patientId != 0) {
				return true;
			}
			else
			{
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 初始化详情页面
	 */
	private void initDetailView() {
		getHttpPatDetail();
	}
	
	/**
	 * 获取就诊人详情
	 */
	private void getHttpPatDetail() {
		// Each callback below calls endProgress, so the indicator is closed on success, empty and
		// failure alike.
		startProgress();
		PatientRequestManager.getPatientDetailRes(this, patientId, new IHttpRequestListener<PatientDetailRes>() {

			@Override
			public void onSuccess(PatientDetailRes data, List<PatientDetailRes> dataList, String html) {
				endProgress();
				if (data != null) {
					// SUCCESS_VIEW is shown before the data is applied; a null body shows
					// EMPTY_VIEW and leaves patientData unchanged.
					setViewByStatus(SUCCESS_VIEW);
					patientData = data;
					initViewData();
				} else {
					setViewByStatus(EMPTY_VIEW);
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				endProgress();
				// Tapping the fail view re-runs this whole method, so retries can repeat any
				// number of times.
				setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
					public void onClickEffective(View v) {
				       		getHttpPatDetail();	
					}
				});
			}
		});
	}

	/**
	 * 刷新View数据
	 */
	private void initViewData() {
		
		// Clearing before inflating means a repeated call still leaves a single delete item in the
		// toolbar.
		if (wellebexToolBar.getMenu() != null) {
			wellebexToolBar.getMenu().clear();// 清除menu菜单
		}
		wellebexToolBar.inflateMenu(R.menu.wellebex_menu_delete);// 加载menu布局
		wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);// 设置menu点击事件

		patTvDetailRelation.setText(getChkRelation(patientData.getRelation()));
		patTvDetailName.setText(patientData.getPatName());// 姓名

		// The label text comes from the card type. The branch below picks how the number is drawn
		// and whether the birth row shows.
		patTvDetailIdNumLabel.setText(PatientUtils.getPatientIdentityType(patientData.getIdCardType()));
		// 证件类型为空或为10时按证件号格式显示并隐藏出生日期
		if(patientData.getIdCardType()!=null
				&&!"10".equals(patientData.getIdCardType())){
			patTvDetailIdNum.setText(patientData.getIdCardNo());
			// The guardian branch further down can turn the birth row back on even when this
			// branch hid it.
			patLlDetailBirth.setVisibility(View.VISIBLE);
		}else{
			patTvDetailIdNum.setIdCardText(patientData.getIdCardNo(),true);
			patLlDetailBirth.setVisibility(View.GONE);
		}
		patTvDetailPhone.setText(patientData.getPhoneNo()); //手机
		
		patTvDetailBirth.setText(patientData.getBirthday()); // 出生年月日
		
		// Only the male and female enum values set text; any other value leaves the sex view as
		// the layout had it.
		if(patientData.getSex()==UserInfoSexEnum.MALE.val()) { //性别
			patTvDetailSex.setText(getResources().getString(R.string.wellebex_pat_sex_male));
		}else if(patientData.getSex()==UserInfoSexEnum.FEMALE.val()){
			patTvDetailSex.setText(getResources().getString(R.string.wellebex_pat_sex_female));
		}

		// Relation code "2" is the only case that can show guardian data. The ID row becomes
		// clickable (arrow plus viewOnClickListener) only when both guardian name and guardian ID
		// number are non-blank; otherwise it is made unclickable with no arrow.
		if (patientData.getRelation()!=null&&patientData.getRelation().equals("2")) {
			// 不为空,监护人情况 
			if (Handler_String.isBlank(patientData.getGuardianName()) || Handler_String.isBlank(patientData.getGuardianIdCardNo())) {
				patLlDetailIdNum.setClickable(false);
				patTvDetailIdNum.setCompoundDrawables(null, null, null, null);
				patLlDetailGuardian.setVisibility(View.GONE);
			}else{
				patLlDetailBirth.setVisibility(View.VISIBLE);//出生年月
				//监护人
				patLlDetailGuardian.setVisibility(View.VISIBLE);
				patTvDetailGuardianName.setText(Handler_String.isBlank(patientData.getGuardianName())?"":patientData.getGuardianName());
               	patTvDetailGuardianIdNum.setIdCardText(Handler_String.isBlank(patientData.getGuardianIdCardNo())?"":patientData.getGuardianIdCardNo(),true); //监护人
				//添加修改就诊人功能
				patLlDetailIdNum.setClickable(true);
				// The right-arrow drawable marks the ID row as editable; the other branches clear
				// the drawables again.
				patTvDetailIdNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_right_arrow, 0);
				patLlDetailIdNum.setOnClickListener(viewOnClickListener);
			}
		}else{
			patLlDetailIdNum.setClickable(false);
			patTvDetailIdNum.setCompoundDrawables(null, null, null, null);
			// 不需要显示监护人
			patLlDetailGuardian.setVisibility(View.GONE);
		}

		// 是否为默认就诊人
		if ("Y".equals(patientData.getDefaultPatFlag())) {
			// 默认就诊人
			patSwbDetailDefault.setToggleOn(false);
		} else {
			// 不是默认就诊人
			patSwbDetailDefault.setToggleOff(false);
		}
		
		// The toggle's click does not change the flag directly. onToggleChangeListener asks for
		// confirmation and flips the toggle only after the server call succeeds.
		patSwbDetailDefault.setOnClickListener(onToggleChangeListener);
		patLlDetailPhone.setOnClickListener(viewOnClickListener);
		patLlDetailBottom.setOnClickListener(viewOnClickListener);
		
		// Only the exact value "1" hides both the card list and the add-card row. Null or any
		// other value, for example "0", goes on to fetch the cards.
		String isNeedBindPatCard=DynamicConfigUtil.getSysConfig("patient", "2", "isBindPatientCard");
		if(isNeedBindPatCard != null && isNeedBindPatCard.equals("1")){//不需要绑卡
			patCardListLllist.setVisibility(View.GONE);//隐藏就诊卡
			patLlDetailBottom.setVisibility(View.GONE);//隐藏添加就诊卡
		}else{
			getPatCardList();
		}
		
	
	}

	/**
	 * 转换就诊人关系
	 */
	private String getChkRelation(String relation) {
		// Falls back to the add-relation button text when the relation is null, the list is empty,
		// no code matches or the lookup throws; the exception is logged.
		String result = getString(R.string.wellebex_pat_add_relation_btn);
		try {
			List<PatientRelationEntity> relationList = PatientUtils.getRelationList(this);
			if(!Handler_Verify.isListTNull(relationList)) {
				for (int i = 0; i < relationList.size(); i++) {
					// The first entry whose code equals the relation wins, and its display name is
					// returned.
					if(relation!=null&&relation.equals(relationList.get(i).getRelationCode())){
						result = relationList.get(i).getRelation();
						break;
					}
				}
			}
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
		
		return result;
	}
	
	/**
	 * Reads patientData.getPatId(), so patientData must already be loaded. A failure is passed on
	 * as null, which renders the same no-data row as an empty list.
	 */
	private void getPatCardList() {
		PatientRequestManager.getPatientCardListRes(this, patientData.getPatId(),
				new IHttpRequestListener<PatientCardListRes>() {
					@Override
					public void onSuccess(PatientCardListRes data, List<PatientCardListRes> dataList, String html) {
						// The rows come from dataList, not from the single data object.
						doResultEvent(dataList);
					}
					
					@Override
					public void onFail(String kind, String errMsg) {
						doResultEvent(null);
					}
				});
	}
	
	/**
	 * 处理获取就诊卡的结果
	 */
	protected void doResultEvent(List<PatientCardListRes> dataList) {
		// Existing rows are removed first, so each reload replaces the list instead of appending
		// to it.
		patCardListLllist.removeAllViews();
		if (dataList != null && dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				final PatientCardListRes card = dataList.get(i);
				// Null entries are skipped without a row.
				if (card != null) {
					View itemView = getLayoutInflater().inflate(R.layout.wellebex_item_patient_card_list_v1, null);
					TextView patTvCardItemName = (TextView) itemView.findViewById(R.id.patTvCardItemName);
					TextView patTvCardItemNo = (TextView) itemView.findViewById(R.id.patTvCardItemNo);
					TextView patTvCardItemInsurence = (TextView) itemView.findViewById(R.id.patTvCardItemInsurence);
					ImageView patIvCardItemDefault = (ImageView) itemView.findViewById(R.id.patIvCardItemDefault);
					patTvCardItemName.setText(card.getPatCardName());
					patTvCardItemNo.setText(card.getPatCardNo());
					//只有就诊卡可以设置为默认就诊卡
					if ("Y".equals(card.getCanDefaultFlag())) {
						// The default icon shows only when canDefaultFlag is "Y"; its click
						// cancels the default if the card is already default, otherwise sets it.
						patIvCardItemDefault.setVisibility(View.VISIBLE);
						if ("Y".equals(card.getDefaultFlag())) {
							patIvCardItemDefault.setBackgroundResource(R.drawable.wellebex_patient_defaultpatient_selected);
							patIvCardItemDefault.setOnClickListener(new OnClickEffectiveListener() {
								@Override
								public void onClickEffective(View v) {
									cancelDefault(card);
								}
							});
						} else {
							patIvCardItemDefault.setBackgroundResource(R.drawable.wellebex_patient_defaultpatient_normal);
							patIvCardItemDefault.setOnClickListener(new OnClickEffectiveListener() {
								@Override
								public void onClickEffective(View v) {
									setDefault(card);
								}
							});
						}
					}else{
						patIvCardItemDefault.setVisibility(View.GONE);
					}
					

					// psvFlag drives the insurance badge. Blank hides it and keeps its space, "Y"
					// shows the insured text on the enabled shape, and "N" is styled and then
					// hidden. Any other non-blank value, for example "X", shows the uninsured text
					// on the disabled shape.
					if (Handler_String.isBlank(card.getPsvFlag())) {
						patTvCardItemInsurence.setVisibility(View.INVISIBLE);
					} else {
						patTvCardItemInsurence.setVisibility(View.VISIBLE);
						patTvCardItemInsurence.setText("Y".equals(card.getPsvFlag()) ? R.string.wellebex_pat_list_state_insurenced : R.string.wellebex_pat_list_state_uninsurenced);
						patTvCardItemInsurence.setBackgroundResource("Y".equals(card.getPsvFlag()) ? R.drawable.wellebex_shape_pat_square_enable : R.drawable.wellebex_shape_pat_square_disenable);
						if("N".equals(card.getPsvFlag())){
							patTvCardItemInsurence.setVisibility(View.INVISIBLE);
						}
						
					}
					itemView.setOnClickListener(new OnClickEffectiveListener() {
						@Override
						public void onClickEffective(View v) {
							onItemClickListener(card);
						}
					});
					// Returning true consumes the long press, so the item's click listener does
					// not also fire.
					itemView.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							itemOnLongClickListener(card);
							return true;
						}
					});
					patCardListLllist.addView(itemView);
				}
			}
		} else {
			// 没有数据
			View noDataView = getLayoutInflater().inflate(R.layout.wellebex_include_patient_card_list_no_data_v1, null);
			// Tapping the no-data row retries the card request.
			noDataView.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					getPatCardList();
				}
			});
			patCardListLllist.addView(noDataView);
		}
	}
	
	/**
	 * listView-item点击事件
	 */
	private void onItemClickListener(PatientCardListRes cardData) {
		if (cardData != null) {
			BaseJSONObject param = new BaseJSONObject();
			// The card detail screen gets both the card id and the patient id.
			param.put("patientCardId", cardData.getPcId());
			param.put("patientId", patientData.getPatId());
			openNewActivity(PatientActionContants.ACTION_PATIENT_CARD_DETAIL_V1.val(), param);
		}
	}
	
	/**
	 * listView-item长按事件
	 * @param cardData
	 */
	private void itemOnLongClickListener(PatientCardListRes cardData) {
		// The card id is captured before the dialog opens, so the callback deletes exactly the
		// card that was long-pressed.
		final long patCardId = cardData.getPcId();
		new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(R.string.wellebex_pat_detail_card_delete_toast).positiveText(android.R.string.yes).negativeText(android.R.string.cancel)
				.positiveColor(getResources().getColor(R.color.wellebex_pat_list_del_positive_color)).negativeColor(getResources().getColor(R.color.wellebex_pat_list_del_negative_color))
				.callback(new MaterialDialog.ButtonCallback() {
					public void onPositive(MaterialDialog dialog) {
						showProgressDialog(PatientDetailActivity.this);
						PatientRequestManager.deleteCardRes(PatientDetailActivity.this, patientData.getPatId(), patCardId, new IHttpRequestListener<Boolean>() {

							@Override
							public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
								cancelProgressDialog();
								// On success the card list is reloaded and two events go out: one
								// general refresh and one naming the deleted card. A failure only
								// closes the progress dialog and shows no message.
								getPatCardList();
								EventBus.getDefault().post(new PatientRefreshEvent());// 刷新列表
								EventBus.getDefault().post(new PatientCardDeleteEvent(patCardId));// 当前卡删除
							}

							@Override
							public void onFail(String kind, String errMsg) {
								cancelProgressDialog();
							}
						});
					}
				}).show();
	}

	/**
	 * Toolbar menu点击事件
	 */
	private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Always returns false after handling, whatever item was clicked.
			if (item.getItemId() == R.id.toolbarDeleteBtn) {
				// Deletion needs loaded data with a non-zero patient id; otherwise the tap does
				// nothing.
				if (patientData != null && patientData.getPatId() != 0) {
					// 检测您是否有未完成的预约，如果删除了将导致预约失败，确定要删除么？
					new MaterialDialog.Builder(PatientDetailActivity.this).theme(Theme.LIGHT).content(R.string.wellebex_pat_detail_delete_toast).positiveText(android.R.string.yes)
							.negativeText(android.R.string.cancel).positiveColor(getResources().getColor(R.color.wellebex_pat_list_del_positive_color)).negativeColor(getResources().getColor(R.color.wellebex_pat_list_del_negative_color)).callback(new MaterialDialog.ButtonCallback() {
								@Override
								public void onPositive(MaterialDialog dialog) {

									showProgressDialog(PatientDetailActivity.this);
									PatientRequestManager.deletePatientRes(PatientDetailActivity.this, patientData.getPatId(), new IHttpRequestListener<Boolean>() {

										@Override
										public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
											cancelProgressDialog();
											EventBus.getDefault().post(new PatientRefreshEvent());// 刷新列表
											// The deleted patient's id goes with the event, so
											// receivers can tell whether they are showing this
											// patient. The screen then closes.
											EventBus.getDefault().post(new PatientDeleteEvent(patientData.getPatId()));// 就诊人ID,判断是否当前列表是否包含此ID
											finish();
										}

										@Override
										public void onFail(String kind, String errMsg) {
											cancelProgressDialog();
											// The server's error text is shown only for a failed
											// patient deletion; the other requests fail silently.
											ToastUtil.showCustomToast(PatientDetailActivity.this, errMsg);
										}
									});
								}
							}).show();
				}
			}

			return false;
		}
	};

	/**
	 * One listener serves three rows and dispatches on view id. The ID row is attached only in the
	 * guardian branch of initViewData, while phone and add-card are always attached.
	 */
	OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			if (v.getId() == R.id.patLlDetailIdNum) {
				// 修改证件号码
                BaseJSONObject param=new BaseJSONObject();
                param.put("patientIdCard", patientData.getIdCardNo());
                param.put("patientId", patientData.getPatId());
				// Request code 1005 is matched in onActivityResult to apply the new ID number.
				openNewActivityForResult(PatientActionContants.ACTION_PATIENT_ID_MODIFY_V1.val(),
						1005,param);
			} else if (v.getId() == R.id.patLlDetailPhone) {
				// 修改电话
                BaseJSONObject param=new BaseJSONObject();
                param.put("patientId", patientData.getPatId());
                param.put("patientPhone", patientData.getPhoneNo());

				// Request code 1002 is matched in onActivityResult to apply the new phone.
				openNewActivityForResult(PatientActionContants.ACTION_PATIENT_PHONE_MODIFY_V1.val(), 1002,param);
			} else if (v.getId() == R.id.patLlDetailBottom) {
				// 添加就诊卡
                BaseJSONObject param = new BaseJSONObject();
                param.put("patientId", patientData.getPatId());
                param.put("patientPhone", patientData.getPhoneNo());
                param.put("patientIdCard", patientData.getIdCardNo());
                param.put("patientName", patientData.getPatName());
				openNewActivity(PatientActionContants.ACTION_PATIENT_CARD_ADD_V1.val(), param);
			}
		}
	};

	/**
	 * Updates happen only for RESULT_OK with a non-null extra. patientData is patched, not
	 * refetched, so later edits and card params use the new value, and a refresh event is posted
	 * so other listeners can reload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 修改证件号码,刷新界面
		if (requestCode == 1005 && resultCode == RESULT_OK) {
			if (data != null) {
				String idNum = data.getStringExtra("patientIdCard");
				if (idNum != null) {
					patientData.setIdCardNo(idNum);
					// The new ID number is drawn through setIdCardText with true, the same way as
					// the type "10" path.
					patTvDetailIdNum.setIdCardText(idNum,true);
					EventBus.getDefault().post(new PatientRefreshEvent());// 刷新列表
				}
			}

		}

		// 修改电话
		if (requestCode == 1002 && resultCode == RESULT_OK) {
			if (data != null) {
				String phone = data.getStringExtra("patientPhone");
				if (phone != null) {
					patientData.setPhoneNo(phone);
					// After an edit the phone is drawn with setPhoneText, while initViewData used
					// plain setText.
					patTvDetailPhone.setPhoneText(phone);
					EventBus.getDefault().post(new PatientRefreshEvent());// 刷新列表
				}
			}

		}
	}

	/**
	 * 就诊人OnToggleChanged事件
	 */
	private OnClickEffectiveListener onToggleChangeListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			// The branch follows the toggle's current state. Each success callback sets both the
			// stored flag and the toggle, and a failure changes neither.
			if (patSwbDetailDefault.isToggleOn()) {
				// 取消设为默认就诊人
				new MaterialDialog.Builder(PatientDetailActivity.this).theme(Theme.LIGHT).content(R.string.wellebex_pat_detai_cancel_default_toast).positiveText(android.R.string.yes).negativeText(android.R.string.cancel)
						.positiveColor(getResources().getColor(R.color.wellebex_pat_list_del_positive_color))
						.negativeColor(getResources().getColor(R.color.wellebex_pat_list_del_negative_color)).callback(new MaterialDialog.ButtonCallback() {
							@Override
							public void onPositive(MaterialDialog dialog) {
								showProgressDialog(PatientDetailActivity.this);
								PatientRequestManager.cancelDefaultPatientRes(PatientDetailActivity.this,patientData.getPatId(), new IHttpRequestListener<Boolean>() {

									@Override
									public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
										cancelProgressDialog();
										// The local flag is kept in step with the server, so a
										// later reload of the views matches.
										patientData.setDefaultPatFlag("N");
										patSwbDetailDefault.setToggleOff(false);
										EventBus.getDefault().post(new PatientRefreshEvent());// 刷新列表
									}

									@Override
									public void onFail(String kind, String errMsg) {
										cancelProgressDialog();
									}
								});
							}
						}).show();
			} else {
				// 设为默认就诊人
				new MaterialDialog.Builder(PatientDetailActivity.this).theme(Theme.LIGHT).content(R.string.wellebex_pat_detai_set_default_toast).positiveText(android.R.string.yes).negativeText(android.R.string.cancel)
						.positiveColor(getResources().getColor(R.color.wellebex_pat_list_del_positive_color))
						.negativeColor(getResources().getColor(R.color.wellebex_pat_list_del_negative_color)).callback(new MaterialDialog.ButtonCallback() {
							@Override
							public void onPositive(MaterialDialog dialog) {
								showProgressDialog(PatientDetailActivity.this);
								PatientRequestManager.setDefaultPatientRes(PatientDetailActivity.this,patientData.getPatId(), new IHttpRequestListener<Boolean>() {

									@Override
									public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
										cancelProgressDialog();
										patientData.setDefaultPatFlag("Y");
										patSwbDetailDefault.setToggleOn(false);
										EventBus.getDefault().post(new PatientRefreshEvent());// 刷新列表
									}

									@Override
									public void onFail(String kind, String errMsg) {
										cancelProgressDialog();
									}
								});
							}
						}).show();
			}
		}
	};
	
	/**
	 * 卡 默认操作后，重新查询后台
	 */
	private IHttpRequestListener<Boolean> operationDefaultCardListener = new IHttpRequestListener<Boolean>() {
		// Shared by setDefault and cancelDefault. On success it refetches the whole card list
		// rather than patching rows, because changing one card's default can change others.
		@Override
		public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
			cancelProgressDialog();
			getPatCardList();
			// 刷新就诊人列表
			EventBus.getDefault().post(new PatientRefreshEvent());// 刷新列表
		}

		@Override
		public void onFail(String kind, String errMsg) {
			cancelProgressDialog();
		}
	};
	
	/**
	 * 设置就诊卡 为默认卡
	 */
	@Override
	public void setDefault(final PatientCardListRes itemData) {
		// cancelable(false) forces the user to press a button; only the positive one sends the
		// request.
		new MaterialDialog.Builder(this).theme(Theme.LIGHT).cancelable(false).content(R.string.wellebex_pat_detail_card_set_default_toast).positiveText(android.R.string.yes).negativeText(android.R.string.no)
				.positiveColor(getResources().getColor(R.color.wellebex_pat_list_del_positive_color)).negativeColor(getResources().getColor(R.color.wellebex_pat_list_del_negative_color)).callback(new MaterialDialog.ButtonCallback() {
					public void onPositive(MaterialDialog dialog) {
						// 设为默认就诊卡
						showProgressDialog(PatientDetailActivity.this);
						PatientRequestManager.setDefaultCard(PatientDetailActivity.this, patientData.getPatId(), itemData.getPcId(),operationDefaultCardListener);
					}
				}).show();
	}

	/**
	 * 取消就诊卡 为默认卡
	 */
	@Override
	public void cancelDefault(final PatientCardListRes itemData) {
		// Same confirmation flow as setDefault, but calls the cancel endpoint with the same shared
		// listener.
		new MaterialDialog.Builder(this).theme(Theme.LIGHT).cancelable(false).content(R.string.wellebex_pat_detail_card_cancel_default_toast).positiveText(android.R.string.yes).negativeText(android.R.string.no)
				.positiveColor(getResources().getColor(R.color.wellebex_pat_list_del_positive_color)).negativeColor(getResources().getColor(R.color.wellebex_pat_list_del_negative_color)).callback(new MaterialDialog.ButtonCallback() {
					public void onPositive(MaterialDialog dialog) {
						// 取消设为默认就诊卡
						showProgressDialog(PatientDetailActivity.this);
						PatientRequestManager.cancelDefaultCardRes(PatientDetailActivity.this, patientData.getPatId(),itemData.getPcId(), operationDefaultCardListener);
					}
				}).show();
	}



	@Override
	protected void onDestroy() {
		// Both registrations are dropped before super.onDestroy.
		WellebexUserManager.getInstance().unRegister(this);// 反注册
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * No action on login; the method exists to satisfy IUserStatusListener.
	 */
	@Override
	public void onUserLogin() {

	}

	@Override
	public void onUserLogout() {
		// Logging out closes this screen.
		finish();
	}
	
	// 刷新就诊卡列表
	public void onEventMainThread(PatientCardRefreshEvent event) {
		// Called by EventBus on the main thread whenever a PatientCardRefreshEvent is posted, and
		// reloads only the card list.
		getPatCardList();
	}
	
}
