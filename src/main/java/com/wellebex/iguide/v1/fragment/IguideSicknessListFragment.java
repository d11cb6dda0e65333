/*
 * Loads one level of symptoms, for a body part or for a parent symptom, and shows their names in a
 * list. The level and id come from the fragment arguments. A tap passes the symptom's id, name and
 * issId to the host through ISicknessSelectListener. Loading switches the base class's progress
 * and status views, and the fail view retries the same request.
 */
package com.wellebex.iguide.v1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.iguide.v1.listener.ISicknessSelectListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.IguideRequestManager;
import com.wellebex.netbus.v1.request.IguideRequestManager.IguideSexEnum;
import com.wellebex.netbus.v1.response.iguide.DiseaseSymptomsRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 导诊自查：症状列表。第 0 级为部位的症状，第 1 级为所选症状的子症状；选中交给宿主
 */
public class IguideSicknessListFragment extends WellebexBaseFragment {

	@InjectView
	private ListView iguideSicknessListView;

	/** 第 0 级为部位Id，第 1 级为父症状Id */
	private long bodyPartId;

	private IguideSexEnum sexEnum;

	/** 症状级别 */
	private int level;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_iguide_sickness_list_v1;
	}

	@Override
	protected void initLayout() {
		Bundle bundle = getArguments();
		// getArguments is used without a null check, so this fragment must be created with
		// arguments.
		bodyPartId = bundle.getLong("bodyPartId");
		// The level is the symptom tab position: 0 requests the part's symptoms, and any other
		// value requests the sub-symptoms of the symptom whose id is in bodyPartId.
		level = bundle.getInt("sympTabPosition");
		int sex = bundle.getInt("mSex", -1);
		// Maps the int back to the enum. If no value matches, for example the default -1, sexEnum
		// stays null and is passed to the request as it is.
		for (IguideSexEnum e : IguideSexEnum.values()) {
			if (e.val() == sex) {
				sexEnum = e;
			}
		}
		// Sets up the base class's status views around the list before the first load shows
		// progress.
		initWholeView(R.id.iguideSicknessListView, null);
		loadSymptoms();
	}

	private void loadSymptoms() {
		startProgress();
		if (level == 0) {
			IguideRequestManager.getSymptomListRes(mParent, bodyPartId, sexEnum, listener);
		} else {
			IguideRequestManager.getSubSymptomListRes(mParent, bodyPartId, sexEnum, listener);
		}
	}

	/**
	 * A field initializer, so it already exists when initLayout calls loadSymptoms, even though it
	 * appears later in the class.
	 */
	private IHttpRequestListener<DiseaseSymptomsRes> listener = new IHttpRequestListener<DiseaseSymptomsRes>() {

		@Override
		public void onSuccess(DiseaseSymptomsRes data, final List<DiseaseSymptomsRes> dataList, String html) {
			endProgress();
			// A null or empty result shows the empty view instead of a list.
			if (Handler_Verify.isListTNull(dataList)) {
				setViewByStatus(EMPTY_VIEW);
				return;
			}
			setViewByStatus(SUCCESS_VIEW);
			List<String> names = new ArrayList<String>();
			for (DiseaseSymptomsRes res : dataList) {
				names.add(res.getSympName());
			}
			iguideSicknessListView.setAdapter(new ArrayAdapter<String>(mParent, R.layout.wellebex_item_iguide_text_v1, names));
			iguideSicknessListView.setOnItemClickListener(new OnItemClickEffectiveListener() {

				@Override
				public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
					// Indexing into dataList works because the names were built in the same order.
					DiseaseSymptomsRes res = dataList.get(position);
					((ISicknessSelectListener) mParent).selectSickness(res.getSympId(), res.getSympName(), res.getIssId());
				}
			});
		}

		@Override
		public void onFail(String kind, String errMsg) {
			endProgress();
			// Tapping the fail view repeats the request with the same level, id and sex.
			setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

				@Override
				public void onClickEffective(View v) {
					loadSymptoms();
				}
			});
		}
	};
}
