/*
 * Runs a doctor detail screen: it reads the doctor and appointment parameters from the launching
 * Intent, loads the doctor's details from the server, then inflates the share/follow toolbar menu
 * and adds two fragments, a header and a content area, whose class names come from string
 * resources. A touch listener on the whole container slides both containers up together by up to
 * baseContainerHeight, fading the toolbar background and title in as the header collapses, and
 * snaps the header open or shut on release. The activity registers with the user manager and
 * EventBus in initLayout and unregisters in onDestroy, so login, logout and tab events update the
 * follow button and the filter notice while the screen lives. A schedule picked in the dialog
 * becomes a parameter object for the registration confirm page.
 */
package com.wellebex.doctor.v1.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.internal.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.doctor.v1.dialog.DocSchDialog;
import com.wellebex.doctor.v1.event.AttentionDocNumEvent;
import com.wellebex.doctor.v1.event.AttentionDocUpdateEvent;
import com.wellebex.doctor.v1.event.DocExtrTabInitEvent;
import com.wellebex.doctor.v1.listener.IResetDocNoticeListner;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosDocDetailRes;
import com.wellebex.netbus.v1.response.hos.HosDocFollowRes;
import com.wellebex.netbus.v1.response.hos.HosDocShareRes;
import com.wellebex.netbus.v1.response.schedule.SourceListRes;
import com.wellebex.ui.layout.CustomTouchFrameLayout;
import com.wellebex.ui.layout.IFragmentScrollListener;
import com.wellebex.umeng.manager.ShareContentManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Implements the schedule dialog callback, the notice-height provider used by child content, and
 * login/logout callbacks from the user manager.
 */
