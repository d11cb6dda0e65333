/*
 * Header fragment for a doctor page that shows the name, title, department, photo and the
 * registration, diagnosis and follower counts taken from the fragment arguments. It keeps the
 * follower count current through EventBus. initLayout registers the fragment, applies the status
 * bar padding, and fills the views only when the arguments carry a non-zero docId. While
 * registered, each AttentionDocNumEvent replaces the shown follower count; onDestroy unregisters.
 */
package com.wellebex.doctor.v1.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.util.Handler_String;
import com.wellebex.doctor.v1.event.AttentionDocNumEvent;
import com.wellebex.doctor.v1.util.DocRegNumUtil;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

public class DocBaseFragment extends WellebexBaseFragment {

	@InjectView
	private View docBaseWholeView;
	@InjectView
	private RoundedImageView docBaseLogoView;
	@InjectView
	private TextView docBaseNameView;
	@InjectView
	private TextView docBaseOffView;
	@InjectView
	private TextView docBaseTitleView;
	@InjectView
	private TextView docBaseTvRegNum;
	@InjectView
	private TextView docBaseTvFocusNum;
	@InjectView
	private View docBaseDiagnosisNumContainer;
	@InjectView
	private TextView docBaseTvDiagnosisNum;

	private long docId = 0;
	private String docName = null;
	private String docTitle = null;
	private String docPhoto = null;
	private String offName = null;
	private int regNum = 0;
	private int disNum = 0;
	private int focusNum;
	private boolean hasDis;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_doc_base_v1;
	}

	@Override
	protected void initLayout() {
		// Events reach this fragment only between this call and the unregister in onDestroy.
		EventBus.getDefault().register(this);
		if (mParent.getStatusBarHeight() != 0)
			docBaseWholeView.setPadding(
					0,
					docBaseWholeView.getPaddingTop()
							+ mParent.getStatusBarHeight(), 0, 0);
		if (getInitData())
			initViewData();
	}

	/** 页面初始化 获取医生初始数据 */
	private boolean getInitData() {
		// Returns true only when docId is non-zero. The other fields are read even when it is
		// false, but then initViewData is skipped and the views keep their layout defaults.
		boolean flag = false;
		Bundle bundle = getArguments();
		if (bundle != null) {
			docId = bundle.getLong("docId", 0);
			docName = bundle.getString("docName");
			docTitle = bundle.getString("docTitle");
			docPhoto = bundle.getString("docPhoto");
			offName = bundle.getString("sectionName");
			regNum = bundle.getInt("docRegNum");
			disNum = bundle.getInt("docDisNum");
			focusNum = bundle.getInt("docFocusNum");
			hasDis = bundle.getBoolean("docHasDis", false);
			flag = (docId != 0);
		}
		return flag;
	}

	/** 初始化页面 医生界面显示数据 */
	private void initViewData() {
		// 姓名
		docBaseNameView.setText(docName);
		// 职称
		if (!Handler_String.isBlank(docTitle)) {
			docBaseTitleView.setText(docTitle);
			docBaseTitleView.setVisibility(View.VISIBLE);
		} else {
			docBaseTitleView.setText("");
			docBaseTitleView.setVisibility(View.GONE);
		}
		// 科室/医院
		docBaseOffView.setText(offName);
		// Loads docPhoto with RGB_565 decoding, scaled to exactly fit the view, cached in memory
		// and on disk. The default doctor avatar shows while loading, for an empty URI and on
		// failure.
		ImageLoader.getInstance()
				.displayImage(
						docPhoto,
						docBaseLogoView,
						new DisplayImageOptions.Builder()
								.bitmapConfig(Bitmap.Config.RGB_565)
								.imageScaleType(ImageScaleType.EXACTLY)
								.showImageOnLoading(
										R.drawable.wellebex_app_default_doc_avatar)
								.showImageForEmptyUri(
										R.drawable.wellebex_app_default_doc_avatar)
								.showImageOnFail(
										R.drawable.wellebex_app_default_doc_avatar)
								.cacheInMemory(true).cacheOnDisk(true).build());
		// 挂号量/诊断量/关注量
		docBaseTvRegNum.setText(DocRegNumUtil.getRegNumStr(regNum));
		docBaseTvDiagnosisNum.setText(String.valueOf(disNum));
		docBaseTvFocusNum.setText(String.valueOf(focusNum));
		// The diagnosis count text is always set, but its container is only visible when docHasDis
		// was true.
		docBaseDiagnosisNumContainer.setVisibility(hasDis ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Called on the main thread for each posted AttentionDocNumEvent while registered, so the
	 * TextView can be updated directly. From then on it shows the event's count instead of the
	 * docFocusNum argument.
	 */
	public void onEventMainThread(
			AttentionDocNumEvent attentionDocNumEvent) {
		docBaseTvFocusNum.setText(String.valueOf(attentionDocNumEvent
				.getFocusedNum()));
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy so no later event reaches this fragment's views.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
