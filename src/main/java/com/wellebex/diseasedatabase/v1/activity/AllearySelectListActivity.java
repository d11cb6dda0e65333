/*
 * Shows the allergy catalogue, grouped into sections and fetched from the server, and returns the
 * tapped allergy to the caller. initLayout reads an optional "allergicCode" extra, wires the item
 * click and then requests the list. The success callback builds the adapter that the click handler
 * later reads back. A chosen item is returned as its name, its code and its section's name. The
 * screen registers with the user manager while it lives and closes on logout.
 */
package com.wellebex.diseasedatabase.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.diseasedatabase.v1.adapter.AlleryListItemAdapter;
import com.wellebex.diseasedatabase.v1.util.DiseaseDatabaseUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.DiseasedatabaseRequestManager;
import com.wellebex.netbus.v1.response.diseasedatabase.AlleryListItemRes;
import com.wellebex.netbus.v1.response.diseasedatabase.AlleryListRes;
import com.wellebex.ui.pinnedheaderlistview.PinnedHeaderListView;

import java.util.List;

public class AllearySelectListActivity extends WellebexBaseActivity implements IUserStatusListener {
	
	@InjectView
	private PinnedHeaderListView allerarListResultLv;
	@InjectView
	private Toolbar wellebexToolBar;
	private AlleryListItemAdapter mAdapter;
	/**
	 * Code passed in by the caller under "allergicCode", or null when that extra is absent; it
	 * lets the caller pick again the allergy it already holds.
	 */
	private String initAllergyCode;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_allearylist_select_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		initWholeView(R.id.allerarListResultLv);
		WellebexUserManager.getInstance().register(this);
		// Runs before the list request, so initAllergyCode is set before any item can be tapped.
		getInitData();
		initViewListener();
		getAllearyList();
	}

	private void getInitData() {
		Intent data = getIntent();
		if (data != null) {
			initAllergyCode = data.getStringExtra("allergicCode");
		}
	}

	private void initViewListener() {
	    allerarListResultLv.setPinHeaders(false);
		allerarListResultLv.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            
            @Override
            public void onSectionClick(AdapterView<?> parent, View v, int section, long id) {
                
            }
            
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int section, int position, long id) {
                // Ignores taps until the adapter exists and both the section and the item at that
                // position resolve.
                if (mAdapter != null && mAdapter.getSection(section) != null && mAdapter.getItem(section, position) != null) {
                    AlleryListRes parentData = mAdapter.getSection(section);
                    AlleryListItemRes sonData = mAdapter.getItem(section, position);
                    // An item is accepted when its code equals the code the caller passed in, or
                    // when no stored allergy disease uses its code. For example, if the screen is
                    // opened with code A, tapping A returns it, while tapping B returns it only if
                    // getAllearyDiseaseByAllearyCode(B) is null; otherwise a toast is shown and
                    // the screen stays open.
                    if ((initAllergyCode != null && (initAllergyCode == null || initAllergyCode.equals(sonData.getAllergyCode()))) || DiseaseDatabaseUtil.getAllearyDiseaseByAllearyCode(sonData.getAllergyCode()) == null) {
                        Intent resultData = new Intent();
                        resultData.putExtra("allergicSource", sonData.getAllergyName());
                        resultData.putExtra("allergicCode", sonData.getAllergyCode());
                        resultData.putExtra("allergicType", parentData.getAllergyName());
                        // -1 is Activity.RESULT_OK; the caller reads the three extras set above.
                        setResult(-1, resultData);
                        finish();
                    } else {
                        ToastUtil.showCustomToast(AllearySelectListActivity.this, R.string.wellebex_diseasedatabase_alleary_same_symptom_toast);
                    }
                }
            }
        });
	}
	
	private void getAllearyList() {
		startProgress();
		DiseasedatabaseRequestManager.getAllergyListRes(this, new IHttpRequestListener<AlleryListRes>() {

			@Override
			public void onSuccess(AlleryListRes data, List<AlleryListRes> dataList, String html) {
				endProgress();
				// A null or empty list shows the empty view instead of the list.
				if (!Handler_Verify.isListTNull(dataList)) {
					setViewByStatus(SUCCESS_VIEW);
					// The adapter is built from the first non-empty result; later successes only
					// call notifyDataSetChanged on it.
					if (mAdapter == null) {
						mAdapter = new AlleryListItemAdapter(AllearySelectListActivity.this, dataList);
						allerarListResultLv.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					setViewByStatus(EMPTY_VIEW);
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				endProgress();
				// Tapping the fail view runs the whole request again, including the progress
				// indicator.
				setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						getAllearyList();
					}
				});
			}
		});
	}
	
	@Override
    public void onUserLogin() {}
	
	@Override
	public void onUserLogout() {
	    finish();
	}

    @Override
    protected void onDestroy() {
        // Undoes the register call from initLayout before the activity is torn down.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
