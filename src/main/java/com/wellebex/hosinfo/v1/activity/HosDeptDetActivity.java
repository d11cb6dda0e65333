/*
 * Shows one department's introduction. initLayout sizes the header image, reads the department
 * name and id from the Intent and, when an id is present, requests the detail text from the
 * server. The response picks one of three screen states: success shows the text as HTML, a missing
 * or blank detail shows the empty view, and failure shows a retry view that repeats the request.
 * The name and id are saved and restored under the same keys the Intent uses.
 */
package com.wellebex.hosinfo.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.PixValue;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosClinicDetailRes;
import com.wellebex.ui.textview.CustomTextView;

import java.util.List;

/**
 * 科室详情（科室介绍）
 *
 */
public class HosDeptDetActivity extends WellebexBaseActivity {

	//数据
	private String			deptName;
	private long			deptId;
	//界面
	@InjectView
	private Toolbar			wellebexToolBar;
	@InjectView
	private ImageView		hIntroIvDeptLogo;
	@InjectView
	private CustomTextView	hIntroIvDeptIntro;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_hos_info_dept_detail_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		ViewGroup.LayoutParams vp = hIntroIvDeptLogo.getLayoutParams();
		// Height is 4/9.5 of the screen width: a 1080 px wide screen gives 4320 / 9.5 = 454.7,
		// truncated to 454.
		vp.height = (int) ((PixValue.width() * 4) / 9.5);
		initWholeView(R.id.hosSvDeptDetail, null);

		if (getInitData()) {
			getDeptData();
		}

	}

	/**
	 * Sets the title only for a non-blank name; returns false when the id is missing or zero, and
	 * then no request is made.
	 */
	private boolean getInitData() {
		Intent it = getIntent();
		if (null != it) {
			deptName = it.getStringExtra("clinicName");
			deptId = it.getLongExtra("clinicId", 0L);
		}

		if (!Handler_String.isBlank(deptName)) {
			setTitle(deptName);//科室名称
		}

		return deptId != 0L;
	}

	/** 获取Activity数据 */
	private void getDeptData() {
		startProgress();
		HosRequestManager.getOffClinicDetailRes(this, deptId, new IHttpRequestListener<HosClinicDetailRes>() {

			@Override
			public void onSuccess(HosClinicDetailRes httpResponse, List<HosClinicDetailRes> resList, String allMessage) {
				// Both a null response and a blank detail count as empty, so doSuccessEvent is
				// reached from here only with non-blank text.
				if (null != httpResponse && !Handler_String.isBlank(httpResponse.getDetail())) {
					doSuccessEvent(httpResponse);
				} else {
					endProgress();
					setViewByStatus(EMPTY_VIEW);
				}

			}

			@Override
			public void onFail(String errorCode, String errorMess) {
				doFailEvent();
			}
		});
	}

	/** 成功处理 */
	protected void doSuccessEvent(HosClinicDetailRes res) {
		endProgress();
		setViewByStatus(SUCCESS_VIEW);

		// The header image is hidden on every success, whatever the content.
		hIntroIvDeptLogo.setVisibility(View.GONE);

		if (Handler_String.isBlank(res.getDetail())) {
			hIntroIvDeptIntro.setVisibility(View.GONE);
		} else {
			hIntroIvDeptIntro.setHtmlText(res.getDetail());
		}
	}

	/** 失败处理 */
	protected void doFailEvent() {
		endProgress();
		// A click on the retry view reissues the same request, which starts the progress indicator
		// again.
		setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				getDeptData();
			}
		});
	}

	//***********************
	//****** 页面状态恢复
	//***********************
	@Override
	protected void initBundle(Bundle savedInstanceState) {

		deptName = savedInstanceState.getString("clinicName");
		deptId = savedInstanceState.getLong("clinicId", 0L);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("clinicName", deptName);
		outState.putLong("clinicId", deptId);
		super.onSaveInstanceState(outState);
	}
}
