/*
 * Lists appointment schedules with pull-to-refresh, for a doctor or, when docId is 0, for a
 * department, filtered by area, section, clinic, date and appointment day type taken from the
 * arguments. Each load posts DocClinicLoadEvent(true) before the request and
 * DocClinicLoadEvent(false) when it ends, and a failure is shown as the empty view. Tapping a
 * schedule requires a real login; the schedule then goes straight to the parent activity or, when
 * it has numbered sources, they are fetched and shown in a DocSchDialog. ClinicDateSelectEvent and
 * ClinicChangeEvent change the filters and reload the list. isListLoading and isDialogShow keep
 * onResume from reloading during a request or while the dialog is open.
 */
package com.wellebex.doctor.v1.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshListView;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.v1.dialog.DocSchDialog;
import com.wellebex.doctor.v1.event.ClinicChangeEvent;
import com.wellebex.doctor.v1.event.ClinicDateSelectEvent;
import com.wellebex.doctor.v1.event.DocClinicLoadEvent;
import com.wellebex.doctor.v1.listener.IResetDocNoticeListner;
import com.wellebex.doctor.v1.listener.ISelectDocSchListener;
import com.wellebex.doctor.v1.viewholder.DocSchListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.ScheduleRequestManager;
import com.wellebex.netbus.v1.response.schedule.ScheduleListRes;
import com.wellebex.netbus.v1.response.schedule.SourceListRes;
import com.wellebex.ui.layout.IFragmentScrollListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DocSchFragment extends WellebexBaseFragment implements IFragmentScrollListener, ISelectDocSchListener, SwipeRefreshLayout.OnRefreshListener {

	private long docId;
	private long offId;
	private long areaId;
	private long clinicId;
	private String clinicDate;
	private boolean isMultiple = false;
	private int regType = -1;
	private boolean isDataInit = false; // 判断数据是否录入完了

	@InjectView
	private ListView docSchListView;
	@InjectView
	private RefreshListView docSchParListView;
	private View schEmptyView;
	/**
	 * isListLoading spans a schedule request; isDialogShow spans the source dialog from show to
	 * dismiss; hasEverLoadData is passed through to the schedule request.
	 */
	private boolean isListLoading = false;
	private boolean isDialogShow = false;
	private boolean hasEverLoadData = true;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_doc_sch_v1;
	}

	@Override
	protected void initLayout() {
		EventBus.getDefault().register(this);

		if (getInitData()) {
			isDataInit = true; // 判断数据录入完毕
			// 控制底部LISTVIEW相应距离
			int bottomHeight = 0;
			// The bottom padding is the parent's notice height, or 0 when the parent does not
			// implement IResetDocNoticeListner.
			if (mParent instanceof IResetDocNoticeListner) {
				bottomHeight += ((IResetDocNoticeListner) mParent).getNoticeHeight();
			}
			docSchListView.setPadding(0, 0, 0, bottomHeight);
			// 初始化空页面
			int noSchHint = docId == 0 ? (isMultiple ?
				R.string.wellebex_dept_sch_multiple_area_no_data_hint :
				R.string.wellebex_dept_sch_single_area_no_data_hint) : (isMultiple ?
				R.string.wellebex_doc_sch_multiple_area_no_data_hint :
				R.string.wellebex_doc_sch_single_area_no_data_hint);

			// The empty view is built once here and attached on the first result. Its hint depends
			// on docId and isMultiple: docId 0 picks the department hints and any other docId the
			// doctor hints, while isMultiple picks the multiple-area text over the single-area
			// one.
			schEmptyView = inflater.inflate(R.layout.wellebex_fragment_emptyview, null);
			TextView emptyTextView = (TextView) schEmptyView.findViewById(R.id.wellebexTvEmpty);
			String emptyStr = getString(noSchHint);
			SpannableStringBuilder ssb = new SpannableStringBuilder(emptyStr);
			// Text after the first line break gets its own colour, a smaller size and extra line
			// spacing; a hint with no line break is shown as it is.
			int wrapIndex = emptyStr.indexOf("\n");
			if (wrapIndex >= 0) {
				emptyTextView.setLineSpacing(getResources().getDimensionPixelOffset(R.dimen.wellebex_dimen_middle_spacing), 1.0f);
				ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_54_black));
				ssb.setSpan(textColorSpan, wrapIndex + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_text));
				ssb.setSpan(textSizeSpan, wrapIndex + 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			emptyTextView.setText(ssb);
			// 注册监听
			docSchParListView.setOnRefreshListener(this);
		}
	}

	private boolean getInitData() {
		boolean result = false;
		Bundle bundle = getArguments();
		if (bundle != null) {
			docId = bundle.getLong("docId", 0L);
			offId = bundle.getLong("sectionId", 0);
			areaId = bundle.getLong("hosAreaId", 0L);
			isMultiple = bundle.getBoolean("hosAreaIsMultiple", false);
			clinicId = bundle.getLong("clinicId", 0L);
			clinicDate = bundle.getString("clinicDate");
			regType = bundle.getInt("appointmentDayType", -1);
			// Valid only when regType is at least 1, because regType - 1 is sent as the server
			// type; a missing key gives -1 and fails.
			if (regType - 1 > -1) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onResume() {
		// Only valid arguments reach autoLoadData, and the reload is skipped while a request is
		// running or the source dialog is open.
		if (isDataInit && isListLoading == false && isDialogShow == false) {
			docSchParListView.autoLoadData();
		}
		super.onResume();
	}

	@Override
	public void onRefresh() {
		loadDocSchList();
	}

	private void loadDocSchList() {
		isListLoading = true;
		EventBus.getDefault().post(new DocClinicLoadEvent(true));
		// The server day type is regType - 1, so regType 2 sends 1; when clinicDate equals today's
		// date string from Handler_Time it is forced to 1.
		int serverRegType = regType - 1;
		if (Handler_Time.getInstance().getYYYYMMDD().equals(clinicDate)) {
			serverRegType = 1;
		}
		// Zero ids, and an areaId of -1, are passed as null filters.
		ScheduleRequestManager.getScheduleListV2Res(mParent,
			areaId == 0 || areaId == -1 ? null : areaId,
			offId == 0 ? null : offId,
			clinicId == 0 ? null : clinicId,
			docId == 0 ? null : docId,
			clinicDate, serverRegType, hasEverLoadData, new IHttpRequestListener<ScheduleListRes>() {
			@Override
			public void onSuccess(ScheduleListRes data, List<ScheduleListRes> dataList, String html) {
				isListLoading = false;
				hasEverLoadData = true;
				docSchParListView.stopRefreshing();
				EventBus.getDefault().post(new DocClinicLoadEvent(false));
				doSucccessEvent(dataList);
			}

			@Override
			public void onFail(String errKind, String errMsg) {
				// A failure leaves hasEverLoadData unchanged and hands null to doSucccessEvent in
				// place of a list.
				isListLoading = false;
				docSchParListView.stopRefreshing();
				EventBus.getDefault().post(new DocClinicLoadEvent(false));
				doSucccessEvent(null);
			}
		});
	}

	private void doSucccessEvent(List<ScheduleListRes> scheduleList) {
		// 设置空页面
		if (!docSchParListView.hasEmptyView()) {
			// Attached only once, on the first result, using the view built in initLayout.
			docSchParListView.setEmptyView(schEmptyView, null);
		}
		// 设置并填充数据适配器
		ListViewDataAdapter<ScheduleListRes> docSchAdapter = null;
		// The adapter is created on the first result and reused for later loads; each row holder
		// is given this fragment.
		if (docSchListView.getAdapter() == null) {
			docSchAdapter = new ListViewDataAdapter<ScheduleListRes>();
			docSchAdapter.setViewHolderCreator(new ViewHolderCreator<ScheduleListRes>() {
				@Override
				public ViewHolderBase<ScheduleListRes> createViewHolder(int viewType) {
					return new DocSchListViewHolder(DocSchFragment.this);
				}
			});
			docSchListView.setAdapter(docSchAdapter);
		} else {
			docSchAdapter = (ListViewDataAdapter<ScheduleListRes>) docSchListView.getAdapter();
		}
		docSchAdapter.refreshDataList(scheduleList);
	}

	@Override
	public void onSelectDocSch(ScheduleListRes scheduleInfo, String dateInfo) {
		// Taps are ignored while the list is reloading.
		if (!isListLoading && scheduleInfo != null) {

			// 在点击排班时验证真实登录
			if (!WellebexUserManager.isUserRealLogined()) {
				// Without a real login the login screen opens and the tap is dropped, so it has no
				// effect after logging in.
				mParent.openLoginActivity();
			} else {
				loadSourceList(scheduleInfo, dateInfo);
			}
		}
	}

	private void loadSourceList(ScheduleListRes scheduleInfo, String dateInfo) {
		// A schedule without a numSrcType is ignored.
		if (scheduleInfo == null || scheduleInfo.getNumSrcType() == null) {
			return;
		}
		// The forwarded type is 2 when clinicDate is today, otherwise regType unchanged.
		final int forwardRegType = Handler_Time.getInstance().getYYYYMMDD().equals(clinicDate) ? 2 : regType;
		final String regDate = dateInfo;
		final Double regFee = scheduleInfo.getRegFee();
		final String clinicAddr = scheduleInfo.getClinicAddr();
		final long schId = scheduleInfo.getSchId();
		final String hosDistName = scheduleInfo.getHosDistName();
		final String clinicName = scheduleInfo.getDeptName();
		final String clinicRoom = scheduleInfo.getClinicRoom();
		final String primeCost = scheduleInfo.getPrimeCost();
		final String cost = scheduleInfo.getCost();
		final String hosDiscount = scheduleInfo.getHosDiscount();
		// Type 0 needs no source list, so the schedule goes straight to the parent's onSelect. Any
		// other type loads the sources first and opens the dialog only if the list is not empty.
		if (scheduleInfo.getNumSrcType() == 0) {
			if (mParent instanceof DocSchDialog.OnSelectDocSchListener) {
				((DocSchDialog.OnSelectDocSchListener) mParent).onSelect(forwardRegType, regDate, regFee, clinicName, clinicAddr, null, schId, hosDistName, clinicRoom, primeCost, cost, hosDiscount, null);
			}
		} else {
			// The progress dialog is closed on both success and failure.
			mParent.showProgressDialog(mParent);
			ScheduleRequestManager.getSourceListRes(mParent, scheduleInfo.getSchId(), scheduleInfo.getAccessSchId(), new IHttpRequestListener<SourceListRes>() {
				@Override
				public void onSuccess(SourceListRes data, List<SourceListRes> dataList, String html) {
					mParent.cancelProgressDialog();
					if (!Handler_Verify.isListTNull(dataList)) {
						DocSchDialog sourceDialog = new DocSchDialog(mParent, forwardRegType, regDate, regFee, clinicName, clinicAddr, null, schId, hosDistName, clinicRoom, primeCost, cost, hosDiscount, dataList);
						if (mParent instanceof DocSchDialog.OnSelectDocSchListener) {
							sourceDialog.setOrderBtnClickListener((DocSchDialog.OnSelectDocSchListener) mParent);
						}
						sourceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								isDialogShow = false;
							}
						});
						sourceDialog.show();
						// Set after show and cleared on dismiss, which blocks onResume reloads
						// while the dialog is up.
						isDialogShow = true;
					}
				}

				@Override
				public void onFail(String errKind, String errMsg) {
					mParent.cancelProgressDialog();
				}
			});
		}
	}

	public void onEventMainThread(ClinicDateSelectEvent dlinicDateSelectEvent) {
		// The same date, including both being null, is ignored; a new date replaces clinicDate and
		// reloads the list.
		if ((clinicDate == null && dlinicDateSelectEvent.getClinicDate() == null) || (clinicDate != null && clinicDate.equals(dlinicDateSelectEvent.getClinicDate()))) {
			return;
		} else {
			clinicDate = dlinicDateSelectEvent.getClinicDate();
			docSchParListView.autoLoadData();
		}
	}

	public void onEventMainThread(ClinicChangeEvent clinicChangeEvent) {
		// Only a different clinicId reloads; the area id is taken from the same event.
		if (clinicId != clinicChangeEvent.getClinicId()) {
			clinicId = clinicChangeEvent.getClinicId();
			areaId = clinicChangeEvent.getHosDistId();
			docSchParListView.autoLoadData();
		}
	}

	@Override
	public boolean isScrollTop() {
		// True only when the first row is visible and its top is at 0; with no child rows the
		// first check alone decides, and errors are ignored, keeping the result computed so far.
		boolean result = false;
		// safe check
		if (docSchListView.getFirstVisiblePosition() == 0) {
			result = true;
		}
		try {
			if (result && docSchListView.getChildAt(0) != null) {
				result = (result & docSchListView.getChildAt(0).getTop() == 0);
			}
		} catch (Exception ex) {

		}
		return result;
	}

	@Override
	public void canChildScrollDown(boolean canScroll) {
		// Enables or disables pull-to-refresh as the caller directs.
		docSchParListView.setRefreshEnabled(canScroll);
	}

	@Override
	public void canChildScrollUp(boolean canScoll) {

	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in initLayout.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
