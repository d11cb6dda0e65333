/*
 * Department detail screen with a collapsible header over a schedule area. initLayout makes the
 * outer toolbar transparent, sizes both containers, installs the touch listener, reads the intent
 * and, with valid data, shows a configured notice and requests the clinic detail. On success it
 * adds two fragments whose class names come from string resources. The touch listener slides both
 * containers up by at most baseContainerHeight, fading the toolbar background and title in
 * proportion, snaps on release, and asks visible child fragments through IFragmentScrollListener
 * whether they may scroll. Picking a schedule in DocSchDialog packs the choice into parameters and
 * opens registration confirmation.
 */
package com.wellebex.doctor.v1.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.doctor.v1.dialog.DocSchDialog;
import com.wellebex.doctor.v1.event.DocExtrTabInitEvent;
import com.wellebex.doctor.v1.listener.IResetDocNoticeListner;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosClinicDetailRes;
import com.wellebex.netbus.v1.response.schedule.SourceListRes;
import com.wellebex.ui.layout.CustomTouchFrameLayout;
import com.wellebex.ui.layout.IFragmentScrollListener;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 科室信息界面 (提供科室详情信息以及科室排班、预约功能)
 */
public class DeptDetailActivity extends WellebexBaseActivity 
		implements DocSchDialog.OnSelectDocSchListener, IResetDocNoticeListner{	
	
	/**Toolbar背景*/
	@InjectView
	private View bgToolBarView;

	/**当前界面总布局*/
	@InjectView
	private CustomTouchFrameLayout deptWholeContainer;
	
	/**基本信息容器*/
	@InjectView
	private View deptBaseContainer;
	
	/**预约号源信息容器*/
	@InjectView
	private View deptSchContainer;
	
	/**标题栏*/
	@InjectView
	private Toolbar deptToolBar;
	
	/**科室Id*/
	private long offId = 0L;
	
	/**科室所属院区Id*/
	private long hosAreaId = 0L;
	
	/**科室挂号大类Id*/
	private long clinicId = 0L;
	
	/**预约天数*/
	private int regType = -1;
	
	/**提示信息*/
	@InjectView
	private TextView clinicFilterTvNotice;
	
	/**提示信息高度*/
	private int noticeHeight;
	
	/**基本信息容器高度*/
	private float baseContainerHeight;
	
	/**Fragment管理器*/
	private FragmentManager fragmentManager;

	/**科室名称*/
	private String clinicName;

	/**挂号时间*/
	private String clinicDate;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_dept_detail_v1;
	}

	@Override
	protected void initLayout() {
		
		//设置标题栏
		if(bgToolBarView instanceof Toolbar){
			// The toolbar background view may itself be the Toolbar; otherwise the Toolbar with id
			// wellebexToolBar is looked up inside it.
			setNoToolbar(bgToolBarView);
		}else{
			setNoToolbar(bgToolBarView.findViewById(R.id.wellebexToolBar));
		}
		// Starts fully transparent; onMove and onUp raise alpha as the header collapses.
		ViewHelper.setAlpha(bgToolBarView, 0);
		deptToolBar.setBackgroundColor(Color.TRANSPARENT);
		setToolBar(deptToolBar);
		// getTitleView can be null, so every alpha change on it is guarded.
		if(getTitleView() != null){
			ViewHelper.setAlpha(getTitleView(), 0);
		}
		
		//设置容器高度
		resetContainerHeight();
		
		//设置容器监听
		initWholeView();
		
		//初始化数据
		if(getInitData()){
			
			//初始化提示信息
			String deptNoticeConfig = DynamicConfigUtil.getSysConfig("schedule", "3", regType == 1 ? "schAccessInfo" : "schRegNowAccessInfo");
			// The notice is shown only for a non-blank config value; the key chosen depends on
			// whether appointmentDayType is 1.
			if(!Handler_String.isBlank(deptNoticeConfig)){
				clinicFilterTvNotice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wellebex_warm_prompt, 0, 0, 0);
				clinicFilterTvNotice.setCompoundDrawablePadding(Handler_System.dip2px(5));
				clinicFilterTvNotice.setText(deptNoticeConfig);
				clinicFilterTvNotice.setVisibility(View.VISIBLE);
			}
			// Measuring with UNSPECIFIED specs gives the notice's natural height before layout;
			// any failure is swallowed and noticeHeight keeps its old value, 0 at first.
			try{
				int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				clinicFilterTvNotice.measure(w, h);
				noticeHeight = clinicFilterTvNotice.getMeasuredHeight();
			}catch(Exception ex){
			}
			
			//加载科室详情
			loadDeptDetail();
		}
	}

	/**
	 * 初始化数据
	 * @return
	 */
	private boolean getInitData() {
		
		Intent intent = getIntent();
		if(intent != null){
			hosAreaId = intent.getLongExtra("hosAreaId", 0L);
			clinicDate = intent.getStringExtra("clinicDate");
			clinicId = intent.getLongExtra("clinicId", 0L);
			clinicName = intent.getStringExtra("clinicName");
			offId = intent.getLongExtra("sectionId", 0L);
			regType = intent.getIntExtra("appointmentDayType", -1);
			// Only clinicId and appointmentDayType are required; the other extras fall back to 0
			// or null.
			if(clinicId != 0 && regType != -1){
				return true;
			}
		}
		return false;
	}

	/**
	 * 重新设置容器高度
	 */
	private void resetContainerHeight() {
		
		//设置基本信息容器高度
		baseContainerHeight = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_doc_base_height) - getResources().getDimensionPixelSize(R.dimen.wellebex_app_toolbar_height);
		// When statusBarHeight is non-zero the header grows by it and the schedule area is padded
		// down by the same amount. Its height is the screen height plus the collapsible distance
		// so it still fills the screen when slid up; e.g. base dimen 200 px, toolbar 56 px gives
		// 144, and PixValue.height() 1920 gives 2064.
		if(statusBarHeight != 0){
			deptBaseContainer.getLayoutParams().height = deptBaseContainer.getLayoutParams().height + statusBarHeight;
			deptSchContainer.setPadding(deptSchContainer.getPaddingLeft(), deptSchContainer.getPaddingTop() + statusBarHeight, deptSchContainer.getPaddingRight(), deptSchContainer.getPaddingBottom());
			deptSchContainer.getLayoutParams().height = (int) (PixValue.height() + baseContainerHeight);
		}else{
			// This local shadows the field and reads the status bar dimen, which is subtracted
			// because the schedule area is not padded in this branch.
			float statusBarHeight = getResources().getDimensionPixelSize(R.dimen.wellebex_app_status_height);
			deptSchContainer.getLayoutParams().height = (int) (PixValue.height() + baseContainerHeight - statusBarHeight);
		}
		
		//设置布局Touch监听
		deptWholeContainer.setTouchEvent(interceptTouchListener);
	}
	
	/**
	 * 加载科室详情
	 */
	private void loadDeptDetail(){
		// Both callbacks end the progress started here.
		startProgress();
		HosRequestManager.getOffClinicDetailRes(DeptDetailActivity.this, clinicId, new IHttpRequestListener<HosClinicDetailRes>() {
			@Override
			public void onSuccess(HosClinicDetailRes data,List<HosClinicDetailRes> datalist,String allData){
				endProgress();
				if(data != null){
					setViewByStatus(SUCCESS_VIEW);
					// The department name falls back to the intent's clinicName when the response
					// has none.
					initDeptBaseFragment(data.getDeptName() == null ? clinicName : data.getDeptName(), data.getRegCount());
					initDeptSchFragment(data.getDeptName() == null ? clinicName : data.getDeptName(), data.getHosDistName());
				}else{
					// A null body shows the empty view and adds no fragments.
					setViewByStatus(EMPTY_VIEW);
				}
			}
			
			@Override
			public void onFail(String kind, String errMsg) {
				endProgress();
				// Clicking the failure view repeats the whole request.
				setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						loadDeptDetail();
					}
				});
			}
		});
	}
	
	/**
	 * 控制布局频幕滑动的监听器
	 */
	CustomTouchFrameLayout.OnInterceptTouchEvent interceptTouchListener = new CustomTouchFrameLayout.OnInterceptTouchEvent(){

		// Direction of the latest onMove; onUp reads it to choose where to snap.
		private CustomTouchFrameLayout.MoveState lastState = null;
		
		@Override
		public boolean onIntercept(CustomTouchFrameLayout.MoveState moveState) {
			
			boolean interceptFlag = true;
			// 0 means fully expanded and -baseContainerHeight fully collapsed.
			float curTranslationY = ViewHelper.getY(deptBaseContainer);
			// At a limit and pushing further, the touch goes to the children; at the expanded
			// limit pulling down also lets children scroll down.
			if((curTranslationY == 0 && moveState == CustomTouchFrameLayout.MoveState.Down)
					|| (curTranslationY == -baseContainerHeight && moveState == CustomTouchFrameLayout.MoveState.Up)){//上拉或者下拉过头
				interceptFlag = false;
				if(moveState == CustomTouchFrameLayout.MoveState.Down ){
					setChildScrollStatus(true, true); //可下拉
				}
			}else{
				// Between the limits, children may not scroll down while the header is moving.
				setChildScrollStatus(true, false); //禁止下拉
				// Collapsed and pulling down: the header takes the touch only if the visible child
				// list reports isScrollTop, so the list scrolls back to its top before the header
				// expands.
				if(curTranslationY == -baseContainerHeight && moveState == CustomTouchFrameLayout.MoveState.Down && fragmentManager != null){
					for(Fragment fragment : fragmentManager.getFragments()){
						if(fragment == null || !fragment.isVisible()){
							continue;
						}
						FragmentManager fManager = fragment.getChildFragmentManager();
						if(fManager != null && !Handler_Verify.isListTNull(fManager.getFragments())){
							// Reset to true for each visible parent with children, so the last
							// such parent decides; it stays true when no child implements the
							// interface.
							interceptFlag = true;
							for(Fragment childFragment : fManager.getFragments()){
								if(childFragment == null
										|| !childFragment.isVisible()
										|| !childFragment.getUserVisibleHint()
										|| !(childFragment instanceof IFragmentScrollListener)){
									continue;
								}
								interceptFlag = ((IFragmentScrollListener)childFragment).isScrollTop(); //由子类控制
								break;
							}
						}
					}
				}else if(curTranslationY > 0 || curTranslationY < -baseContainerHeight){
					// Outside the valid range the header never takes the touch.
					interceptFlag = false;
				}
			}
			// Defaults to true, e.g. while the header is part way collapsed.
			return interceptFlag;
		}

		@Override
		public boolean onMove(CustomTouchFrameLayout.MoveState moveState,float deltaY) {
			boolean interceptFlag = false;
			lastState = moveState;
			float curY = ViewHelper.getY(deptBaseContainer);
			// Moves only inside the range and not when already pushing past a limit.
			if(curY <= 0 && curY >= -baseContainerHeight){
				if(!((curY == 0 && moveState == CustomTouchFrameLayout.MoveState.Down)
						|| (curY == -baseContainerHeight && moveState == CustomTouchFrameLayout.MoveState.Up))){
					float newY = 0;
					if(moveState == CustomTouchFrameLayout.MoveState.Up){
						// Up is clamped at -baseContainerHeight and Down at 0. With 144, curY -100
						// and deltaY -60 gives -144 and alpha 1; deltaY +30 instead gives -70 and
						// alpha about 0.49.
						newY = Math.max(-baseContainerHeight, curY + deltaY);
					}else{
						newY = Math.min(0, curY + deltaY);
					}
					
					if(getTitleView() != null){
						ViewHelper.setAlpha(getTitleView(), Math.abs(newY)/baseContainerHeight);
					}
					ViewHelper.setAlpha(bgToolBarView, Math.abs(newY)/baseContainerHeight);
					// Both containers move by the same amount so the schedule area stays right
					// below the header.
					ViewHelper.setTranslationY(deptBaseContainer, newY);
					ViewHelper.setTranslationY(deptSchContainer, newY);
					// True only when a translation was applied.
					interceptFlag = true;
				}
			}
			return interceptFlag;
		}

		@Override
		public void onDown() {
			
		}

		@Override
		public void onUp() {
			// Uses the direction of the last onMove; nothing happens before any move.
			if(lastState != null){
				float curTranslationY = ViewHelper.getY(deptBaseContainer);
				// Moving up and past one fifth collapses the header over 250 ms; with 144 that is
				// between -144 and -28.8.
				if(curTranslationY > -baseContainerHeight && curTranslationY < -(baseContainerHeight * 1.0f/5) && lastState == CustomTouchFrameLayout.MoveState.Up){
					// Running animations are cancelled first so two animations do not drive the
					// same property.
					ViewPropertyAnimator.animate(deptBaseContainer).cancel(); //取消动画
					ViewPropertyAnimator.animate(deptSchContainer).cancel();
					ViewPropertyAnimator.animate(deptBaseContainer).translationY(-baseContainerHeight)
						.setDuration(250).start();
					ViewPropertyAnimator.animate(deptSchContainer).translationY(-baseContainerHeight)
						.setDuration(250).start();
					
					ViewPropertyAnimator.animate(bgToolBarView).cancel();
					ViewPropertyAnimator.animate(bgToolBarView).alpha(1)
						.setDuration(250).start();
					
					if(getTitleView() != null){
						ViewPropertyAnimator.animate(getTitleView()).cancel();
						ViewPropertyAnimator.animate(getTitleView()).alpha(1)
							.setDuration(250).start();
					}
				}else if(curTranslationY < 0 && curTranslationY > -(baseContainerHeight * 4f/5) && lastState == CustomTouchFrameLayout.MoveState.Down){
					// Moving down and above four fifths expands again; with 144 that is between
					// -115.2 and 0. Other release positions stay where they are.
					ViewPropertyAnimator.animate(deptBaseContainer).cancel(); //取消动画
					ViewPropertyAnimator.animate(deptSchContainer).cancel();
					ViewPropertyAnimator.animate(deptBaseContainer).translationY(0)
						.setDuration(250).start();
					ViewPropertyAnimator.animate(deptSchContainer).translationY(0)
						.setDuration(250).start();
					
					ViewPropertyAnimator.animate(bgToolBarView).cancel();
					ViewPropertyAnimator.animate(bgToolBarView).alpha(0)
						.setDuration(250).start();
					
					if(getTitleView() != null){
						ViewPropertyAnimator.animate(getTitleView()).cancel();
						ViewPropertyAnimator.animate(getTitleView()).alpha(0)
							.setDuration(250).start();
					}
				}
			}
		}
		
		// Walks visible top-level fragments and their visible, user-visible children that
		// implement IFragmentScrollListener; isDown selects canChildScrollDown or
		// canChildScrollUp, and every call here passes true.
		private void setChildScrollStatus(boolean isDown, boolean canScroll){
			
			if(fragmentManager != null){
				
				//遍历父Fragment
				for(Fragment fragment : fragmentManager.getFragments()){
					if(fragment == null || !fragment.isVisible()){
						continue;
					}
					
					//遍历子Fragment
					FragmentManager fManager = fragment.getChildFragmentManager();
					if(fManager != null && !Handler_Verify.isListTNull(fManager.getFragments())){
						for(Fragment childFragment : fManager.getFragments()){
							if(childFragment == null
									|| !childFragment.isVisible()
									|| !childFragment.getUserVisibleHint()
									|| !(childFragment instanceof IFragmentScrollListener)){
								continue;
							}
							if(isDown){
								((IFragmentScrollListener)childFragment).canChildScrollDown(canScroll);
							}else{
								((IFragmentScrollListener)childFragment).canChildScrollUp(canScroll);
							}
						}
					}
				}
			}
		}
	};
	
	@Override
	public void onSelect(int regType, String schDate, Double regFee,
			String clinicName, String clinicArea, String waitArea, long schId,
			String hosDistName, String clinicRoom, String primeCost,
			String cost, String hosDiscount, SourceListRes sRes) {
		// The regType and clinicName parameters shadow the fields, so the values from the dialog
		// are sent. docName is a fixed hint string; the fee and source fields are added only when
		// non-null.
		BaseJSONObject param = new BaseJSONObject();
		param.put("docName", this.getString(R.string.wellebex_dept_main_doc_hint));
		param.put("sectionName", clinicName);
		param.put("hosAreaName", hosDistName);
		if(regFee != null){
			param.put("schRegFee", regFee);
		}
		param.put("schWaitArea", waitArea);
		param.put("schVisitArea", clinicArea);
		param.put("schVisitDate", schDate);
		param.put("schId", schId);
		param.put("clinicRoom", clinicRoom);
		param.put("primeCost", primeCost);
		param.put("cost", cost);
		param.put("hosDiscount", hosDiscount);
		if(sRes != null){
			param.put("expectStime", sRes.getExpectStime());	
			param.put("expectEtime", sRes.getExpectEtime());
			param.put("takeIndex", sRes.getTakeIndex());
			param.put("signalId", sRes.getSignalId());
		}
		param.put("appointmentDayType", regType);
		
		// The packed parameters are handed to the registration confirmation action.
		openNewActivity(RegisterActionContants.ACTION_REGISTER_REGCONFIRM_V1.val(), param);
	}
	
	/**
	 * 初始化基本信息Fragment
	 * @param clinicName
	 * @param regNum 
	 */
	private void initDeptBaseFragment(String clinicName, int regNum){
		Bundle data = new Bundle();
		// Only the registration count from the response reaches the base fragment.
		data.putInt("docRegNum", regNum);
		initFragment(R.id.deptBaseContainer, R.string.wellebex_dept_base_fragment, data);
	}
	
	/**
	 * 初始化排班信息Fragment
	 * @param clinicName
	 * @param hosDistName
	 */
	private void initDeptSchFragment(String clinicName, String hosDistName){
		Bundle data = new Bundle();
		// docId and docExtraTabPosition are fixed at 0; the other values come from the intent and
		// the response.
		data.putLong("docId", 0);
		data.putInt("docExtraTabPosition", 0);
		data.putLong("sectionId", offId);
		data.putInt("appointmentDayType", regType);
		data.putLong("hosAreaId", hosAreaId);
		data.putString("hosAreaName", hosDistName);
		data.putLong("clinicId", clinicId);
		data.putString("clinicName", clinicName);
		data.putString("clinicDate", clinicDate);
		
		initFragment(R.id.deptSchContainer, R.string.wellebex_dept_sch_fragment, data);
		
		// commitAllowingStateLoss is asynchronous, so the tab init event is posted 50 ms later,
		// giving the new fragment time to be attached before the event arrives.
		new Handler().postDelayed(
			new Runnable(){
				@Override
				public void run() {
					EventBus.getDefault().post(new DocExtrTabInitEvent(0));
				}
			}, 50);
	}
	
	/**
	 * 填充Fragment
	 * @param layoutResid 控件容器
	 * @param fragmentId 容器Class文件地址
	 * @param data
	 */
	private void initFragment(int layoutResid, int fragmentId, Bundle data) {
		try {
			// The string resource holds a fully qualified class name, created by reflection
			// through its no-argument constructor.
			String fragmentIdStr = this.getResources().getString(fragmentId);
			// Set on first use; the touch listener checks for null until then.
			if (fragmentManager == null) {
				fragmentManager = this.getSupportFragmentManager();
			}
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.wellebex_anim_fade_in, R.anim.wellebex_anim_fade_out);
			Fragment fragment = (Fragment) Class.forName(fragmentIdStr).newInstance();
			if(data != null){
				fragment.setArguments(data);
			}
			if (fragment.isAdded()) {
				fragmentTransaction.show(fragment);
			} else {
				fragmentTransaction.add(layoutResid, fragment);
			}
			// Allows committing after state was saved, e.g. when the network callback arrives
			// late, without an exception; the change may then be lost on restore.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception ex) {
			// A missing class or failed cast is logged and the container stays empty.
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	@Override
	public int getNoticeHeight() {
		return noticeHeight;
	}
}
