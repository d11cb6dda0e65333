/*
 * Shows a doctor's good-at text from its arguments and a resume fetched from the server, inside a
 * scroll view. The fetch waits for a DocExtrTabInitEvent that carries this page's tab index and
 * runs at most once per fragment instance. Both sections stay hidden until the request ends, and a
 * failed request is shown the same way as an empty resume. isScrollTop reports whether the scroll
 * view is at its top.
 */
package com.wellebex.doctor.v1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.util.Handler_String;
import com.wellebex.doctor.v1.event.DocExtrTabInitEvent;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosDocIntroRes;
import com.wellebex.ui.layout.IFragmentScrollListener;
import com.wellebex.ui.textview.CustomTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DocIntroFragment extends WellebexBaseFragment implements IFragmentScrollListener {

	@InjectView
	private ScrollView docIntroScrollView;
	
	@InjectView
	private View docIntroGoodAtConatiner;
	@InjectView
	private CustomTextView docIntroGoodAtView;
	@InjectView
	private View docIntroResumeConatiner;
	@InjectView
	private CustomTextView docIntroResumeView;


	private long docId;
	private String docGoodAt;
	
	/**
	 * isInited means the resume load has started and isDataInited means the arguments were valid;
	 * the event handler needs isInited false and isDataInited true.
	 */
	private boolean isInited = false;
	private boolean isDataInited = false;
	/**
	 * Tab index from the arguments, matched against DocExtrTabInitEvent positions; -1 means none
	 * was given.
	 */
	private int position = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_doc_intro_v1;
	}
	@Override
	protected void initLayout() {
		// Registered here and unregistered in onDestroy, so events posted before initLayout are
		// never received.
		EventBus.getDefault().register(this);
		initWholeView();

		docIntroGoodAtConatiner.setVisibility(View.GONE);
		docIntroResumeConatiner.setVisibility(View.GONE);
		if(getInitData()){
			isDataInited = true;
		}
	}
	/**
	 * 获取初始化数据
	 */
	private boolean getInitData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			position = bundle.getInt("docExtraTabPosition",-1);
			docId = bundle.getLong("docId", 0);
			docGoodAt=bundle.getString("docGoodAt");
			// A docId of 0 or a missing tab index leaves isDataInited false, so the page never
			// loads.
			if(docId == 0 || position == -1){
				return false;
			}
			return true;
		}
		return false;
	}
	/**
	 * 加载医生介绍
	 */
	private void loadDocIntro(){
		startProgress();
		HosRequestManager.getDocIntroRes(mParent, docId, new IHttpRequestListener<HosDocIntroRes>() {
			@Override
			public void onSuccess(HosDocIntroRes data, List<HosDocIntroRes> dataList, String html) {
				doSuccessEvent(data);
			}
			@Override
			public void onFail(String errKind, String errMsg) {
				// Failure takes the same path with null data, which hides the resume but still
				// shows the good-at section.
				doSuccessEvent(null);
			}
		});
	}
	/**
	 * 处理请求结果
	 */
	private void doSuccessEvent(HosDocIntroRes data) {
		endProgress();
		docIntroGoodAtConatiner.setVisibility(View.VISIBLE);
		// The good-at section is always made visible; when the text is blank it shows a no-intro
		// hint instead.
		if(!Handler_String.isBlank(docGoodAt)){
			docIntroGoodAtView.setHtmlText(docGoodAt);
		}else{
			docIntroGoodAtView.setText(R.string.wellebex_doc_intro_no_intro_hint);
		}
		if(data == null || Handler_String.isBlank(data.getResume())){
			docIntroResumeConatiner.setVisibility(View.GONE);
		}
		else{
			docIntroResumeConatiner.setVisibility(View.VISIBLE);
			docIntroResumeView.setHtmlText(data.getResume());
		}
		setViewByStatus(SUCCESS_VIEW);

	}
	/**
	 * Tab选择改变事件响应
	 */
	public void onEventMainThread(DocExtrTabInitEvent docExtraTabInitEvent) {
		// isInited is set before the request starts, so selecting the tab again, or a failed
		// request, never triggers a second load.
		if (docExtraTabInitEvent.getPosition() == position && isInited == false && isDataInited) {
			isInited = true;
			loadDocIntro();
		}
	}
	/**
	 * 当前是否已经滑动到顶部
	 */
	@Override
	public boolean isScrollTop() {
		return  docIntroScrollView.getScrollY() == 0;
	}
	
	@Override
	public void canChildScrollDown(boolean canScroll) {
		
	}
	
	@Override
	public void canChildScrollUp(boolean canScoll) {
		
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
