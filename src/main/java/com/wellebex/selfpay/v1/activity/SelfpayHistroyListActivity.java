/*
 * Shows a patient's past self-pay bills as a paged list, filtered by a date range picked from four
 * radio buttons. initLayout registers for user status, reads the patient id from the intent, wires
 * the radio group, then builds the paged model and adapter and starts the first load. loadData is
 * the model's PagedListDataHandler callback: it sends the request with the shared startTime and
 * endTime fields and feeds the result back into the same model. Tapping a row opens the bill
 * detail screen, and logging out closes this screen.
 */
package com.wellebex.selfpay.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.SelfpayActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.SelfpayRequestManager;
import com.wellebex.netbus.v1.response.selfpay.SelfpayHistroyListRes;
import com.wellebex.netbus.v1.response.selfpay.SelfpayHistroyRes;
import com.wellebex.selfpay.v1.viewholder.SelfPayHistroyListViewHolder;

import java.util.List;

/**
 * 自费-历史账单列表
 */
public class SelfpayHistroyListActivity extends WellebexBaseActivity implements IUserStatusListener, PagedListDataModel.PagedListDataHandler{

	@InjectView
	private RadioButton timeRadioFirst, timeRadioSecond, timeRadioThird, timeRadioForth;
	@InjectView
	private RefreshAndMoreListView selfpayListViewHistroy;
	@InjectView
	private RadioGroup timeRadioGroup;
	@InjectView
	private Toolbar wellebexToolBar;

	/**
	 * Default page size, kept if reading the integer resource in initAdapter throws.
	 */
	private int pageSize = 15;
	private PagedListViewDataAdapter<SelfpayHistroyRes> mAdapter;
	private PagedListDataModel<SelfpayHistroyRes> pageListDataModel;
	private OnItemClickEffectiveListener onItemClickListener = new OnItemClickEffectiveListener() {
		@Override
		public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Guards getItemAtPosition against a position outside the adapter's range.
				if ((position >= 0) && (position < parent.getCount())) {
					// Only rows backed by a SelfpayHistroyRes open the detail screen; a null item
					// or any other type is ignored.
					if ((parent.getItemAtPosition(position) != null) && (parent.getItemAtPosition(position) instanceof SelfpayHistroyRes)) {
						SelfpayHistroyRes selfpayHistroyRes = (SelfpayHistroyRes) parent.getItemAtPosition(position);
						BaseJSONObject param = new BaseJSONObject();
						// patId is -1 here when the intent carried no patientId extra.
						param.put("patientId", patId);
						param.put("costId", selfpayHistroyRes.getCostId());
						param.put("tradeNo", selfpayHistroyRes.getTradeNo());
						param.put("payStatus", selfpayHistroyRes.getPayStatus());
						openNewActivity(SelfpayActionContants.ACTION_SELPAY_HISTROY_DETAIL_V1.val(), param);
					}
				}
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Date strings from Handler_Time; endTime is set once in initAdapter and startTime is changed
	 * by the radio buttons.
	 */
	private String startTime, endTime;
	private long patId;

	public SelfpayHistroyListActivity() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_selfpay_histroy_list_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// Paired with unRegister in onDestroy; the registration is what lets onUserLogout close
		// the screen.
		WellebexUserManager.getInstance().register(this);
		// Runs before initAdapter because the first autoLoadData request sends patId.
		getBundleData();
		initViewListener();
		initAdapter();
	}
    private void getBundleData() {
		Intent intent = getIntent();
		if(intent != null){
			patId = intent.getLongExtra("patientId", -1);
		}
    }
	private void initViewListener() {
		timeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each button sets the start that many days back (7, 90, 180 or 365), while
				// endTime stays at the day the screen opened; for example, the second button asks
				// for the 90 days up to that day.
				if (checkedId == timeRadioFirst.getId()) {
					startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(7);
				}else if (checkedId == timeRadioSecond.getId()) {
					startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(90);
				}else if (checkedId == timeRadioThird.getId()) {
					startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(180);
				}else if (checkedId == timeRadioForth.getId()) {
					startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(365);
				}
				// Reloads the list so the new range takes effect at once.
				selfpayListViewHistroy.autoLoadData();
			}
		});
	}

	private void initAdapter() {
		endTime = Handler_Time.getInstance().getYYYYMMDD();
		// The initial range is the last 7 days, the same range the first button selects.
		startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(7);
	    try {
	    	pageSize = getResources().getInteger(R.integer.wellebex_selfpay_config_page_size);
        } catch (Exception e) {
        }
		// The model must exist and have its handler set before the list view is given it and
		// autoLoadData runs.
		pageListDataModel = new PagedListDataModel<SelfpayHistroyRes>(pageSize);
		pageListDataModel.setPageListDataHandler(this);
	    mAdapter = new PagedListViewDataAdapter<SelfpayHistroyRes>();
	    mAdapter.setViewHolderCreator(new ViewHolderCreator<SelfpayHistroyRes>() {
	        @Override
	        public ViewHolderBase<SelfpayHistroyRes> createViewHolder(int position) {
	            return new SelfPayHistroyListViewHolder(SelfpayHistroyListActivity.this);
	        }
	    });
	    // The adapter and the model share one page-info object, so paging state stays in step
	    // between them.
	    mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
	    selfpayListViewHistroy.setPagedListDataModel(pageListDataModel);
	    selfpayListViewHistroy.setOnItemClickListener(onItemClickListener);
	    selfpayListViewHistroy.setAdapter(mAdapter);
	    selfpayListViewHistroy.autoLoadData();
    }

	@Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
		// Re-enabled in both onSuccess and onFail.
		timeRadioGroup.setEnabled(false);
		// A refresh starts by adding an empty result as a refresh, which clears the list before the
		// request is sent. The adapter is then told to redraw, so old rows are not shown for the
		// new date range.
		if (isRefresh) {
			pageListDataModel.addRequestResult(null, 0, true);
			mAdapter.notifyDataSetChanged();
		}
		SelfpayRequestManager.getSelfpayHistroyListRes(this, patId, mPageOff, mNumPerPage,  startTime, endTime, 0L , new IHttpRequestListener<SelfpayHistroyListRes>(){

			@Override
			public void onSuccess(SelfpayHistroyListRes data, List<SelfpayHistroyListRes> dataList, String html) {
				timeRadioGroup.setEnabled(true);
				// A null body is treated as a failed load rather than as an empty page.
				if (data != null) {
					pageListDataModel.addRequestResult(data.getList(), data.getTotal(), isRefresh);
					mAdapter.notifyDataSetChanged();
				}else {
					pageListDataModel.loadFail();
				}
				// Passes the empty and has-more state to the list view so it can end the loading
				// indicator and know whether to allow loading another page.
				selfpayListViewHistroy.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
			}

			@Override
			public void onFail(String kind, String errMsg) {
				timeRadioGroup.setEnabled(true);
				pageListDataModel.loadFail();
				selfpayListViewHistroy.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
			}
			
		});
    }

	@Override
	public void onUserLogin() {
	}

	@Override
	public void onUserLogout() {
		// Logging out closes the screen, so no bills stay visible.
		finish();
	}
	
	@Override
	protected void onDestroy() {
	    // Unregisters before super.onDestroy so the manager drops this activity.
	    WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}
}
