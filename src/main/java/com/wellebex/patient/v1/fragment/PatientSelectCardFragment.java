/*
 * Shows a patient picker with an optional visit card and decides, when the search button is
 * tapped, whether the host can proceed or the user must first bind or authenticate a card. The
 * host activity must implement IPatientSelectListener; initLayout reads it, registers for EventBus
 * events and loads the default patient. A patient choice comes back through onActivityResult and a
 * card choice through a wheel dialog or automatic fill; both land in patientSelected and
 * patientCardSelected, which the click handler, onResume and the delete events read and clear.
 * When the isBindPatientCard config is "1", setPatientInfo, setPatCardInfo and onResume leave the
 * card row alone, and search goes straight to the card detail check.
 */
package com.wellebex.patient.v1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.wigdet.multiWheelDialog.MultiWheelDialog;
import com.wellebex.bridge.wigdet.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.bridge.wigdet.multiWheelDialog.listener.IWheelDialogSelectListener;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientBaseRes;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.netbus.v1.response.patient.PatientListRes;
import com.wellebex.patient.v1.adapter.PatientCardWheelAdapter;
import com.wellebex.patient.v1.entity.PatientCardInfoEntity;
import com.wellebex.patient.v1.entity.PatientInfoEntity;
import com.wellebex.patient.v1.event.PatientCardDeleteEvent;
import com.wellebex.patient.v1.event.PatientCardRefreshEvent;
import com.wellebex.patient.v1.event.PatientDeleteEvent;
import com.wellebex.patient.v1.listener.IPatientSelectListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.textview.CustomTextView;
import com.wellebex.ui.textview.EncryptIdCardUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PatientSelectCardFragment extends WellebexBaseFragment {
	/**
	 * Taken from the host activity in getInitData; initLayout sets up nothing when the host does
	 * not implement the interface.
	 */
	private IPatientSelectListener patientSelectListener;

	/**
	 * Raw config value read once in initLayout; code compares it against "1", and a null value
	 * counts the same as any value other than "1".
	 */
	private String isNeedBindPatCard;

	/**
	 * Current patient, rebuilt by setPatientInfo and cleared by PatientDeleteEvent; a null value
	 * blocks card selection and search.
	 */
	protected PatientInfoEntity patientSelected;

	/**
	 * Current card, set by initPatientExtraInfo, setPatCardInfo and a fresh card detail, and
	 * cleared when the card is missing or deleted.
	 */
	protected PatientCardInfoEntity patientCardSelected;

	/**
	 * Set by PatientCardRefreshEvent and consumed by the next onResume, so the card is reloaded
	 * only once per event.
	 */
	private boolean shouldRefreshCard = false;

	@InjectView
	private CustomTextView patSelectTvName;

	@InjectView
	protected TextView patSelectTvCard;

	@InjectView
	protected View patSelectBtnCard;

	@InjectView
	protected View patSelectBtnSearch;

	@InjectView
	protected TextView patSelectBtnSelect;

	@InjectView
	private LinearLayout patSelectBtnContainer;

	@InjectView
	protected CustomNoticeView patSelectTvNotice;

	@InjectView
	protected View patSelectContainerCard;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_patient_select_v1;
	}

	@Override
	protected void initLayout() {
		patSelectTvName.setHorizontallyScrolling(true);
		// Event registration, click listeners and the default patient request all depend on the
		// host being an IPatientSelectListener.
		if (getInitData()) {
			EventBus.getDefault().register(this);
			patSelectBtnSelect.setOnClickListener(viewOnCliclListener);
			patSelectBtnSearch.setOnClickListener(viewOnCliclListener);
			patSelectBtnCard.setOnClickListener(viewOnCliclListener);
			// 设置自定义notice view
			patSelectTvNotice.setContent(patientSelectListener.getNoticeInfo());
			if(patientSelectListener.getExtraBtnView() != null){
				// -1 and -2 are the MATCH_PARENT width and WRAP_CONTENT height layout constants.
				patSelectBtnContainer.addView(patientSelectListener.getExtraBtnView(), -1, -2);
			}
			// 记录是否需要绑定就诊卡
			isNeedBindPatCard = DynamicConfigUtil.getSysConfig("patient", "2", "isBindPatientCard");
			// 请求默认就诊人
			if (WellebexUserManager.isUserRealLogined()) {
				// The default patient arrives asynchronously; it is applied only if the name view
				// is still blank, so a patient the user already picked is not overwritten by a
				// late response.
				PatientRequestManager.getDefaultPatientRes(mParent, new IHttpRequestListener<PatientDetailRes>() {
					@Override
					public void onSuccess(PatientDetailRes data, List<PatientDetailRes> dataList, String html) {
						if (Handler_String.isBlank(String.valueOf(patSelectTvName.getText()))) {
							setPatientInfo(data);
						}
					}

					@Override
					public void onFail(String kind, String errMsg) {

					}
				});
			}
		}
	}

	OnClickEffectiveListener viewOnCliclListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			// Every button first requires a real login; otherwise the login screen opens and the
			// click is dropped.
			if (!WellebexUserManager.isUserRealLogined()) {
				mParent.openLoginActivity();
				return;
			}
			if (v.getId() == R.id.patSelectBtnSelect) {
				// select patient
				Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_V1.val());
				intent.setPackage(mParent.getPackageName());
				if (patientSelected != null) {
					intent.putExtra("patientId", patientSelected.getPatId());
				}
				// Request code 1001 is the one onActivityResult matches to read the chosen patient
				// back; the current patient id is passed so the list can mark it.
				mParent.startActivityFromFragment(PatientSelectCardFragment.this, intent, 1001);
			} else if (v.getId() == R.id.patSelectBtnCard) {
				// select card
				if (patientSelected != null) {
					// autoFill false makes the card list show a wheel picker, or the bind card
					// dialog when the patient has no cards.
					loadPatientCardList(patientSelected.getPatId(), false);
				}
			} else if (v.getId() == R.id.patSelectBtnSearch) {
				if (patientSelected == null) {
					ToastUtil.showCustomToast(mParent, R.string.wellebex_pat_select_no_pat_toast);
				} else if (isNeedBindPatCard != null && "1".equals(isNeedBindPatCard)) {
					loadPatientCardDetail(patientSelected.getPatId(), patientSelected.getPcId(), false);
				} else if (patientCardSelected == null) {
					loadPatientCardList(patientSelected.getPatId(), false);
				} else if (patientCardSelected.getPsvFlag() != null && "N".equals(patientCardSelected.getPsvFlag())) {
					// A card flagged "N" gets a prompt whose positive button re-fetches card
					// detail and routes to gotoIdentityAuthenticate with isAuthed false.
					showAuthenticateDialog(R.string.wellebex_pat_select_wrong_card_toast, false, null);
				} else if (patientCardSelected.getPsvFlag() != null && "Y".equals(patientCardSelected.getPsvFlag())) {
					// A card flagged "Y" has been authenticated before; loadPatientCardDetail
					// checks whether that authentication is still within the configured validity
					// window.
					loadPatientCardDetail(patientSelected.getPatId(), patientCardSelected.getPcId(), true);
				} else {
					// psvFlag为其他值时 直接进入下一步流程
					patientSelectListener.onSelectPatient(patientSelected, patientCardSelected);
				}
			}
		}

	};

	@Override
	public void onResume() {
		// Runs only after a PatientCardRefreshEvent, and only when card binding is not "1"; the
		// flag is reset first so later resumes do not repeat the reload.
		if (shouldRefreshCard) {
			shouldRefreshCard = false;
			if (isNeedBindPatCard != null && !"1".equals(isNeedBindPatCard) || isNeedBindPatCard == null) {
				// With both ids known the selected card is re-fetched; a null response means the
				// card is gone, so the card row is cleared and hidden.
				if (patientSelected != null && patientSelected.getPatId() != 0 && patientCardSelected != null && patientCardSelected.getPcId() != 0) {
					mParent.showProgressDialog(mParent);
					PatientRequestManager.getPatientCardDetailRes(mParent, patientSelected.getPatId(), patientCardSelected.getPcId(), new IHttpRequestListener<PatientCardListRes>() {
						@Override
						public void onSuccess(PatientCardListRes data, List<PatientCardListRes> dataList, String html) {
							mParent.cancelProgressDialog();
							if (data != null) {
								setPatCardInfo(data);
							} else {
								patientCardSelected = null;
								patSelectTvCard.setText("");
								patSelectContainerCard.setVisibility(View.GONE);
							}
						}

						@Override
						public void onFail(String kind, String errMsg) {
							mParent.cancelProgressDialog();
						}
					});
				} else if (patientSelected != null && patientSelected.getPatId() != 0) {
					// A patient without a selected card gets the first card from the list filled
					// in silently.
					loadPatientCardList(patientSelected.getPatId(), true);
				}
			}

		}
		super.onResume();
	}

	private boolean getInitData() {
		if (mParent instanceof IPatientSelectListener) {
			patientSelectListener = (IPatientSelectListener) mParent;
		}
		return patientSelectListener != null;
	}

	/**
	 * A pcId of 0 is sent as null. isNeedBindCard only chooses how an expired or missing
	 * authentication is handled: true shows the authenticate prompt, false goes to
	 * gotoIdentityAuthenticate with isAuthed true.
	 */
	private void loadPatientCardDetail(final long patId, long pcId, final boolean isNeedBindCard) {
		mParent.showProgressDialog(mParent);
		PatientRequestManager.getCardNewDetail(mParent, patId, pcId == 0 ? null : pcId, new IHttpRequestTimeListener<PatientCardListRes>() {

			@Override
			public void onSuccess(PatientCardListRes data, List<PatientCardListRes> dataList, String html, String msg, String nowTime) {
				mParent.cancelProgressDialog();
				if (data != null) {
					try {
						if (!Handler_String.isBlank(data.getPsvTime())) {
							// The server's nowTime is used instead of the device clock, so the age
							// of psvTime is measured against server time.
							long nowSeconds = Handler_Time.getInstance(nowTime).getTimeInSeconds();
							long lastSecond = Handler_Time.getInstance(data.getPsvTime()).getTimeInSeconds();
							String hoursStr = DynamicConfigUtil.getSysConfig("patient", "2",
									"identiValidTime");
							int hours = Integer.parseInt(hoursStr);
							// Example: identiValidTime "24" gives 24 * 60 * 60 = 86400 seconds; a
							// psvTime 7200 seconds before nowTime is still valid, so the card is
							// kept and the host continues.
							if (nowSeconds - lastSecond < hours * 60 * 60) {
								// 在有效期内 本次认证没过期 直接进入下一流程
								patientCardSelected = new PatientCardInfoEntity(data);
								patientSelectListener.onSelectPatient(patientSelected, patientCardSelected);
							} else {
								// 已经过期 重新认证
								if (isNeedBindCard) {
									showAuthenticateDialog(R.string.wellebex_pat_select_authentication_outdate_toast, true, data.getPhoneNo());
								} else {
									gotoIdentityAuthenticate(data, patId, true);
								}
							}
						} else {
							// 没有认证时间 说明需要认证 直接跳转认证流程
							if (isNeedBindCard) {
								showAuthenticateDialog(R.string.wellebex_pat_select_wrong_card_toast, true, data.getPhoneNo());
							} else {
								gotoIdentityAuthenticate(data, patId, true);
							}
						}
					} catch (Exception e) {
						// Any exception here, such as a non-numeric identiValidTime or an
						// unparsable time, is handled the same way as an expired authentication.
						if (isNeedBindCard) {
							showAuthenticateDialog(R.string.wellebex_pat_select_authentication_outdate_toast, true, data.getPhoneNo());
						} else {
							gotoIdentityAuthenticate(data, patId, true);
						}
					}
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				mParent.cancelProgressDialog();
			}
		});
	}

	private void showAuthenticateDialog(int contentResId, final boolean isAuthenticate, final String phoneNo) {
		// A resource id of 0 shows nothing.
		if (contentResId != 0) {
			new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).content(contentResId).positiveText(R.string.wellebex_pat_select_authentication_dialog_positive_btn)
					.negativeText(android.R.string.cancel).positiveColor(getResources().getColor(R.color.wellebex_pat_select_dialog_positive_color))
					.negativeColor(getResources().getColor(R.color.wellebex_pat_select_dialog_negative_color)).callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							// true opens the authenticate screen directly with the known phone
							// number; false re-fetches card detail first so
							// gotoIdentityAuthenticate can check the phone number and verifyFlag.
							if (isAuthenticate) {
								BaseJSONObject param = new BaseJSONObject();
								param.put("patientId", patientSelected.getPatId());
								param.put("patientCardId", patientCardSelected.getPcId());
								param.put("patientCardPhoneNo", phoneNo);
								mParent.openNewActivity(PatientActionContants.ACTION_PATIENT_CARD_AUTHENTICATE_V1.val(), param);
							} else {
								mParent.showProgressDialog(mParent);
								PatientRequestManager.getCardNewDetail(mParent, patientSelected.getPatId() == 0 ? null : patientSelected.getPatId(),
										patientCardSelected.getPcId() == 0 ? null : patientCardSelected.getPcId(), new IHttpRequestTimeListener<PatientCardListRes>() {

											@Override
											public void onSuccess(PatientCardListRes data, List<PatientCardListRes> dataList, String html, String msg, String nowTime) {
												mParent.cancelProgressDialog();
												if (data != null) {
													gotoIdentityAuthenticate(data, patientSelected.getPatId(), false);
												}
											}

											@Override
											public void onFail(String kind, String errMsg) {
												mParent.cancelProgressDialog();
											}
										});
							}
						}
					}).show();
		}
	}

	/**
	 * Authentication needs a usable phone number and a verifyFlag of "Y"; a missing or invalid
	 * phone and any other verifyFlag both end in the same notice dialog and open nothing.
	 */
	private void gotoIdentityAuthenticate(PatientCardListRes card, long patId, boolean isAuthed) {
		String phoneNo = card.getPhoneNo();
		if (Handler_String.isEmpty(phoneNo) || !Handler_Verify.vaildPhone(phoneNo)) {
			new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).content(R.string.wellebex_pat_select_card_no_authenticate_toast).positiveText(android.R.string.yes)
					.positiveColor(getResources().getColor(R.color.wellebex_pat_card_positive_color)).show();
			return;
		}
		if (!Handler_String.isBlank(card.getVerifyFlag()) && "Y".equals(card.getVerifyFlag())) {
			// verifyFlag为Y 进入认证流程
			BaseJSONObject param = new BaseJSONObject();
			param.put("patientId", patId);
			param.put("patientCardId", card.getPcId());
			param.put("patientCardPhoneNo", phoneNo);
			// isAuthed tells the authenticate screen whether the card was authenticated before:
			// true comes from the expired or missing time path, false from the "N" card prompt.
			param.put("identityFlag", isAuthed);
			mParent.openNewActivity(PatientActionContants.ACTION_PATIENT_CARD_AUTHENTICATE_V1.val(), param);
		} else {
			new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).content(R.string.wellebex_pat_select_card_no_authenticate_toast).positiveText(android.R.string.yes)
					.positiveColor(getResources().getColor(R.color.wellebex_pat_card_positive_color)).show();
		}
	}

	protected void loadPatientCardList(long patId, final boolean autoFill) {
		mParent.showProgressDialog(mParent);
		PatientRequestManager.getPatientCardListRes(mParent, patId, new IHttpRequestListener<PatientCardListRes>() {

			@Override
			public void onSuccess(PatientCardListRes data, List<PatientCardListRes> dataList, String html) {
				mParent.cancelProgressDialog();
				// Subclasses can narrow the list through filterPatientCardList before it is shown
				// or auto-filled.
				List<PatientCardListRes> list = filterPatientCardList(dataList);
				if (!Handler_Verify.isListTNull(list)) {
					if (autoFill) {
						// autoFill takes the first card without asking; an empty list then does
						// nothing, while a manual request shows the bind card dialog instead.
						setPatCardInfo(list.get(0));
					} else {
						List<MultiWheelBaseAdapter<PatientCardListRes>> adapterList = new ArrayList<MultiWheelBaseAdapter<PatientCardListRes>>();
						PatientCardWheelAdapter adapter = new PatientCardWheelAdapter(mParent);
						adapter.setDataList(list);
						adapterList.add(adapter);
						MultiWheelDialog<PatientCardListRes> patCardSelectDialog = new MultiWheelDialog<PatientCardListRes>(
								mParent, new String[] { "0" }, new SelectPatCardCallBack(list), 1);
						patCardSelectDialog.setAdapterList(adapterList);
						patCardSelectDialog.show();
					}
				} else {
					if (!autoFill) {
						showBindingCardDialog();
					}
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				mParent.cancelProgressDialog();
				ToastUtil.showCustomToast(mParent, errMsg);
			}
		});
	}

	/**
	 * Hook for subclasses; the base version passes the server list through unchanged.
	 */
	protected List<PatientCardListRes> filterPatientCardList(List<PatientCardListRes> dataList) {
		return dataList;
	}

	private class SelectPatCardCallBack implements IWheelDialogSelectListener {
		private List<PatientCardListRes> patCardList;

		private SelectPatCardCallBack(List<PatientCardListRes> patCardList) {
			this.patCardList = patCardList;
		}

		@Override
		public void onConfirmed(String code, String[] dataResult) {
			try {
				// dataResult[0] holds the chosen wheel position as a string; a parse failure or an
				// out-of-range index is swallowed and the selection stays unchanged.
				int curPoint = Integer.parseInt(dataResult[0]);
				PatientCardListRes nextCard = patCardList.get(curPoint);
				setPatCardInfo(nextCard);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Shown only for a manual card request on a patient with no cards; confirming opens the add
	 * card screen prefilled with the patient's id, phone, ID number and name.
	 */
	private void showBindingCardDialog() {
		// 就诊人无卡 跳新增卡页面
		new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).content(getBindingCardDialogContent()).positiveText(R.string.wellebex_pat_select_binding_dialog_positive_btn)
				.negativeText(android.R.string.cancel).positiveColor(getResources().getColor(R.color.wellebex_pat_select_dialog_positive_color))
				.negativeColor(getResources().getColor(R.color.wellebex_pat_select_dialog_negative_color)).callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						if (patientSelected != null) {
							BaseJSONObject param = new BaseJSONObject();
							param.put("patientId", patientSelected.getPatId());
							param.put("patientPhone", patientSelected.getPhoneNo());
							param.put("patientIdCard", patientSelected.getIdCardNo());
							param.put("patientName", patientSelected.getPatName());
							mParent.openNewActivity(PatientActionContants.ACTION_PATIENT_CARD_ADD_V1.val(), param);
						}
					}
				}).show();
	}

	/**
	 * Subclasses can override the dialog message.
	 */
	protected String getBindingCardDialogContent() {
		return getString(R.string.wellebex_pat_select_no_card_toast);
	}

	private void setPatientInfo(PatientBaseRes patientInfo) {
		// A null response or a missing name leaves the current selection and display untouched.
		if (patientInfo != null && patientInfo.getPatName() != null) {
			String patName = patientInfo.getPatName();
			if (patientInfo.getIdCardNo() != null) {
				String patCardNo;
				// Any ID card type other than "10" is shown as is; type "10", or no type at all,
				// is masked through EncryptIdCardUtil.
				if (patientInfo.getIdCardType() != null && !"10".equals(patientInfo.getIdCardType())) {
					patCardNo = patientInfo.getIdCardNo();
				} else {
					patCardNo = EncryptIdCardUtil.encryptIdCard(patientInfo.getIdCardNo(), true, false).toString();
				}
				SpannableStringBuilder ssb = new SpannableStringBuilder(patName).append("\n").append(patCardNo);
				ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_54_black));
				// The grey colour and smaller size start after the newline, so only the ID line is
				// styled; for the name "Li" the spans cover index 3 to the end.
				ssb.setSpan(textColorSpan, patName.length() + 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_text));
				ssb.setSpan(textSizeSpan, patName.length() + 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				patSelectTvName.setText(ssb);
			} else {
				patSelectTvName.setText(patName);
			}
			// 保存所选就诊人
			patientSelected = new PatientInfoEntity(patientInfo);
			// This condition is true whenever the config is not "1", including when it is null.
			if (isNeedBindPatCard != null && !"1".equals(isNeedBindPatCard) || isNeedBindPatCard == null) {
				initPatientExtraInfo(patientInfo);
			}
		}
	}

	protected void initPatientExtraInfo(PatientBaseRes patientInfo) {
		// A card number in the patient response fills the card row directly; without one the row
		// is cleared and the first card from the list is filled in.
		if (patientInfo.getPatCardNo() != null) {
			StringBuffer sb = new StringBuffer();
			if (patientInfo.getPatCardName() != null) {
				sb.append(patientInfo.getPatCardName());
				sb.append(":");
			}
			sb.append(patientInfo.getPatCardNo());
			patSelectTvCard.setText(sb.toString());
			// 保存所选就诊卡
			patientCardSelected = new PatientCardInfoEntity(patientInfo);

			patSelectContainerCard.setVisibility(View.VISIBLE);
		} else {
			patSelectTvCard.setText("");
			patientCardSelected = null;
			patSelectContainerCard.setVisibility(View.GONE);
			// 没有就诊卡,就自动拉就诊卡去填充
			loadPatientCardList(patientSelected.getPatId(), true);
		}
	}

	private void setPatCardInfo(PatientCardListRes patCardInfo) {
		// The card is ignored entirely when the binding config is "1", so wheel picks, auto-fill
		// and refreshes all leave the card row unchanged in that mode.
		if (isNeedBindPatCard != null && !"1".equals(isNeedBindPatCard) || isNeedBindPatCard == null) {
			StringBuffer sb = new StringBuffer();
			if (patCardInfo.getPatCardName() != null) {
				sb.append(patCardInfo.getPatCardName());
				sb.append(":");
			}
			// The label is "name:number", or the bare number when the card has no name.
			sb.append(patCardInfo.getPatCardNo());
			patSelectTvCard.setText(sb.toString());
			// 保存所选就诊卡
			patientCardSelected = new PatientCardInfoEntity(patCardInfo);
			patSelectContainerCard.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the request code used when opening the patient list; a cancel or missing data
		// keeps the current patient.
		if (requestCode == 1001) {
			// 处理就诊人选择返回
			if (resultCode == Activity.RESULT_OK && data != null) {
				PatientListRes patient = data.getParcelableExtra("patientDetail");
				setPatientInfo(patient);
			}
		}
	}

	/**
	 * Clears the patient and its card only when the deleted id is the one shown.
	 */
	public void onEventMainThread(PatientDeleteEvent event) {
		if (patientSelected != null && patientSelected.getPatId() == event.getPatId()) {
			patientSelected = null;
			patientCardSelected = null;
			patSelectTvName.setText("");
			patSelectTvCard.setText("");
			patSelectContainerCard.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the card row only when the deleted card is the selected one; the patient stays
	 * selected.
	 */
	public void onEventMainThread(PatientCardDeleteEvent event) {
		if (patientCardSelected != null && patientCardSelected.getPcId() == event.getPcId()) {
			patientCardSelected = null;
			patSelectTvCard.setText("");
			patSelectContainerCard.setVisibility(View.GONE);
		}
	}

	// 标记在onResume时刷新就诊卡数据
	public void onEventMainThread(PatientCardRefreshEvent event) {
		shouldRefreshCard = true;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in initLayout so no event reaches a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
