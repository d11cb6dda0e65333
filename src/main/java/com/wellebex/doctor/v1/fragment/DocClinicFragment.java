/*
 * Shows one appointment tab for a doctor's clinic schedule. It reads its arguments at layout time
 * and waits for a tab event with a matching position. It then chains requests in a fixed order:
 * hospital areas (only when an area id was passed), then clinic dates, then the doctor's clinic
 * list. Success fills the date and clinic spinners, resolves the selected date and clinic into
 * shared fields, and attaches the schedule child fragment with them. Later spinner choices are
 * posted as EventBus events instead of reloading here.
 */
package com.wellebex.doctor.v1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.CustomSpinnper;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.doctor.v1.entity.HosClinicDateEntity;
import com.wellebex.doctor.v1.event.ClinicChangeEvent;
import com.wellebex.doctor.v1.event.ClinicDateSelectEvent;
import com.wellebex.doctor.v1.event.DocClinicLoadEvent;
import com.wellebex.doctor.v1.event.DocExtrTabInitEvent;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosAreaListRes;
import com.wellebex.netbus.v1.response.hos.HosClinicDateRes;
import com.wellebex.netbus.v1.response.hos.HosClinicListRes;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约--(医生Id)--出诊Fragment
 * */
public class DocClinicFragment extends WellebexBaseFragment{
	/**
	 * Hidden until a successful load reaches the end of doSuccessEvent, which makes it visible.
	 */
	@InjectView
	private View docClinicSpnContainer;//包含出诊列表布局
	@InjectView
	private CustomSpinnper docClinicSpnDate;//出诊日期选择框
	@InjectView
	private View docClinicDevideClinic;//包含出诊列表布局的分割线
	@InjectView
	private CustomSpinnper docClinicSpnClinic;//医院区域及门诊选择框
	private FragmentManager fragmentManager;
	/**
	 * Stays -1 when the argument is missing, which makes getInitData fail so no tab event ever
	 * starts loading.
	 */
	private int position = -1;//选项卡位置
	/**
	 * Set once on the first matching tab event, so later events for the same tab do not reload;
	 * retries go straight to initExtraData.
	 */
	private boolean isInited = false;//是否已加载过数据
	private boolean isDataInited = false;//参数是否被初始化
	private long docId;//医生ID
	private long hosAreaId;//用户在页面上选择的医院地区Id或可能是用户在全部门诊选项卡下选择的具体门诊的医院地区Id
	private String hosDistName;//医院地区名称
	private long clinicId;//用户在页面上选择的门诊Id或可能是用户在全部门诊选项卡下选择的具体门诊Id
	private String clinicName;//门诊名称
	private String clinicDate;//用户在页面上选择的日期或选中当天的日期
	private long offId;//出诊id(科室或父级科室Id)
	//此项若为“1”则为按天预约,显示日期选择器;其他值则为分时预约,隐藏日期选择器
	private int regType = -1;
	/**
	 * Only its size is read: more than one entry marks a multi-area hospital. It stays null when
	 * no area request was made.
	 */
	private List<HosAreaListRes> hosAreaList = null;
	private HosClinicDateRes hosClinicDate = null;
	/**
	 * With day-based booking, index 0 is an added "all" entry whose value is null.
	 */
	private List<HosClinicDateEntity> clinicDateList = null;
	/**
	 * With more than one clinic, index 0 is an added entry with department and area ids of 0.
	 */
	private List<HosClinicListRes> clinicList = null;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_doc_clinic_v1;
	}
	
	@Override
	protected void initLayout() {
		// Paired with unregister in onDestroy; the tab and loading events below arrive only while
		// registered.
		EventBus.getDefault().register(this);
		//初始化
		initWholeView();
		// Runs after the views are set up; the result gates loading in the tab event handler.
		isDataInited = getInitData();
	}
	
	/**
	 * 获取参数
	 * 返回值为true则表示成功
	 * */
	private boolean getInitData() {
		Bundle bundle = getArguments();
		if(bundle != null) {
			// Only position and regType have a -1 default that fails validation. A missing docId
			// becomes 0, which later takes the single-clinic path with no request.
			position = bundle.getInt("docExtraTabPosition", -1);
			docId = bundle.getLong("docId", 0L);
			offId = bundle.getLong("sectionId", 0L);
			hosAreaId = bundle.getLong("hosAreaId", 0L);
			hosDistName = bundle.getString("hosAreaName");
			clinicId = bundle.getLong("clinicId", 0L);
			clinicName = bundle.getString("clinicName");
			clinicDate = bundle.getString("clinicDate");
			regType = bundle.getInt("appointmentDayType", -1);
			if(position != -1 && regType != -1) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 要在参数初始化后
	 * */
	private void initExtraData() {
		// Every path from here ends the progress, either in doSuccessEvent, doFailEvent or the
		// empty-view branch.
		startProgress();
		if(hosAreaId == 0) {
			//若未存在hosAreaId，则直接加载出诊日期
			loadClinicDateList();
		} else {
			//若存在hosAreaId，先加载hosDistList，且此处的hosDistList不用于显示，仅用于判断是否是多区域
			loadHosAreaList();
		}
	}
	
	
	/**
	 * 以下请求是保证按顺序执行
	 * 若hosAreaId存在，先加载hosDistList，且此处的hosDistList不用于显示，仅用于判断是否是多区域
	 * */
	private void loadHosAreaList() {
		HosRequestManager.getHosAreaListRes(mParent, new IHttpRequestListener<HosAreaListRes>() {
			@Override
			public void onSuccess(HosAreaListRes data, List<HosAreaListRes> dataList, String html) {
				// The list is stored even if null, and loading continues either way.
				hosAreaList = dataList;
				loadClinicDateList();
			}
			
			@Override
			public void onFail(String kind, String errMsg) {
				doFailEvent();
			}
		});
	}
	
	/**
	 * 先获取hosClinicDate，成功后再加载门诊列表
	 * */
	private void loadClinicDateList() {
		HosRequestManager.getClinicDateListRes(mParent, new IHttpRequestListener<HosClinicDateRes>() {
			@Override
			public void onSuccess(HosClinicDateRes data, List<HosClinicDateRes> dataList, String html) {
				// A successful call with no body is treated like a failed request.
				if(data == null) {
					doFailEvent();
				} else {
					hosClinicDate = data;
					loadClinicDeptList();
				}
			}
			
			@Override
			public void onFail(String kind, String errMsg) {
				doFailEvent();
			}
		});
	}
	
	
	/**
	 * 必须是拿到hosClinicDate后执行此方法
	 * */
	private void loadClinicDeptList() {
		// With no doctor, the passed clinic becomes the only option, so the spinner is later made
		// static.
		if(docId == 0) {
			//若无docId，则以传入的门诊作为唯一选项
			clinicList = new ArrayList<HosClinicListRes>();
			clinicList.add(new HosClinicListRes(clinicId, clinicName, hosAreaId, hosDistName));
			doSuccessEvent();
		} else {
			//若有，则加载该医生的门诊列表
			HosRequestManager.getDocClinicListRes(mParent, docId, null, new IHttpRequestListener<HosClinicListRes>() {

				@Override
				public void onSuccess(HosClinicListRes data, List<HosClinicListRes> dataList, String html) {
					// An empty clinic list shows the empty view instead of the spinners, with a
					// hint chosen by area count.
					if(Handler_Verify.isListTNull(dataList)) {
						//无数据则显示空页面
						endProgress();
						String emptyStr;
						// hosAreaList is null when hosAreaId was 0, so that case always gets the
						// single-area hint.
						if(hosAreaList!=null&&hosAreaList.size()>1){
							emptyStr = getString(R.string.wellebex_doc_sch_multiple_area_no_data_hint);
						}else{
							emptyStr = getString(R.string.wellebex_doc_sch_single_area_no_data_hint);
						}
						SpannableStringBuilder ssb = new SpannableStringBuilder(emptyStr);
						// Text after the first newline is styled smaller and lighter. For "A\nB",
						// wrapIndex is 1, so both spans cover index 2 up to 3, only "B".
						int wrapIndex = emptyStr.indexOf("\n");
						if(wrapIndex>=0){
							getEmptyTextView().setLineSpacing(getResources().getDimensionPixelOffset(R.dimen.wellebex_dimen_middle_spacing), 1);
							ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_54_black));
							// EXCLUSIVE_INCLUSIVE lets text appended at the end inherit the span.
							ssb.setSpan(textColorSpan, wrapIndex+1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_text));
							ssb.setSpan(textSizeSpan, wrapIndex+1, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						}
						getEmptyTextView().setText(ssb);
						setViewByStatus(EMPTY_VIEW);
					} else {
						//可以则将拿到的科室list传到相关与其List，并显示正确的首次选中门诊
						clinicList = dataList;
						doSuccessEvent();
					}
				}
				
				@Override
				public void onFail(String kind, String errMsg) {
					doFailEvent();
				}
			});
		}
	}
	
	/**
	 * 任一请求失败时执行此方法
	 * */
	private void doFailEvent() {
		endProgress();
		// Retry reruns the whole chain from initExtraData, including the area request when an area
		// id is set.
		setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View view) {
				initExtraData();
			}
		});
	}
	
	/**
	 * 所有请求都成功时执行此方法
	 * */
	private void doSuccessEvent() {
		endProgress();
		setViewByStatus(SUCCESS_VIEW);
		//填充相应的UI
		if(regType == 1) {
			// Parsed dates are followed by prepending the "all" entry, so adapter positions match
			// list indices.
			clinicDateList = HosClinicDateEntity.parseData(hosClinicDate, false);
			clinicDateList.add(0, new HosClinicDateEntity(null, getString(R.string.wellebex_clinic_data_dialog_all_section)));
			// Keeps a passed date only if some entry carries it. Otherwise the last index falls
			// back to entry 0, making clinicDate null. For three entries with no match: i=0 has a
			// null value, i=1 misses, and i=2 is last, so index 0 is chosen.
			if(clinicDate != null) {
				for (int i = 0; i < clinicDateList.size(); i++) {
					if(clinicDateList.get(i).getValue() != null && clinicDate.equals(clinicDateList.get(i).getValue())) {
						clinicDate = clinicDateList.get(i).getValue();
						docClinicSpnDate.setText(clinicDateList.get(i).getTxt());
						break;
					} else if(i == clinicDateList.size() - 1) {
						//找不到选中的日期，默认为第一项
						clinicDate = clinicDateList.get(0).getValue();
						docClinicSpnDate.setText(clinicDateList.get(0).getTxt());
						break;
					}
				}
			} else {
				clinicDate = clinicDateList.get(0).getValue();
				docClinicSpnDate.setText(clinicDateList.get(0).getTxt());
			}
			//设置日期下拉框的最大高度
			docClinicSpnDate.setShowListDown(true);
			docClinicSpnDate.setShowWholeWidth(true);
			docClinicSpnDate.setAnimeArrow(true);
			// Caps the list at screen width divided by 2.2; on a 1080 px wide screen that is 490
			// px after truncation.
			docClinicSpnDate.setListMaxHeight((int)(PixValue.width()/2.2));
			docClinicSpnDate.setAdapter(new ArrayAdapter<String>(mParent, R.layout.wellebex_item_doc_filter_spinner_v1, HosClinicDateEntity.parseData(clinicDateList)));
			docClinicSpnDate.setOnItemClickListener(new CustomSpinnper.OnItemSeletedListener() {
				@Override
				public void onItemSeleted(AdapterView<?> parent, View view, int position, long id) {
					if(position >= 0 && position < clinicDateList.size() && clinicDateList.get(position) != null) {
						// Null-safe comparison, so an event is posted only on a real change.
						// Choosing "all" after a date posts a null date.
						if(clinicDate == null ? clinicDateList.get(position).getValue() != null : !clinicDate.equals(clinicDateList.get(position).getValue())) {
							clinicDate = clinicDateList.get(position).getValue();
							EventBus.getDefault().post(new ClinicDateSelectEvent(clinicDate));
						}
					}
				}
			});
		} else {//分时预约不显示日期选择框
			// Time-slot booking always uses today's date, taken from the server's "now", or from
			// the device clock if building it from the server value throws.
			String dateShowStr = null;
			Handler_Time nowDate = null;
			try {
				nowDate = Handler_Time.getInstance(hosClinicDate.getNow());
			} catch (Exception e) {
				nowDate = Handler_Time.getInstance(System.currentTimeMillis());
			} finally {
				if(nowDate != null) {
					clinicDate = nowDate.getYYYYMMDD();
					// The label joins the month, day and weekday strings, e.g. month "03", day
					// "05" and weekday give "03-05 " plus the weekday.
					dateShowStr = new StringBuffer().append(nowDate.getMonthStr()).append("-").append(nowDate.getDayStr()).append(" ").append(nowDate.getDayOfWeekStr()).toString();
				}
				docClinicSpnDate.setText(dateShowStr);
				docClinicSpnDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				docClinicSpnDate.setOnClickListener(null);
			}
			// The date spinner and its divider are hidden together, leaving only the clinic
			// spinner.
			docClinicSpnDate.setVisibility(View.GONE);
			docClinicDevideClinic.setVisibility(View.GONE);
		}
		// A single clinic gets no "all" entry. Its ids become the selection, with null ids stored
		// as 0, and the spinner is made non-clickable.
		if(clinicList.size() == 1) {
			//若只有一个科室选项，则不可点击
			hosAreaId = clinicList.get(0).getHosDistId() == null ? 0 : clinicList.get(0).getHosDistId();
			clinicId = clinicList.get(0).getDeptId() == null ? 0 : clinicList.get(0).getDeptId();
			docClinicSpnClinic.setText(HosClinicListRes.getAreaClinicName(clinicList.get(0)));
			docClinicSpnClinic.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			docClinicSpnClinic.setOnClickListener(null);
		} else {
			//若有多个，则要增加一个全部门诊，因为全部门诊对后续设置的影响不在此处，所以后续设置的点击事件和方法放到条形框的位置加入
			clinicList.add(0, new HosClinicListRes((long)0, "\u5168\u90e8\u95e8\u8bca", (long)0, null));
			// With clinicId 0 there is no preselection: the spinner text is not set here, and
			// hosAreaId keeps its argument value.
			if(clinicId != 0) {
				for (int i = 0; i < clinicList.size(); i++) {
					// Matches the passed clinic by department id. If nothing matches, the last
					// index falls back to entry 0, setting both ids to 0.
					if(clinicList.get(i).getDeptId() != null && clinicList.get(i).getDeptId() == clinicId) {
						hosAreaId = clinicList.get(i).getHosDistId() == null ? 0 : clinicList.get(i).getHosDistId();;
						clinicId = clinicList.get(i).getDeptId();
						docClinicSpnClinic.setText(HosClinicListRes.getAreaClinicName(clinicList.get(i)));
						break;
					} else if(i == clinicList.size() -1) {
						//找不到传入的门诊，默认为第一项
						hosAreaId = clinicList.get(0).getHosDistId() == null ? 0 : clinicList.get(0).getHosDistId();
						clinicId = clinicList.get(0).getDeptId() == null ? 0 : clinicList.get(0).getDeptId();
						docClinicSpnClinic.setText(HosClinicListRes.getAreaClinicName(clinicList.get(0)));
						break;
					}
				}
			}
			//设置门诊下拉框的最大高度
			docClinicSpnClinic.setShowListDown(true);
			docClinicSpnClinic.setShowWholeWidth(true);
			docClinicSpnClinic.setAnimeArrow(true);
			docClinicSpnClinic.setListMaxHeight((int)(PixValue.width()/2.2));
			docClinicSpnClinic.setAdapter(new ArrayAdapter<String>(mParent, R.layout.wellebex_item_doc_filter_spinner_v1, HosClinicListRes.parseData(clinicList)));
			docClinicSpnClinic.setOnItemClickListener(new CustomSpinnper.OnItemSeletedListener() {
				@Override
				public void onItemSeleted(AdapterView<?> parent, View view, int position, long id) {
					// Ignores entries with null department ids and reselection of the current
					// clinic. Picking "all" posts ids 0 and 0.
					if(position >= 0 && position < clinicList.size() && clinicList.get(position) != null
							&& clinicList.get(position).getDeptId() != null && clinicId != clinicList.get(position).getDeptId()) {
						hosAreaId = clinicList.get(position).getHosDistId() == null ? 0 : clinicList.get(position).getHosDistId();
						clinicId = clinicList.get(position).getDeptId();
						//需要将当前clinicId和hosId等传入，主要是防止将全部门诊误传
						EventBus.getDefault().post(new ClinicChangeEvent(clinicId, hosAreaId));
					}
				}
			});
		}
		//让整个科室选择框和日期选择框展示
		docClinicSpnContainer.setVisibility(View.VISIBLE);
		// Runs last so the child fragment receives the date and ids resolved above.
		loadDocSchFragment();
	}

	/**
	 * 加载展示号源的fragment
	 * */
	private void loadDocSchFragment() {
		Bundle bundle = new Bundle();
		bundle.putLong("docId", docId);
		bundle.putLong("sectionId", offId);
		bundle.putLong("hosAreaId", hosAreaId);
		bundle.putLong("clinicId", clinicId);
		bundle.putString("clinicDate", clinicDate);
		bundle.putInt("appointmentDayType", regType);
		// Passes the same multi-area rule used for the empty-view hint.
		bundle.putBoolean("hosAreaIsMultiple", hosAreaList!=null&&hosAreaList.size()>1);
		initFragment(R.id.docSchFrameLayout, R.string.wellebex_doc_sch_fragment, bundle);
	}
	
	/**
	 * 加载fragment
	 * @param frameId fragment存放的布局资源Id
	 * @param resId fragment类名的字符串资源Id
	 * @param bundle 要传递的数据
	 * */
	private void initFragment(int frameId, int resId, Bundle bundle) {
		// Any exception, for example a class name that cannot be instantiated, ends the method
		// without attaching a fragment.
		try {
			String className = getResources().getString(resId);
			if(fragmentManager == null) {
				fragmentManager = getFragmentManager();
			}
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.wellebex_anim_fade_in, R.anim.wellebex_anim_fade_out);
			// The class name comes from a string resource and is created reflectively, so it needs
			// a public no-argument constructor.
			Fragment fragment = (Fragment) Class.forName(className).newInstance();
			if (bundle != null) {
				fragment.setArguments(bundle);
			}
			// 已添加则显示，否则添加
			if (fragment.isAdded()) {
				fragmentTransaction.show(fragment);
			} else {
				fragmentTransaction.add(frameId, fragment);
			}
			// Allowing state loss keeps the commit from throwing when it runs after the activity
			// state has been saved.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 选项卡切换事件
	 * */
	public void onEventMainThread(DocExtrTabInitEvent docExtraTabInitEvent) {
		// Loads only for this tab's position, only once, and only when the arguments passed
		// validation.
		if(docExtraTabInitEvent.getPosition() == position && !isInited && isDataInited) {
			isInited = true;
			initExtraData();
		}
	}
	
	/**
	 * 正在加载事件，加载中禁用选择框
	 * */
	public void onEventMainThread(DocClinicLoadEvent docClinicLoadEvent) {
		// Both spinners are disabled while the schedule reports loading and re-enabled when it
		// stops.
		docClinicSpnClinic.setEnabled(!docClinicLoadEvent.isLoading());
		docClinicSpnDate.setEnabled(!docClinicLoadEvent.isLoading());
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
