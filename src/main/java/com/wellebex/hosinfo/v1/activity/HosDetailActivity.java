/*
 * Shows a hospital's detail page. The detail object is taken from the Intent when one was passed
 * and otherwise fetched from the server, and setViewData copies its fields into the image and text
 * views. The object is kept in hosData so it can be saved as a Parcelable and restored without
 * another request.
 */
package com.wellebex.hosinfo.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosIntroDetailRes;
import com.wellebex.ui.textview.CustomTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 医院详情
 *
 */
public class HosDetailActivity extends WellebexBaseActivity {
	private HosIntroDetailRes	hosData;
	//界面
	@InjectView
	private Toolbar				wellebexToolBar;
	@InjectView
	private CustomTextView		hDetTvGrade;
	@InjectView
	private ImageView			hDetIvLogo;
	@InjectView
	private CustomTextView		hDetTvName;
	@InjectView
	private CustomTextView		hDetTvAddr;
	@InjectView
	private CustomTextView		hDetTvPhone;
	@InjectView
	private CustomTextView		hDetTvWeb;
	@InjectView
	private CustomTextView		hDetTvBus;
	@InjectView
	private CustomTextView		hDetTvIntro;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_hos_info_detail_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);

		initWholeView();

		if (getInitData()) {
			initViewData();
		}
	}

	/**
	 * Always returns true, so initViewData runs even when nothing was passed; a null hosData is
	 * what triggers the network request.
	 */
	private boolean getInitData() {
		Intent it = getIntent();
		if (null != it) {
			hosData = (HosIntroDetailRes) it.getParcelableExtra("hosIntroDetailRes");
		}

		return true;
	}

	private void initViewData() {
		if (null != hosData) {
			setViewData();
		} else {
			startProgress();
			HosRequestManager.getHosIntroRes(this, new IHttpRequestListener<HosIntroDetailRes>() {

				@Override
				public void onSuccess(HosIntroDetailRes httpResponse, List<HosIntroDetailRes> resList, String allMessage) {
					// Progress ends before the status is chosen; a null response shows the empty
					// view and leaves hosData null.
					endProgress();
					if (null != httpResponse) {
						setViewByStatus(SUCCESS_VIEW);
						hosData = httpResponse;
						setViewData();
					} else {
						setViewByStatus(EMPTY_VIEW);
					}

				}

				@Override
				public void onFail(String errorCode, String errorMess) {
					endProgress();
					// Retry calls initViewData again, which re-checks hosData and, while it is
					// still null, requests again.
					setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

						@Override
						public void onClickEffective(View v) {
							initViewData();
						}
					});
				}
			});
		}
	}

	private void setViewData() {
		ImageLoader.getInstance().displayImage(hosData.getPicId(), hDetIvLogo);

		hDetTvGrade.setText(hosData.getNature());

		hDetTvName.setText(hosData.getName());
		hDetTvAddr.setText(hosData.getAddr());
		// A null phone number is replaced by the shared empty-hint string; the other fields are
		// set as received.
		hDetTvPhone.setText(hosData.getTelNo() == null ? getString(R.string.wellebex_emptyview_empty_hint) : hosData.getTelNo());
		
		hDetTvWeb.setText(hosData.getWebSite());

		// Traffic and summary go through setHtmlText, so they are rendered as HTML rather than
		// plain text.
		hDetTvBus.setHtmlText(hosData.getTraffic());

		hDetTvIntro.setHtmlText(hosData.getSummary());
	}

	//***********************
	//****** 页面状态恢复
	//***********************

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("hosIntroDetailRes", hosData);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		// Views are filled again only when a saved object is present; with none, nothing is loaded
		// here.
		hosData = (HosIntroDetailRes) savedInstanceState.getParcelable("hosIntroDetailRes");
		if (null != hosData) {
			initViewData();
		}
	}
}