public abstract class DocDetailActivity extends WellebexBaseActivity implements DocSchDialog.OnSelectDocSchListener,
        IResetDocNoticeListner, IUserStatusListener {
	
	@InjectView
	private Toolbar docToolBar;  //页面标题栏
	@InjectView
	private View bgToolBarView; //标题栏背景
	@InjectView
	private View docBaseContainer; //基础信息容器view
	@InjectView
	private View docExtraContainer; //详细内容
	@InjectView
	private CustomTouchFrameLayout docWholeContainer;
	@InjectView
	private TextView clinicFilterTvNotice; //号源筛选提示
	/**
	 * Null until the doctor detail request succeeds and the menu is inflated; the login and logout
	 * callbacks test this before touching it.
	 */
	private ActionMenuItemView toolbarFollowBtn; // toobar 收藏按钮
	// 传入参数
	private long docId = 0; //医生ID 
	private String docName; //医生姓名
	private String docTitle; //医生职称
	private String docGoodAt;
	private long offId = 0;
	private long hosAreaId = 0;
	private long clinicId = 0;
	private String clinicDate;
	private boolean showSch = false;
	private boolean showDis = false;
	/**
	 * -1 means the Intent carried no type; 1 selects the schAccessInfo notice config, any other
	 * value selects schRegNowAccessInfo.
	 */
	private int regType = -1; // 挂号类型：预约 当班
	// 医生基础信息
	private boolean isFocused = false;
	/**
	 * Cached after the first non-null share response so later share taps open the share panel
	 * without another request.
	 */
	private HosDocShareRes docShareInfo;
	private ShareContentManager shareContentManager;
	/**
	 * Measured once in initLayout and handed out through getNoticeHeight; stays 0 if measuring
	 * throws.
	 */
	private int noticeHeight;// 筛选提示高度
	/**
	 * Pixel distance the header may slide up; the header's Y is kept between -baseContainerHeight
	 * and 0.
	 */
	private float baseContainerHeight;
	/**
	 * Set lazily by initFragment; the touch logic skips fragment checks while it is still null.
	 */
	private FragmentManager fragmentManager;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_doc_detail_v1;
	}
	
	@Override
	protected void initLayout() {
		// The toolbar background view may itself be a Toolbar or may only contain one with the
		// wellebexToolBar id.
		if (bgToolBarView instanceof Toolbar) {
			setNoToolbar(bgToolBarView);
			
		} else {
			setNoToolbar(bgToolBarView.findViewById(R.id.wellebexToolBar));
		}
		// The header starts expanded, so the toolbar background and title start fully transparent;
		// onMove and onUp raise their alpha as the header collapses.
		ViewHelper.setAlpha(bgToolBarView, 0);
		docToolBar.setBackgroundColor(Color.TRANSPARENT);
		setToolBar(docToolBar);
		if (getTitleView() != null) {
			ViewHelper.setAlpha(getTitleView(), 0);
		}
		// 注册
		WellebexUserManager.getInstance().register(this);
		EventBus.getDefault().register(this);
		// 初始化
		resetContainerHeight();
		initWholeView();
		// 数据处理
		if (getInitData()) {
			// 号源筛选提示
			String deptNoticeConfig = DynamicConfigUtil.getSysConfig("schedule",
				"3",
				(regType == 1) ? "schAccessInfo"
					: "schRegNowAccessInfo");
			if (!Handler_String.isBlank(deptNoticeConfig)) {
				clinicFilterTvNotice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wellebex_warm_prompt, 0, 0, 0);
				clinicFilterTvNotice.setCompoundDrawablePadding(Handler_System.dip2px(5));// 预留出图标与字体间的间距
				clinicFilterTvNotice.setText(deptNoticeConfig);
			}
			try {
				// Measures with no size limit so the notice height is known before layout runs;
				// the height includes the warning icon only when the config text was set above.
				int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				clinicFilterTvNotice.measure(w, h);
				noticeHeight = clinicFilterTvNotice.getMeasuredHeight();
			} catch (Exception e) {
			}
			// 获取医生信息
			loadDocDetailInfo();
		}
	}
	
	/**
	 * 重新设置容器高度
	 *
	 */
	private void resetContainerHeight() {
		// The header can collapse until only the toolbar height of it remains; for example a 200px
		// header with a 56px toolbar gives 144px of travel.
		baseContainerHeight = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_doc_base_height)
			- getResources().getDimensionPixelSize(R.dimen.wellebex_app_toolbar_height);
		// statusBarHeight is a field not declared in this file; when nonzero the header grows by
		// it and the content gains the same top padding, so both clear the status bar.
		if (statusBarHeight != 0) {
			docBaseContainer.getLayoutParams().height += statusBarHeight;
			docExtraContainer.setPadding(docExtraContainer.getPaddingLeft(),
				docExtraContainer.getPaddingTop() + statusBarHeight, docExtraContainer.getPaddingRight(),
				docExtraContainer.getPaddingBottom());
			// The content area is made taller than the visible height by the collapse distance so
			// that, once slid up, it still fills the screen.
			docExtraContainer.getLayoutParams().height = (int) (baseContainerHeight + PixValue.height());
		} else {
			// This local takes the status bar height from a dimension resource and shadows the
			// field, which is zero on this branch.
			float statusBarHeight = getResources().getDimensionPixelSize(R.dimen.wellebex_app_status_height);
			docExtraContainer.getLayoutParams().height = (int) (baseContainerHeight + PixValue.height() - statusBarHeight);
		}
		docWholeContainer.setTouchEvent(interceptTouchListener);
	}
	
	//获取初始化数据
	private boolean getInitData() {
		// Reads every launch parameter; sectionId is stored as offId. Returns true only when docId
		// is nonzero and appointmentDayType was present, e.g. an Intent without appointmentDayType
		// yields -1 and false.
		boolean getOk = false;
		Intent intent = getIntent();
		if (intent != null) {
			docId = intent.getLongExtra("docId", 0);
			docName = intent.getStringExtra("docName");
			docTitle = intent.getStringExtra("docTitle");
			docGoodAt = intent.getStringExtra("docGoodAt");
			isFocused = intent.getBooleanExtra("docIsFocused", false);
			offId = intent.getLongExtra("sectionId", 0);
			showSch = intent.getBooleanExtra("appointmentShowSch", false);
			showDis = intent.getBooleanExtra("appointmentShowDis", false);
			regType = intent.getIntExtra("appointmentDayType", -1);
			hosAreaId = intent.getLongExtra("hosAreaId", 0);
			clinicId = intent.getLongExtra("clinicId", 0);
			clinicDate = intent.getStringExtra("clinicDate");
			// docId regType 必须有效
			getOk = (docId != 0 && regType != -1);
		}
		return getOk;
	}
	
	//加载信息
	private void loadDocDetailInfo() {
		// Fetches the doctor's details; only a successful, non-null reply inflates the menu and
		// adds the fragments, while a failure shows a fail view whose click repeats this request.
		startProgress();
		HosRequestManager.getDocDetailRes(this, docId, new IHttpRequestListener<HosDocDetailRes>() {
			
			@Override
			public void onSuccess(HosDocDetailRes data, List<HosDocDetailRes> dataList, String html) {
				endProgress();
				if (data == null) {
					setViewByStatus(EMPTY_VIEW);
				} else {
					setViewByStatus(SUCCESS_VIEW);
					// 初始化按钮
					docToolBar.inflateMenu(R.menu.wellebex_menu_docmain);
					docToolBar.setOnMenuItemClickListener(toolBarItemClickListener);
					// The follow button exists only after inflateMenu, which is why it is looked
					// up here and not in initLayout.
					toolbarFollowBtn = (ActionMenuItemView) docToolBar.findViewById(R.id.toolbarFollowBtn);
					// The server's stored-up flag replaces the value passed in the Intent.
					isFocused = data.getUsStoreup();
					toolbarFollowBtn.setIcon(getDrawableByResid(isFocused ? R.drawable.wellebex_app_toolbar_followed
						: R.drawable.wellebex_app_toolbar_unfollow));
					// 赋值
					docName = data.getName();
					docTitle = data.getTitleShown();
					// 初始化FRAGMENT
					initDocBaseFragment(data.getHeadPhoto(), data.getSectName(), data.getRegCount(), data.getOnlineCount(),
						data.getNum(), "Y".equals(data.getOlDocFlag()));
					initDocExtraFragment(data.getHeadPhoto(), "Y".equals(data.getOlDocFlag()));
				}
			}
			
			@Override
			public void onFail(String kind, String errMsg) {
				endProgress();
				setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
					
					@Override
					public void onClickEffective(View v) {
						loadDocDetailInfo();
					}
				});
			}
		});
	}
	
	// actionbar监听
	Toolbar.OnMenuItemClickListener toolBarItemClickListener = new Toolbar.OnMenuItemClickListener() {
		
		// Handles share and follow taps and returns false for every item.
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Share info is fetched at most until one non-null reply arrives; a null reply shows a
			// toast and leaves the cache empty so the next tap retries, and a failed request just
			// closes the progress dialog.
			if (item.getItemId() == R.id.toolbarShareBtn) {
				// 分享模块
				if (shareContentManager == null) {
					shareContentManager = new ShareContentManager(DocDetailActivity.this);
					shareContentManager.setContentViewType(ShareContentManager.ContentViewType.Ver);
				}
				if (docShareInfo == null) {
					showProgressDialog(DocDetailActivity.this);
					HosRequestManager.getDocShareInfoRes(DocDetailActivity.this, docId,
						new IHttpRequestListener<HosDocShareRes>() {
							
							@Override
							public void onSuccess(HosDocShareRes data, List<HosDocShareRes> dataList, String html) {
								cancelProgressDialog();
								docShareInfo = data;
								if (docShareInfo != null) {
									shareContentManager.addShareInfo(docShareInfo.getTitle(), docShareInfo.getContent(),
										docShareInfo.getUrl(), docShareInfo.getHeadPhoto());
									shareContentManager.startShare();
								} else {
									ToastUtil.showCustomToast(DocDetailActivity.this, R.string.wellebex_doc_share_no_info_toast);
								}
							}
							
							@Override
							public void onFail(String kind, String errMsg) {
								cancelProgressDialog();
							}
						});
				} else {
					shareContentManager.startShare();
				}
			} else if (item.getItemId() == R.id.toolbarFollowBtn) {
				// Users who are not truly logged in are sent to login instead; after login
				// onUserLogin re-queries the follow state.
				if (!WellebexUserManager.isUserRealLogined()) {
					openLoginActivity();
				} else {
					// Disabled until a follow or unfollow reply reaches setFollowStatus or
					// setUnFollowStatus, which blocks repeat taps while a request is in flight.
					toolbarFollowBtn.setEnabled(false);
					if (isFocused) {
						upFollowDoc();
					} else {
						followDoc();
					}
				}
			}
			return false;
		}
	};
	
	// 关注该医生
	private void followDoc() {
		// Shows the followed icon before the server answers; a failure reverts through
		// setUnFollowStatus, and a non-null success posts an update event with 1 plus the new
		// follower count for other screens.
		toolbarFollowBtn.setIcon(getDrawableByResid(R.drawable.wellebex_app_toolbar_followed));
		HosRequestManager.getFollowDocRes(this, docId, new IHttpRequestListener<HosDocFollowRes>() {
			
			@Override
			public void onSuccess(HosDocFollowRes data, List<HosDocFollowRes> dataList, String html) {
				if (data != null) {
					ToastUtil.showCustomToast(DocDetailActivity.this, R.string.wellebex_doc_intro_focus_suc_hint);
					setFollowStatus();
					// 发送通知 修改列表关注人数 加1
					EventBus.getDefault().post(new AttentionDocUpdateEvent(1));
					EventBus.getDefault().post(new AttentionDocNumEvent(data.getStoreupNum()));
				}
			}
			
			@Override
			public void onFail(String kind, String errMsg) {
				setUnFollowStatus();
			}
		});
	}
	
	// 取消关注
	private void upFollowDoc() {
		// Mirror of followDoc: shows the unfollowed icon at once, reverts to followed on failure,
		// and on a non-null success posts an update event with 2 plus the new follower count.
		toolbarFollowBtn.setIcon(getDrawableByResid(R.drawable.wellebex_app_toolbar_unfollow));
		HosRequestManager.getUnFollowDocRes(this, docId, new IHttpRequestListener<HosDocFollowRes>() {
			
			@Override
			public void onSuccess(HosDocFollowRes data, List<HosDocFollowRes> dataList, String html) {
				if (data != null) {
					ToastUtil.showCustomToast(DocDetailActivity.this, R.string.wellebex_doc_intro_unfocus_suc_hint);
					setUnFollowStatus();
					// 发送通知 修改列表关注人数 减1
					EventBus.getDefault().post(new AttentionDocUpdateEvent(2));
					EventBus.getDefault().post(new AttentionDocNumEvent(data.getStoreupNum()));
				}
			}
			
			@Override
			public void onFail(String kind, String errMsg) {
				setFollowStatus();
			}
		});
	}
	
	// 查询该医生是否关注
	private void checkFollowDocStatus() {
		// Asks the server whether the current user follows this doctor; a null reply or any
		// failure is treated as not followed, and either way the button is enabled again.
		toolbarFollowBtn.setEnabled(false);
		HosRequestManager.getFollowStatusRes(this, docId, new IHttpRequestListener<HosDocFollowRes>() {
			
			@Override
			public void onSuccess(HosDocFollowRes data, List<HosDocFollowRes> dataList, String html) {
				if (data != null && data.isIfShoreUp()) {
					setFollowStatus();
				} else {
					setUnFollowStatus();
				}
			}
			
			@Override
			public void onFail(String kind, String errMsg) {
				setUnFollowStatus();
			}
		});
	}
	
	// 设置已关注
	private void setFollowStatus() {
		// Keeps isFocused, the icon and the enabled state in step; used after follow replies and
		// status checks.
		isFocused = true;
		toolbarFollowBtn.setIcon(getDrawableByResid(R.drawable.wellebex_app_toolbar_followed));
		toolbarFollowBtn.setEnabled(true);
	}
	
	// 设置未关注
	private void setUnFollowStatus() {
		isFocused = false;
		toolbarFollowBtn.setIcon(getDrawableByResid(R.drawable.wellebex_app_toolbar_unfollow));
		toolbarFollowBtn.setEnabled(true);
	}
	
	// 初始化docBaseFragment
	private void initDocBaseFragment(String docPhoto, String offName, int regNum, int disNum, int focusNum, boolean hasDis) {
		// Packs the header fragment's arguments from the detail response plus the current name and
		// title.
		Bundle bundle = new Bundle();
		bundle.putLong("docId", docId);
		bundle.putString("docName", docName);
		bundle.putString("docTitle", docTitle);
		bundle.putString("docPhoto", docPhoto);
		bundle.putString("sectionName", offName);
		bundle.putInt("docRegNum", regNum);
		bundle.putInt("docDisNum", disNum);
		bundle.putInt("docFocusNum", focusNum);
		bundle.putBoolean("docHasDis", hasDis);
		initFragment(R.id.docBaseContainer, R.string.wellebex_doc_base_fragment, bundle);
	}
	
	// 初始化docExtraFragment
	private void initDocExtraFragment(String docPhoto, boolean hasDis) {
		// Passes the launch parameters on to the content fragment unchanged, together with the
		// photo and the olDocFlag result.
		Bundle bundle = new Bundle();
		bundle.putLong("docId", docId);
		bundle.putString("docName", docName);
		bundle.putString("docTitle", docTitle);
		bundle.putString("docPhoto", docPhoto);
		bundle.putLong("sectionId", offId);
		bundle.putString("docGoodAt", docGoodAt);
		bundle.putBoolean("appointmentShowSch", showSch);
		bundle.putBoolean("appointmentShowDis", showDis);
		bundle.putInt("appointmentDayType", regType);
		bundle.putLong("hosAreaId", hosAreaId);
		bundle.putLong("clinicId", clinicId);
		bundle.putString("clinicDate", clinicDate);
		bundle.putBoolean("docHasDis", hasDis);
		initFragment(R.id.docExtraContainer, R.string.wellebex_doc_extra_fragment, bundle);
	}
	
	/**
	 * The regType parameter here comes from the chosen schedule and shadows the field; it is what
	 * the confirm page receives as appointmentDayType.
	 */
	@Override
	public void onSelect(int regType, String schDate, Double regFee, String clinicName, String clinicArea, String waitArea,
		long schId, String hosDistName, String clinicRoom, String primeCost, String cost, String hosDiscount,
		SourceListRes sourceInfo) {
		// 确认参数
		BaseJSONObject param = new BaseJSONObject();
		param.put("docName", docName);
		param.put("docTitle", docTitle);
		param.put("sectionName", clinicName);
		param.put("hosAreaName", hosDistName);
		// The fee and the source timing fields are added only when present, so the confirm page
		// must accept their absence.
		if (regFee != null) {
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
		if (sourceInfo != null) {
			param.put("expectStime", sourceInfo.getExpectStime());
			param.put("expectEtime", sourceInfo.getExpectEtime());
			param.put("takeIndex", sourceInfo.getTakeIndex());
			param.put("signalId", sourceInfo.getSignalId());
		}
		param.put("appointmentDayType", regType);
		// 打开确认页面
		openNewActivity(RegisterActionContants.ACTION_REGISTER_REGCONFIRM_V1.val(), param);
	}
	
	/**
	 * fragmentClass is a string resource holding a fully qualified class name, instantiated by
	 * reflection with its no-argument constructor. The fragment is built fresh on each call and
	 * placed in the given container with a fade. Any failure, such as an unknown class or a
	 * non-Fragment class, is logged and leaves the container empty.
	 */
	private void initFragment(int layoutId, int fragmentClass, Bundle bundle) {
		try {
			String className = getResources().getString(fragmentClass);
			if (fragmentManager == null) {
				fragmentManager = getSupportFragmentManager();
			}
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.wellebex_anim_fade_in, R.anim.wellebex_anim_fade_out);
			Fragment fragment = (Fragment) Class.forName(className).newInstance();
			if (bundle != null) {
				fragment.setArguments(bundle);
			}
			if (fragment.isAdded()) {
				fragmentTransaction.show(fragment);
			} else {
				fragmentTransaction.add(layoutId, fragment);
			}
			// This runs from a network callback that may arrive after state was saved, where a
			// plain commit would throw; allowing state loss avoids that.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}
	
	/**
	 * Restores the same keys that onSaveInstanceState writes.
	 */
	@Override
	protected void initBundle(Bundle bundle) {
		docId = bundle.getLong("docId", 0);
		docName = bundle.getString("docName");
		docTitle = bundle.getString("docTitle");
		docGoodAt = bundle.getString("docGoodAt");
		isFocused = bundle.getBoolean("docIsFocused", false);
		offId = bundle.getLong("sectionId", 0);
		showSch = bundle.getBoolean("appointmentShowSch", false);
		regType = bundle.getInt("appointmentDayType", -1);
		hosAreaId = bundle.getLong("hosAreaId", 0);
		clinicId = bundle.getLong("clinicId", 0);
		clinicDate = bundle.getString("clinicDate");
	}
	
	/**
	 * Keys match the Intent extras so initBundle can read a restored bundle the same way
	 * getInitData reads an Intent.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("docId", docId);
		outState.putString("docName", docName);
		outState.putString("docTitle", docTitle);
		outState.putString("docGoodAt", docGoodAt);
		outState.putBoolean("docIsFocused", isFocused);
		outState.putLong("sectionId", offId);
		outState.putBoolean("appointmentShowSch", showSch);
		outState.putInt("appointmentDayType", regType);
		outState.putLong("hosAreaId", hosAreaId);
		outState.putLong("clinicId", clinicId);
		outState.putString("clinicDate", clinicDate);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * API 21 added a theme argument to getDrawable; null uses no theme, while older versions fall
	 * back to the one-argument form.
	 */
	@TargetApi(21)
	private Drawable getDrawableByResid(int resid) {
		Drawable result;
		if (Build.VERSION.SDK_INT >= 21) {
			result = getResources().getDrawable(resid, null);
		} else {
			result = getResources().getDrawable(resid);
		}
		return result;
	}
	
	/**
	 * Supplies the filter notice height measured in initLayout.
	 */
	@Override
	public int getNoticeHeight() {
		return noticeHeight;
	}
	
	/**
	 * EventBus delivers this on the main thread by method name. Tab position 1 fades the filter
	 * notice in and any other position fades it out; each branch first cancels a running fade, and
	 * visibility is switched only when the fade ends.
	 */
	public void onEventMainThread(DocExtrTabInitEvent docExtraTabInitEvent) {
		if (docExtraTabInitEvent.getPosition() == 1) {
			if (clinicFilterTvNotice.getVisibility() == View.GONE) {
				ViewPropertyAnimator.animate(clinicFilterTvNotice).cancel();
				ViewPropertyAnimator.animate(clinicFilterTvNotice).alpha(1).setDuration(250)
					.setListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator arg0) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animator arg0) {
							
						}
						
						@Override
						public void onAnimationEnd(Animator arg0) {
							clinicFilterTvNotice.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onAnimationCancel(Animator arg0) {
							
						}
					});
			}
		} else {
			if (clinicFilterTvNotice.getVisibility() == View.VISIBLE) {
				ViewPropertyAnimator.animate(clinicFilterTvNotice).cancel();
				ViewPropertyAnimator.animate(clinicFilterTvNotice).alpha(0).setDuration(250)
					.setListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator arg0) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animator arg0) {
							
						}
						
						@Override
						public void onAnimationEnd(Animator arg0) {
							clinicFilterTvNotice.setVisibility(View.GONE);
						}
						
						@Override
						public void onAnimationCancel(Animator arg0) {
							
						}
					});
			}
		}
	}
	
	/**
	 * Forwards results to the share manager, which exists only once the share button has been
	 * tapped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareContentManager != null) {
			shareContentManager.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * The follow state is refreshed only after the menu exists.
	 */
	@Override
	public void onUserLogin() {
		if (toolbarFollowBtn != null) {
			checkFollowDocStatus();
		}
	}
	
	/**
	 * Logout marks the doctor as not followed locally without asking the server.
	 */
	@Override
	public void onUserLogout() {
		if (toolbarFollowBtn != null) {
			setUnFollowStatus();
		}
	}
	
	@Override
	public void onDestroy() {
		WellebexUserManager.getInstance().unRegister(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Drives the collapsing header: the header's Y ranges from 0, fully open, to
	 * -baseContainerHeight, fully collapsed, and the content container is always moved by the same
	 * amount.
	 */
	CustomTouchFrameLayout.OnInterceptTouchEvent interceptTouchListener = new CustomTouchFrameLayout.OnInterceptTouchEvent() {
		// Direction of the latest move, read by onUp to decide where to snap; null until the first
		// move.
		private CustomTouchFrameLayout.MoveState lastState = null;
		
		// 设置滑动状态
		private void setChildScrollStatus(boolean isDown, boolean able) {
			// Reaches into the child fragments of every visible top-level fragment and tells each
			// visible, user-visible child that implements IFragmentScrollListener whether it may
			// scroll; isDown picks the down or up setter.
			if (fragmentManager != null) {
				for (Fragment parent : fragmentManager.getFragments()) {
					if (parent != null && parent.isVisible()) {
						FragmentManager childFragmentManager = parent.getChildFragmentManager();
						if (childFragmentManager != null && !Handler_Verify.isListTNull(childFragmentManager.getFragments())) {
							for (Fragment children : childFragmentManager.getFragments()) {
								if (children != null && children.isVisible() && children.getUserVisibleHint()
									&& children instanceof IFragmentScrollListener) {
									if (isDown) {
										((IFragmentScrollListener) children).canChildScrollDown(able);// 子view是否能继续、可以向下滑动
									} else {
										((IFragmentScrollListener) children).canChildScrollUp(able);// 子view是否能继续、可以向上滑动
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Returning false lets the child view take the gesture. With baseContainerHeight 144: Y 0
		// moving down gives false and lets children scroll down; Y -144 moving up gives false; Y
		// -60 gives true, so the header moves.
		@Override
		public boolean onIntercept(CustomTouchFrameLayout.MoveState state) {
			/*
			 * 父View 拦截 子View 不拦截
			 */
			boolean result = true;
			float currentY = ViewHelper.getY(docBaseContainer);
			if ((currentY == 0 && state == CustomTouchFrameLayout.MoveState.Down)
				|| (currentY == (-baseContainerHeight) && state == CustomTouchFrameLayout.MoveState.Up)) {
				// 1.如果头部容器在最上部，并且手势向下滑动
				// 2.如果头部容器在最下部，并且手势向上滑动
				if (state == CustomTouchFrameLayout.MoveState.Down) {
					setChildScrollStatus(true, true);
				}
				result = false;
			} else {
				// Outside the two pass-through cases children may not scroll down, so the header
				// takes the drag.
				setChildScrollStatus(true, false);
				if (currentY == (-baseContainerHeight) && state == CustomTouchFrameLayout.MoveState.Down) {
					// 如果头部容器在最下部，向下滑动，则需要检测子view是否在最上部
					result = true;
					if (fragmentManager != null) {
						// break leaves only the inner loop, so the answer comes from the first
						// matching child of the last visible parent that has one; the header
						// expands only when that list reports it is at its top.
						for (Fragment parent : fragmentManager.getFragments()) {
							if (parent != null && parent.isVisible()) {
								FragmentManager childFragmentManager = parent.getChildFragmentManager();
								if (childFragmentManager != null
									&& !Handler_Verify.isListTNull(childFragmentManager.getFragments())) {
									for (Fragment children : childFragmentManager.getFragments()) {
										if (children != null && children.isVisible() && children.getUserVisibleHint()
											&& children instanceof IFragmentScrollListener) {
											result = ((IFragmentScrollListener) children).isScrollTop();
											break;
										}
									}
								}
							}
						}
					}
				} else if (currentY <= 0 && currentY >= -baseContainerHeight) {
					// 如果滑动中，则拦截
					result = true;
				} else {
					// 其他情况不拦截
					result = false;
				}
			}
			return result;
		}
		
		@Override
		public void onDown() {
		}
		
		// Moves the header only inside its range and never past the edge in the drag direction.
		// With baseContainerHeight 144, Y -130 and an upward distance of -30: max(-144, -160)
		// gives -144 and alpha 1. Returns true only when the views moved.
		@Override
		public boolean onMove(CustomTouchFrameLayout.MoveState state, float distance) {
			boolean result = false;
			lastState = state;
			float currentY = ViewHelper.getY(docBaseContainer);
			if (currentY <= 0 && currentY >= -baseContainerHeight) {
				// 在可滑动范围内，且未到达滑动方向的边界时，才滑动
				if ((currentY != 0 || state != CustomTouchFrameLayout.MoveState.Down)
					&& (currentY != (-baseContainerHeight) || state != CustomTouchFrameLayout.MoveState.Up)) {
					float newY = 0;
					if (state == CustomTouchFrameLayout.MoveState.Up) {
						newY = Math.max(-baseContainerHeight, currentY + distance);
					} else {
						newY = Math.min(0, currentY + distance);
					}
					if (getTitleView() != null) {
						// Alpha is the collapsed fraction, so Y -72 of 144 gives 0.5.
						ViewHelper.setAlpha(getTitleView(), Math.abs(newY) / baseContainerHeight);
					}
					ViewHelper.setAlpha(bgToolBarView, Math.abs(newY) / baseContainerHeight);
					ViewHelper.setTranslationY(docBaseContainer, newY);
					ViewHelper.setTranslationY(docExtraContainer, newY);
					result = true;
				}
			}
			return result;
		}
		
		@Override
		public void onUp() {
			// 优化滑动效果
			if (lastState != null) {
				// Snaps to an end so the header does not rest half open. With baseContainerHeight
				// 144, releasing after an upward move between -144 and -28.8 collapses it, e.g.
				// -40 goes to -144; releasing after a downward move between 0 and -115.2 opens it,
				// e.g. -100 goes to 0. Other positions stay where released.
				float currentY = ViewHelper.getY(docBaseContainer);
				if (currentY > -(baseContainerHeight)
					&& currentY < -(1.0f * (baseContainerHeight) / 5)
					&& lastState == CustomTouchFrameLayout.MoveState.Up) {
					ViewPropertyAnimator.animate(docBaseContainer).cancel();
					ViewPropertyAnimator.animate(docExtraContainer).cancel();
					// 如果手势是向上滑动，并且滑动的高度超过头部容器的五分之一，那么就需要把头部容器上滑到顶部
					ViewPropertyAnimator.animate(docBaseContainer).translationY(-baseContainerHeight).setDuration(250).start();
					ViewPropertyAnimator.animate(docExtraContainer).translationY(-baseContainerHeight).setDuration(250).start();
					ViewPropertyAnimator.animate(bgToolBarView).cancel();
					ViewPropertyAnimator.animate(bgToolBarView).alpha(1).setDuration(250).start();
					if (getTitleView() != null) {
						ViewPropertyAnimator.animate(getTitleView()).cancel();
						ViewPropertyAnimator.animate(getTitleView()).alpha(1).setDuration(250).start();
					}
				} else if (currentY < 0 && currentY > -(4.0f * (baseContainerHeight) / 5)
					&& lastState == CustomTouchFrameLayout.MoveState.Down) {
					ViewPropertyAnimator.animate(docBaseContainer).cancel();
					ViewPropertyAnimator.animate(docExtraContainer).cancel();
					// 如果手势是向下滑动，并且滑动的高度超过头部容器的五分之一，那么就需要把头部容器滑回原位
					ViewPropertyAnimator.animate(docBaseContainer).translationY(0).setDuration(250).start();
					ViewPropertyAnimator.animate(docExtraContainer).translationY(0).setDuration(250).start();
					ViewPropertyAnimator.animate(bgToolBarView).cancel();
					ViewPropertyAnimator.animate(bgToolBarView).alpha(0).setDuration(250).start();
					if (getTitleView() != null) {
						ViewPropertyAnimator.animate(getTitleView()).cancel();
						ViewPropertyAnimator.animate(getTitleView()).alpha(0).setDuration(250).start();
					}
				}
			}
		}
	};
}
