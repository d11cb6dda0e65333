/*
 * Shows the pregnancy check reminder screen. On start it fetches the user's pregnancy info and
 * fills in the due date, current week, days left and reminder date, then builds a week spinner
 * from the returned list. Choosing a week shows its check items, notes and reminder, looked up
 * first in an in-memory map by peId, then in the local database, then from the server; a server
 * result is stored in both the map and the database. Two buttons open the due-date and reminder
 * setting screens for a result: a due-date change reloads everything, while a reminder change only
 * updates the stored date and flag. The activity registers for user status changes on creation,
 * closes on logout and unregisters when destroyed.
 */
package com.wellebex.gravida.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.view.CustomSpinnper;
import com.wellebex.bridge.contants.GravidaActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.gravida.v1.entity.db.GravidaWeekDB;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.GravidaRequestManager;
import com.wellebex.netbus.v1.response.gravida.GravidaInfoRes;
import com.wellebex.netbus.v1.response.gravida.GravidaWeekRes;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 孕检提醒主页面
 */
public class GravidaExamineAlertActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private View gravidaBtnSetAlert;
    @InjectView
    private View gravidaIvEddEdit;
    @InjectView
    private View gravidaLlExamDate;
    @InjectView
    private TextView gravidaTvExamDateAlert;
    @InjectView
    private TextView gravidaTvTitleEDD,gravidaTvTitleCurrentWeek,gravidaTvTitleRest;//预产期、现在孕周、还有几天出生
    @InjectView
    private CustomSpinnper gravidaSpnWeek;
    @InjectView
    private View gravidaFlDetail;
    @InjectView
    private TextView gravidaTvDetailItem,gravidaTvDetailReminder,gravidaTvDetailAlert;
    @InjectView
    private View gravidaLlDetailAlert;
    /**
     * Week entries from the last info load; spinner positions are used as indexes into this list,
     * and every reload replaces it.
     */
    private List<GravidaWeekRes> weeks=null;// 孕检提醒列表
    /**
     * Week details keyed by peId, checked before the local database and the server; as a
     * WeakHashMap an entry may drop out once its key is no longer referenced elsewhere, which just
     * sends the next lookup back to the database.
     */
    private Map<Long,GravidaWeekRes> weeksCache=new WeakHashMap<Long,GravidaWeekRes>();// 孕检提醒列表 peId

    /**
     * Index of the current week in weeks as sent by the server, or -1 when it sent none.
     */
    private int currentIndex;

    /**
     * These three values are kept so the setting buttons can hand them to the next screen;
     * strRemindDate and isRemind are also overwritten by the reminder screen's result.
     */
    private String strExpectDate;// 预产期转换日期
    private String strRemindDate;// 检查提醒日期
    private Integer isRemind;// 是否开启孕检提醒: 1 开启；0 关闭

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_gravida_examine_alert_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Registration lets onUserLogout close this screen; onDestroy undoes it.
        WellebexUserManager.getInstance().register(this);

        initWholeView();
        gravidaBtnSetAlert.setOnClickListener(btnClickListener);
        gravidaIvEddEdit.setOnClickListener(btnClickListener);
        loadGravidaInfo();
    }

    /**
     * 获取孕检信息
     */
    private void loadGravidaInfo(){
        // The progress indicator is ended on both the success and the failure path.
        this.startProgress();
        GravidaRequestManager.getGravidaInfo(this, new IHttpRequestListener<GravidaInfoRes>() {
            @Override
            public void onSuccess(GravidaInfoRes data, List<GravidaInfoRes> dataList, String html) {
                endProgress();
                // 数据加载成功
                if (data != null) {
                    // 正常数据
                    setViewByStatus(SUCCESS_VIEW);
                    // A null body is treated as empty data, not as a failure.
                    initViewData(data);// 初始化数据
                } else {
                    // 空页面
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // The fail view retries the whole load on each click.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        loadGravidaInfo();
                    }
                });
            }
        });
    }

    /**
     * 设置数据
     * @param data
     */
    private void initViewData(GravidaInfoRes data){
        // These values are remembered for the buttons and the result handler, not only shown.
        strExpectDate = data.getExpectDate();
        strRemindDate = data.getRemindDate();
        isRemind = data.getIsRemind();

        gravidaTvTitleEDD.setText(strExpectDate);
        gravidaTvTitleCurrentWeek.setText(data.getCurrentWeek());
        try {
            // A missing count is sent into the catch so the field is cleared; for example a count
            // of 12 shows "12" followed by the days resource text, while null shows an empty text.
            if (data.getBirthNum() == null)
                throw new NullPointerException();

            gravidaTvTitleRest.setText(data.getBirthNum() + getString(R.string.wellebex_gravida_date_days).toString());
        } catch (Exception e) {
            gravidaTvTitleRest.setText("");
        }

        // Hides the reminder row when no date is set.
        setExamDate(strRemindDate);

        weeks=data.getList();
        // The detail panel and spinner are set up only when a week list came back; otherwise the
        // whole panel is hidden.
        if(!Handler_Verify.isListTNull(weeks)) {
            gravidaFlDetail.setVisibility(View.VISIBLE);
            // 初始化Spinner
            initSpinner(weeks);

            // A missing index becomes -1, which makes weeks.get throw below; the exception is
            // swallowed and res stays null, and the same happens for any index past the end of the
            // list.
            currentIndex = data.getCurrentWeekIndex() != null ? data.getCurrentWeekIndex() : -1;
            GravidaWeekRes res = null;
            try {
                res = weeks.get(currentIndex);
            } catch (Exception e) {
            }
            // With no matching week the detail fields are blanked rather than keeping text from an
            // earlier load.
            if (res != null) {
                // The first week's detail comes straight from the info response, not from the
                // cache, the database or a detail request.
                gravidaSpnWeek.setText(res.getTitle());
                setWeekDetail(res.getExamineItem(), res.getAttention(), res.getIntimateRemind());
            } else {
                setWeekDetail("", "", "");
            }
        } else{
            gravidaFlDetail.setVisibility(View.GONE);// 数据为空时，不显示
        }
    }

    /**
     * 初始化Spinner
     * @param weekList
     */
    private void initSpinner(List<GravidaWeekRes> weekList){
        gravidaSpnWeek.setShowListDown(true);
        gravidaSpnWeek.setShowWholeWidth(true);
        gravidaSpnWeek.setAnimeArrow(true);

        // Labels come from GravidaInfoRes.parseData, while a click position is used directly as an
        // index into weeks, so both are expected in the same order.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.wellebex_item_gravida_filter_spinner_v1, GravidaInfoRes.parseData(weekList));

        gravidaSpnWeek.setAdapter(adapter);
        gravidaSpnWeek.setOnItemClickListener(new CustomSpinnper.OnItemSeletedListener() {
            @Override
            public void onItemSeleted(AdapterView<?> adapterView, View view, int i, long l) {
                GravidaWeekRes res=null;
                // An out-of-range position leaves res null and the click does nothing.
                try {
                    res = weeks.get(i);
                }catch(Exception e){
                }
                if(res!=null){
                    // A week without a peId is ignored inside loadWeekDetailBySelect.
                    loadWeekDetailBySelect(res.getPeId(), i);
                }
            }
        });
    }

    /** 点击孕周查看详情 */
    private void loadWeekDetailBySelect(final Long peId, final int position){
        // Lookup order is memory map, then local database, then server; each hit shows the detail
        // at once.
        if(peId!=null){
            GravidaWeekRes week= weeksCache.get(peId);
            if(week!=null){
                setWeekDetail(week.getExamineItem(), week.getAttention(), week.getIntimateRemind());
            } else{
                // 缓存中没有，从本地数据库取
                week = getWeekRecordLocalDB(peId);
                if(week!=null){
                    // A database hit is copied into the map so the next pick of this week skips
                    // the query.
                    weeksCache.put(peId, week);
                    setWeekDetail(week.getExamineItem(), week.getAttention(), week.getIntimateRemind());
                } else {
                    // 从网络中取，缓存中、本地数据库都没有
                    this.showProgressDialog(this);
                    // The request uses the selected peId, but the response is cached and saved
                    // under the peId it carries itself.
                    GravidaRequestManager.getGravidaExamDetail(this, peId, new IHttpRequestListener<GravidaWeekRes>() {
                        @Override
                        public void onSuccess(GravidaWeekRes data, List<GravidaWeekRes> dataList, String html) {
                            cancelProgressDialog();
                            // 各项检查
                            if (data != null) {
                                setWeekDetail(data.getExamineItem(), data.getAttention(), data.getIntimateRemind());
                                // 缓存数据，本地数据库保存
                                Long cacheId = data.getPeId();
                                if (cacheId != null) {
                                    // The map is written only when it has no entry, and
                                    // saveWeekInfo checks the database itself, so repeated fetches
                                    // of one week add no duplicate rows.
                                    if (weeksCache.get(cacheId) == null)
                                        weeksCache.put(cacheId, data);
                                    saveWeekInfo(cacheId, data);
                                }
                            } else {
                                // An empty body clears the detail panel.
                                setWeekDetail("","","");
                            }
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            // On failure only the dialog is closed; the detail panel keeps what it
                            // showed before.
                            cancelProgressDialog();
                        }
                    });
                }
            }
        }
    }

    /**
     * 设置检查提醒
     */
    private void setExamDate(String strRemindDate){
        if(Handler_String.isBlank(strRemindDate)){
            gravidaLlExamDate.setVisibility(View.GONE);
        } else{
            gravidaLlExamDate.setVisibility(View.VISIBLE);
            gravidaTvExamDateAlert.setText(strRemindDate);
        }
    }

    /**
     * 设置孕周的详情
     * @param examineItem 各项检查
     * @param attention 检查须知
     * @param intimateRemind 细心提醒
     */
    private void setWeekDetail(String examineItem,String attention ,String intimateRemind){
        this.gravidaTvDetailItem.setText(examineItem);
        this.gravidaTvDetailReminder.setText(attention);
        // The reminder box and its text are shown only for non-blank text; blank text also clears
        // the view so no earlier value remains.
        if(!Handler_String.isBlank(intimateRemind)){
            this.gravidaLlDetailAlert.setVisibility(View.VISIBLE);
            this.gravidaTvDetailAlert.setVisibility(View.VISIBLE);
            this.gravidaTvDetailAlert.setText(intimateRemind);
        } else{
            this.gravidaLlDetailAlert.setVisibility(View.GONE);
            this.gravidaTvDetailAlert.setVisibility(View.GONE);
            this.gravidaTvDetailAlert.setText("");
        }
    }

    /**
     * Shared by both buttons and dispatched by view id; the request codes 1002 and 1001 used here
     * are the ones onActivityResult checks.
     */
    private OnClickEffectiveListener btnClickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View view) {
            if(view.getId() == R.id.gravidaIvEddEdit){
                // 预产期日期编辑
                BaseJSONObject params = new BaseJSONObject();
                params.put("eddSetValue", strExpectDate);
                // Tells the due-date screen that a date already exists, along with its current
                // value.
                params.put("eddSettedFlag", true);
                openNewActivityForResult(GravidaActionContants.ACTION_GRAVIDA_EDD_SETTING_V1.val(), 1002,params);
            } else if(view.getId() == R.id.gravidaBtnSetAlert){
                // 设置、取消提醒
                BaseJSONObject params=new BaseJSONObject();
                params.put("eddSetValue", strExpectDate);
                params.put("examDateValue", strRemindDate);
                params.put("isRemind",isRemind);// 是否开启孕检提醒: 1 开启；0 关闭
                openNewActivityForResult(GravidaActionContants.ACTION_GRAVIDA_ALERT_SETTING_V1.val(), 1001, params);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A changed due date affects the weeks and reminder shown, so the full info is fetched
        // again.
        if(requestCode == 1002 && resultCode == RESULT_OK){
            // 重新加载数据
            loadGravidaInfo();
        } else if(requestCode == 1001 && resultCode == RESULT_OK && intent!=null){
            // 设置、取消完成后，会回传检查提醒日期以及是否开启孕检提醒标识
            strRemindDate = intent.getStringExtra("examAlertSetValue");
            // Falls back to 0 (off) when the reminder screen sends no flag; a result with no
            // intent is ignored.
            isRemind = intent.getIntExtra("isRemind", 0);
            setExamDate(strRemindDate);
        }
    }

    /** 从本地数据库查询孕周记录 */
    private GravidaWeekDB getWeekRecordLocalDB(Long peId){
        // Picks the first stored row whose peId matches; callers treat a null result as not
        // stored.
        Selector sl = Selector.from(GravidaWeekDB.class);
        sl.where("peId", "=", peId);
        return (GravidaWeekDB) Ioc.getIoc().getDb().findFirst(sl);
    }

    /** 保存数据到数据库 */
    private void saveWeekInfo(Long peId, GravidaWeekRes week){
        // Inserts only when no row exists for this peId, so this path keeps at most one row per
        // week.
        if(getWeekRecordLocalDB(peId) == null){
            GravidaWeekDB db = new GravidaWeekDB(week);
            Ioc.getIoc().getDb().save(db);
        }
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // A logout closes this screen, while a login needs no action here.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy pairs with the register call in initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
