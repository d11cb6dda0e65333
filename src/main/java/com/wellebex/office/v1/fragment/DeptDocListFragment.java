/*
 * Shows a paged list of doctor schedules for one department, filtered by three drop-downs:
 * schedule type, doctor title and, when regType is 1, clinic date. Startup runs as a chain:
 * initSpinner requests doctor titles, that success requests clinic dates, and that success
 * (doSuccessEvent) builds the drop-downs and then the list. A failure at either step shows the
 * fail view, whose click restarts the whole chain. Each filter change stores the chosen value in a
 * search field, clears the list and starts a refresh. loadData, the paged-model callback, sends
 * those search fields with the page offset and size, and the drop-downs stay disabled until the
 * response arrives.
 */
package com.wellebex.office.v1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.CustomSpinnper;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosClinicDateRes;
import com.wellebex.netbus.v1.response.hos.HosDoctorTitleRes;
import com.wellebex.netbus.v1.response.hos.HosGeneralSchListPageRes;
import com.wellebex.netbus.v1.response.hos.HosGeneralSchListRes;
import com.wellebex.office.v1.entity.HosClinicDateEntity;
import com.wellebex.office.v1.entity.ScheduleTypeEntity;
import com.wellebex.office.v1.listener.IDeptDocListener;
import com.wellebex.office.v1.viewholder.DeptDocListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DeptDocListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler
{

	@InjectView
	private CustomSpinnper offSchSpnDept;
	@InjectView
	private View offSchSpnDivide, offSchSpnDivide2;
	@InjectView
	private CustomSpinnper offSchSpnDate;
	@InjectView
	private CustomSpinnper offSchSpnTitle;
	@InjectView
	private RefreshAndMoreListView generalSchLv;

	/**
	 * -1 means the argument was absent, which stops all loading; 2 hides the date filter and
	 * requests type 2 with no date, and any other value requests type 1 with searchDate.
	 */
	private int regType = -1;
	private Long hosAreaId;
	private Long deptId;

	private PagedListViewDataAdapter<HosGeneralSchListRes> mAdapter;
	private PagedListDataModel<HosGeneralSchListRes> pageListDataModel;
	private List<ScheduleTypeEntity> schTypeList;
	private List<HosClinicDateEntity> clinicDateList = null;
	private List<HosDoctorTitleRes> docTitleList = null;

	/**
	 * Server clinic-date response: for regType 1 it feeds the date drop-down, otherwise only its
	 * current time is read, to fix searchDate to today.
	 */
	private HosClinicDateRes clinicDate = null;

	/**
	 * The three active filters, passed to every page request; null means no filter on that field.
	 */
	private Integer searchSchType = null;
	private String searchDate = null;
	private String searchTitle = null;

	@Override
	protected int getLayoutId()
	{
		return R.layout.wellebex_fragment_dept_doc_list_v1;
	}

	@Override
	protected void initLayout()
	{
		initWholeView();
		// If the type or department argument is missing, the layout stays as built and no request
		// is made.
		if(getInitData())
		{
			if (regType == 2)
			{
				offSchSpnDivide.setVisibility(View.GONE);
				offSchSpnDate.setVisibility(View.GONE);
			}
			initSpinner();
		}
	}

	private boolean getInitData()
	{
		boolean isSuccess = true;
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			// With no bundle the defaults stay in place, so regType remains -1 and getInitData
			// returns false.
			regType = bundle.getInt("appointmentDayType", -1);
			hosAreaId = bundle.getLong("hosAreaId", 0);
			deptId = bundle.getLong("clinicId", 0);
		}
		if(regType == -1 || deptId == 0)
		{
			isSuccess = false;
		}
		return isSuccess;
	}

	private void initSpinner()
	{
		startProgress();
		initDocTitleList();
	}

	private void initDocTitleList()
	{
		HosRequestManager.getDocTitleListRes(mParent, new IHttpRequestListener<HosDoctorTitleRes>()
		{
			@Override
			public void onSuccess(HosDoctorTitleRes data,
					List<HosDoctorTitleRes> dataList, String html)
			{
				docTitleList = dataList;
				// The date request starts only after titles arrive, so doSuccessEvent can rely on
				// both results.
				initClinicDateList();
			}

			@Override
			public void onFail(String kind, String errMsg)
			{
				doFailEvent();
			}
		});
	}

	private void initClinicDateList()
	{
		HosRequestManager.getClinicDateListRes(mParent, new IHttpRequestListener<HosClinicDateRes>()
		{
			@Override
			public void onSuccess(HosClinicDateRes data,
					List<HosClinicDateRes> dataList, String html)
			{
				clinicDate = data;
				doSuccessEvent();
			}

			@Override
			public void onFail(String kind, String errMsg)
			{
				doFailEvent();
			}
		});
	}

	private void doSuccessEvent()
	{
		endProgress();
		setViewByStatus(SUCCESS_VIEW);

		// schedule type
		schTypeList = new ArrayList<ScheduleTypeEntity>();
		offSchSpnDept.setText(R.string.wellebex_office_schtype_title_section);
		// Position 0 is the "all" entry with a null value, so choosing it clears the type filter;
		// 1 and 0 are the expert and normal values.
		schTypeList.add(new ScheduleTypeEntity(null, getString(R.string.wellebex_office_expert_sch_all_section)));
		schTypeList.add(new ScheduleTypeEntity(Integer.valueOf(1),
				getString(R.string.wellebex_office_schtype_expert_section)));
		schTypeList.add(new ScheduleTypeEntity(Integer.valueOf(0),
				getString(R.string.wellebex_office_schtype_nolmal_section)));
		searchSchType = null;

		offSchSpnDept.setShowListDown(true);
		offSchSpnDept.setShowWholeWidth(true);
		offSchSpnDept.setAnimeArrow(true);
		offSchSpnDept.setAdapter(new ArrayAdapter<String>(getActivity(),
				R.layout.wellebex_item_office_filter_spinner_v1,
				ScheduleTypeEntity.parseToString(schTypeList)));
		offSchSpnDept.setOnItemClickListener(new CustomSpinnper.OnItemSeletedListener()
		{
			@Override
			public void onItemSeleted(AdapterView<?> parent, View view, int position, long id)
			{
				// Choosing the first entry puts the drop-down caption back instead of showing the
				// entry's text.
				if (position == 0)// position==0
				{
					offSchSpnDept.setText(R.string.wellebex_office_schtype_title_section);
				}

				// Only a value different from the current filter clears the list and refreshes, so
				// picking the active entry again sends no request.
				if (position >= 0 && position < schTypeList.size()
						&& searchSchType != schTypeList.get(position)
								.getValue())
				{// data is
					// not
					// repeat
					searchSchType = schTypeList.get(position).getValue();
					mAdapter.clearListWithNotify();
					generalSchLv.startRefreshing();
				}

			}
		});

		// doctor title
		if (docTitleList == null)
			docTitleList = new ArrayList<HosDoctorTitleRes>();
		offSchSpnTitle.setText(R.string.wellebex_office_expert_sch_title_section);
		// Inserts a "no limit" entry with a null enum value at index 0, so every server title
		// shifts down by one position.
		docTitleList.add(
				0,
				new HosDoctorTitleRes(null, getString(R.string.wellebex_office_expert_sch_no_limit_section)));
		searchTitle = null;

		offSchSpnTitle.setShowListDown(true);
		offSchSpnTitle.setShowWholeWidth(true);
		offSchSpnTitle.setAnimeArrow(true);
		offSchSpnTitle.setAdapter(new ArrayAdapter<String>(mParent,
				R.layout.wellebex_item_office_filter_spinner_v1,
				HosDoctorTitleRes.parseData(docTitleList)));
		offSchSpnTitle.setOnItemClickListener(new CustomSpinnper.OnItemSeletedListener()
		{
			@Override
			public void onItemSeleted(AdapterView<?> parent, View view, int position, long id)
			{
				if (position == 0)// position==0
				{
					offSchSpnTitle.setText(R.string.wellebex_office_expert_sch_title_section);
				}

				// The last clause skips a reload when "no limit" is chosen while no title filter
				// is set: with searchTitle null, picking position 0 (null enum value) fails the
				// test, but with searchTitle set, the same pick clears it and reloads.
				if (position >= 0
						&& position < docTitleList.size()
						&& searchTitle != docTitleList.get(position)
								.getEnumTxt()
						&& (docTitleList.get(position).getEnumValue() != null || searchTitle != null))
				{// data
					// is
					// not
					// repeat
					if (docTitleList.get(position).getEnumValue() == null)
					{
						searchTitle = null;
					}
					else
					{
						searchTitle = docTitleList.get(position).getEnumTxt();
					}
					mAdapter.clearListWithNotify();
					generalSchLv.startRefreshing();
				}
			}
		});

		// date
		if (regType == 1)
		{
			// As with titles, index 0 becomes a "no limit" entry with a null value, so choosing it
			// clears searchDate.
			clinicDateList = HosClinicDateEntity.parseData(clinicDate);

			offSchSpnDate.setText(R.string.wellebex_office_expert_sch_date_section);
			clinicDateList.add(0, new HosClinicDateEntity(null,
					getString(R.string.wellebex_office_expert_sch_no_limit_section)));
			searchDate = null;

			offSchSpnDate.setShowListDown(true);
			offSchSpnDate.setShowWholeWidth(true);
			offSchSpnDate.setAnimeArrow(true);
			offSchSpnDate.setAdapter(new ArrayAdapter<String>(mParent,
					R.layout.wellebex_item_office_filter_spinner_v1,
					HosClinicDateEntity.parseData(clinicDateList)));
			offSchSpnDate.setOnItemClickListener(new CustomSpinnper.OnItemSeletedListener()
			{

				@Override
				public void onItemSeleted(AdapterView<?> parent, View view, int position, long id)
				{
					if (position == 0)// position==0
					{
						offSchSpnDate.setText(R.string.wellebex_office_expert_sch_date_section);
					}

					if (position >= 0 && position < clinicDateList.size()
							&& searchDate != clinicDateList.get(position)
									.getValue())
					{// data
						// is
						// not
						// repeat
						searchDate = clinicDateList.get(position).getValue();
						mAdapter.clearListWithNotify();
						generalSchLv.startRefreshing();
					}

				}
			});
		}
		else
		{
			try
			{
				// If the server's current time can't be read or formatted, the device clock
				// supplies today's date instead.
				searchDate = Handler_Time.getInstance(clinicDate.getNow())
						.getYYYYMMDD();
			}
			catch (Exception ex)
			{
				searchDate = Handler_Time.getInstance(
						System.currentTimeMillis()).getYYYYMMDD();
			}
		}
		// The list is built last, so its first automatic load already sees the filter values set
		// above.
		initListView();
	}

	private void initListView()
	{
		// The model holds paging state (page size, offset, totals); the adapter shares its page
		// info, and the list view asks the model to load pages, which lands in loadData.
		pageListDataModel = new PagedListDataModel<HosGeneralSchListRes>(ListPageContants.PAGE_SIZE);
		pageListDataModel.setPageListDataHandler(this);

		mAdapter = new PagedListViewDataAdapter<HosGeneralSchListRes>();
		mAdapter.setViewHolderCreator(new ViewHolderCreator<HosGeneralSchListRes>()
		{
			public ViewHolderBase<HosGeneralSchListRes> createViewHolder(int position)
			{
				return new DeptDocListViewHolder(mParent);
			}
		});
		mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
		generalSchLv.setPagedListDataModel(pageListDataModel);
		generalSchLv.setAdapter(mAdapter);
		generalSchLv.setOnItemClickListener(new OnItemClickEffectiveListener(){
			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped schedule goes to the host activity only if it implements
				// IDeptDocListener and the row holds an item; searchDate is passed as it stands,
				// so it is null for regType 2.
				if(mParent instanceof IDeptDocListener && parent.getItemAtPosition(position) != null)
				{
					((IDeptDocListener)mParent).onSelectDeptDocInfo(
							(HosGeneralSchListRes)parent.getItemAtPosition(position),
							searchDate, deptId);
				}
			}
		});
		// Triggers the first page load through the paged model.
		generalSchLv.autoLoadData();
	}

	private void doFailEvent()
	{
		endProgress();
		// Tapping the fail view restarts from the doctor-title request, not just the failed step.
		setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener()
		{
			@Override
			public void onClickEffective(View v)
			{
				initSpinner();
			}
		});
	}

	private void enableSpinner(boolean enable)
	{
		offSchSpnDept.setEnabled(enable);
		offSchSpnDate.setEnabled(enable);
		offSchSpnTitle.setEnabled(enable);
	}

	@Override
	public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh)
	{
		// The filters are locked while a page request runs; both listener outcomes unlock them.
		enableSpinner(false);
		if (regType == 2)
		{
			// A hosAreaId of 0 or -1 means no area and is sent as null. This branch sends type 2
			// with no date, while the other sends type 1 with searchDate.
			HosRequestManager.getDeptDocListRes(
					mParent,
					null,
					deptId,
					null,
					(hosAreaId != 0 && hosAreaId != -1) ?  hosAreaId : null, 
					2,
					null,
					searchTitle,
					searchSchType,
					mPageOff,
					mNumPerPage, 
					getHttpRequestListener(isRefresh));
		}
		else
		{
			HosRequestManager.getDeptDocListRes(
					mParent,
					null,
					deptId,
					null,
					(hosAreaId != 0 && hosAreaId != -1) ?  hosAreaId : null, 
					1,
					searchDate,
					searchTitle,
					searchSchType,
					mPageOff,
					mNumPerPage, 
					getHttpRequestListener(isRefresh));
		}
	}
	
	private IHttpRequestListener<HosGeneralSchListPageRes> getHttpRequestListener(final boolean isRefresh)
	{
		return new IHttpRequestListener<HosGeneralSchListPageRes>()
		{
			@Override
			public void onSuccess(HosGeneralSchListPageRes data,
					List<HosGeneralSchListPageRes> dataList, String html)
			{
				if (data != null)
				{
					// The page's items and the server total go into the model; isRefresh tells it
					// whether to replace the list or append to it.
					pageListDataModel.addRequestResult(data.getList(),data.getTotal(), isRefresh);
					mAdapter.notifyDataSetChanged();
				}
				else
				{
					pageListDataModel.loadFail();
				}
				enableSpinner(true);
				// Ends the list view's loading state with the model's empty and has-more flags, so
				// the footer can show "no data" or stop offering more pages.
				generalSchLv.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
			}
			@Override
			public void onFail(String kind, String errMsg)
			{
				enableSpinner(true);
				pageListDataModel.loadFail();
				generalSchLv.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
			}
		};
	}
}
