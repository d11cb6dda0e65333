/*
 * Lets the user pick diseases for one family member's history and stores that choice as a JSON
 * array on a disease record, saved locally and, when a narrate id is passed, first sent to the
 * server. initLayout reads the intent extras, loads any stored record and its earlier picks into
 * the grid of selections, then fetches the common disease list and, only after that succeeds, the
 * full list, which is grouped into sections for the pinned-header list. Tapping a list row adds a
 * copy to the shared selection list, and tapping a grid cell removes it. Submitting, or confirming
 * on back, serializes that list into the record and then either saves it locally or calls the add
 * or update request before saving.
 */
package com.wellebex.diseasedatabase.v1.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Hanzi;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.diseasedatabase.v1.adapter.SicknessListItemAdapter;
import com.wellebex.diseasedatabase.v1.entity.db.NarrateSicknessShowResultDB;
import com.wellebex.diseasedatabase.v1.util.DiseaseDatabaseUtil;
import com.wellebex.diseasedatabase.v1.viewholder.FamilySelecteSicknessViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.DiseasedatabaseRequestManager;
import com.wellebex.netbus.v1.response.diseasedatabase.CommonSicknessRes;
import com.wellebex.netbus.v1.response.diseasedatabase.NarrateSicknessShowRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.pinnedheaderlistview.PinnedHeaderAndIndexListView;
import com.wellebex.ui.pinnedheaderlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * 添加家族病史
 */
public class FamilySicknessSelectListActivity extends WellebexBaseActivity implements IUserStatusListener {
    /**
     * 已选择的疾病列表
     */
    @InjectView
    private GridView hasSelectedGridView;
    /**
     * 已选择的疾病列表容器
     */
    @InjectView
    private LinearLayout hasSelectedLL;
    /**
     * 疾病列表
     */
    @InjectView
    private PinnedHeaderAndIndexListView sicknessListResultLv;
    /**
     * 关联病历：叙述Id
     */
    private Long narrateId;
    /**
     * 关联病历：病人Id
     */
    private Long patId;
    /**
     * 本地疾病Id
     */
    private Integer localId;
    /**
     * 退出确认框
     */
    private MaterialDialog backConfirmDialog;
    /**
     * 编辑后的家族疾病数据
     */
    private String currFamilySickness;
    /**
     * 本地已存数据
     */
    private NarrateSicknessShowResultDB narrateSicknessShowRes;
    /**
     * 提交前的家族疾病数据
     */
    private String submittedMemberSickness;
    /**
     * 传入的家庭关系
     */
    private String familyMember;
    /**
     * 标题栏
     */
    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * 疾病列表数据
     */
    private Map<String, List<CommonSicknessRes>> sicknessMap = new LinkedHashMap<String, List<CommonSicknessRes>>();
    /**
     * 选择的疾病数据
     */
    private List<CommonSicknessRes> commonSicknessResList = null;
    //Listview 适配器
    private SicknessListItemAdapter mAdapter;
    //Gridview适配器
    private ListViewDataAdapter<CommonSicknessRes> mGridViewAdapter;
    //ui线程
    private Handler uiHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_sicknesslist_select_v1;
    }

    @Override
    protected void initLayout() {
        // Registers with the user manager so that a logout closes this screen; onDestroy
        // unregisters, so the two calls must stay paired.
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        initWholeView(R.id.sicknessListResultLv);
        // When getBundledata returns false nothing below runs: no back confirmation mode, no
        // listeners, no data loading and no requests.
        if (getBundledata()) {
            //设置退出逻辑
            setBackAwayMode(BackAwayContants.Confirm);
            //初始化控件
            initViewListener();
            //初始数据
            initDatas();
            //获取常见疾病列表
            getCommonSicknessList();
        }
    }

    /**
     * 取得bundle数据
     *
     * @return true 取值成功 false 取值失败
     */
    private boolean getBundledata() {
        // Each extra is read with -222 as the "not passed" marker, and that marker is mapped to
        // null, so narrateId, patId and localId stay null when the caller omits them. The method
        // returns true whenever an intent exists, even if every extra is missing.
        boolean success = false;
        Intent mIntent = getIntent();
        if (mIntent != null) {
            long narrateIdTemp = mIntent.getLongExtra("narrateId", -222);
            long patIdTemp = mIntent.getLongExtra("patId", -222);
            int localIdTemp = mIntent.getIntExtra("localId", -222);
            familyMember = mIntent.getStringExtra("familyMember");
            narrateId = narrateIdTemp == -222 ? null : narrateIdTemp;
            patId = patIdTemp == -222 ? null : patIdTemp;
            localId = localIdTemp == -222 ? null : localIdTemp;
            success = true;
        }
        return success;
    }

    /**
     * 初始数据
     */
    private void initDatas() {
        // The stored record is loaded only once, by localId; with no localId the else branch below
        // builds a fresh record.
        if (narrateSicknessShowRes == null && localId != null) {
            narrateSicknessShowRes = DiseaseDatabaseUtil.getDiseaseForId(localId);
        }
        // memberSickness holds a JSON array of CommonSicknessRes. A parse error is only logged and
        // leaves commonSicknessResList as it was (null on first load), so the selection grid stays
        // hidden.
        if (narrateSicknessShowRes != null && !Handler_String.isBlank(narrateSicknessShowRes.getMemberSickness())) {
            String memberSickness = narrateSicknessShowRes.getMemberSickness();
            try {
                commonSicknessResList = JSON.parseArray(memberSickness, CommonSicknessRes.class);
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }
            if (!Handler_Verify.isListTNull(commonSicknessResList)) {
                hasSelectedLL.setVisibility(View.VISIBLE);
                setGridViewAdapter();
            } else {
                hasSelectedLL.setVisibility(View.GONE);
            }
        } else {
            // Reached when no record was found, and also when a stored record has a blank
            // memberSickness, in which case the loaded record is replaced by this new one carrying
            // type 3 and the passed familyMember.
            narrateSicknessShowRes = new NarrateSicknessShowResultDB();
            narrateSicknessShowRes.setSicknessType(Integer.parseInt("3"));
            narrateSicknessShowRes.setFamilyMember(familyMember);
        }
    }

    /**
     * 初始化界面绑定事件
     */
    private void initViewListener() {
        //添加Menu
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_submit);
        // 设置菜单监听
        wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the submit item triggers saving; returning false leaves the menu event
                // unconsumed.
                if (menuItem.getItemId() == R.id.toolbarSubmitBtn) {
                    submitSicknessInfo();
                }
                return false;
            }
        });
        hasSelectedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position equals the list index because the adapter is always refreshed
                // from this same list. When the last entry is removed the container is just
                // hidden, without refreshing the adapter.
                commonSicknessResList.remove(position);
                if (commonSicknessResList.size() > 0) {
                    setGridViewAdapter();
                } else {
                    hasSelectedLL.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 配置GridView适配器
     */
    private void setGridViewAdapter() {
        //如果Gridview适配器为空，实例化适配器，设置每项显示的ViewHolder，绑定Gridview
        if (mGridViewAdapter == null) {
            // The adapter and its view-holder factory are created on the first call only; later
            // calls just push the current selection list into it.
            mGridViewAdapter = new ListViewDataAdapter<>();
            mGridViewAdapter.setViewHolderCreator(new ViewHolderCreator<CommonSicknessRes>() {
                @Override
                public ViewHolderBase<CommonSicknessRes> createViewHolder(int position) {
                    return new FamilySelecteSicknessViewHolder();
                }
            });
            hasSelectedGridView.setAdapter(mGridViewAdapter);
        }
        mGridViewAdapter.refreshDataList(commonSicknessResList);
        if (mGridViewAdapter.getCount() > 0) {
            //测量每项的高度
            View listItem = mGridViewAdapter.getView(0, null, hasSelectedGridView);
            listItem.measure(0, 0);
            int itemHeight = listItem.getMeasuredHeight();
            //设置GridView 高度
            int rowNum = mGridViewAdapter.getCount() / 3 + (mGridViewAdapter.getCount() % 3 != 0 ? 1 : 0);
            ViewGroup.LayoutParams lp = hasSelectedGridView.getLayoutParams();
            if (rowNum > 3) {
                lp.height = itemHeight * 3 + getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing);
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            hasSelectedGridView.setLayoutParams(lp);
            //跳转到底部
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    hasSelectedGridView.setSelection(mGridViewAdapter.getCount() - 1);
                }
            });
        }
    }

    /**
     * 获取常见疾病列表
     */
    private void getCommonSicknessList() {
        // The two requests run one after the other, so this progress indicator is ended only by
        // this request's failure or by either callback of the full-list request.
        startProgress();
        getSicknessList(true, new IHttpRequestListener<CommonSicknessRes>() {
            @Override
            public void onSuccess(CommonSicknessRes data, List<CommonSicknessRes> dataList, String html) {
                // The common list is put first under its own string heading, so in the
                // LinkedHashMap it becomes the top section; an empty result leaves that section
                // out and still goes on to the full list.
                if (!Handler_Verify.isListTNull(dataList)) {
                    sicknessMap.put(getString(R.string.wellebex_diseasedatabase_sickness_select_common), dataList);
                }
                //请求全部疾病列表
                getAllSicknessList();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // The failure view's click retries the common-list request, which chains to the
                // full list again on success.
                endProgress();
                //显示失败界面
                FamilySicknessSelectListActivity.this.setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新获取
                        getCommonSicknessList();
                    }
                });
            }
        });
    }

    /**
     * 获取全部疾病列表
     */
    private void getAllSicknessList() {
        getSicknessList(false, new IHttpRequestListener<CommonSicknessRes>() {
            @Override
            public void onSuccess(CommonSicknessRes data, List<CommonSicknessRes> dataList, String html) {
                endProgress();
                if (!Handler_Verify.isListTNull(dataList)) {
                    handleSicknessData(dataList);
                }
                //如果疾病列表数据为空
                if (sicknessMap.isEmpty()) {
                    setViewByStatus(EMPTY_VIEW);
                } else {
                    setViewByStatus(SUCCESS_VIEW);
                    initListViewData();

                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // This retry repeats only the full-list request, so a common section already in
                // the map is kept.
                FamilySicknessSelectListActivity.this.setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新获取
                        getAllSicknessList();
                    }
                });
            }
        });
    }

    /**
     * 根据类型获取疾病列表数据
     *
     * @param ifCommonSickness 是否获取常见疾病
     * @param listener         网络请求回调
     */
    private void getSicknessList(boolean ifCommonSickness, IHttpRequestListener<CommonSicknessRes> listener) {
        // The flag is sent as "Y" for the common list and as null for the full list.
        DiseasedatabaseRequestManager.getDiseaseListRes(this, ifCommonSickness ? "Y" : null, listener);
    }

    /**
     * 处理疾病列表数据
     *
     * @param source 疾病列表
     */
    private void handleSicknessData(List<CommonSicknessRes> source) {
        if (!Handler_Verify.isListTNull(source)) {
            CommonSicknessRes tmpRes;
            String firstChar = null;
            List<CommonSicknessRes> tmpList;
            for (int i = 0; i < source.size(); i++) {
                // Each name is reduced by convertChar to a key, which is upper-cased with the
                // default locale, and names that give a blank key are dropped. Keys keep their
                // first-seen order, so names keyed b, a, b give section B, then section A, after
                // the common heading, with both B entries kept in server order.
                firstChar = Handler_Hanzi.getInstance().convertChar(source.get(i).getSicknessName());
                if (Handler_String.isBlank(firstChar)) {
                    continue;
                }
                firstChar = firstChar.toUpperCase(Locale.getDefault());
                if (!sicknessMap.containsKey(firstChar)) {
                    tmpList = new ArrayList<CommonSicknessRes>();
                    sicknessMap.put(firstChar, tmpList);
                } else {
                    tmpList = sicknessMap.get(firstChar);
                    if (tmpList == null) {
                        tmpList = new ArrayList<CommonSicknessRes>();
                    }
                }
                tmpRes = source.get(i);
                tmpList.add(tmpRes);
            }
        }
    }

    /**
     * 初始化疾病列表页面
     */
    private void initListViewData() {
        // The adapter is created on the first call only and is built over sicknessMap, the same
        // map that handleSicknessData fills.
        if (mAdapter == null) {
            mAdapter = new SicknessListItemAdapter(this, sicknessMap);
            sicknessListResultLv.setAdapter(mAdapter);
        }
        sicknessListResultLv.setFastScrollEnabled(true);
        //设置不固定section，有明显的section跳转
        sicknessListResultLv.setPinHeaders(false);
        sicknessListResultLv.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                // Looks the item up by its section and its position within that section.
                CommonSicknessRes result = mAdapter.getItem(section, position);
                if (result != null) {
                    // The list is created on the first pick. Once it holds 20 entries, a toast
                    // blocks any further pick before the duplicate check runs.
                    if (commonSicknessResList == null) {
                        commonSicknessResList = new ArrayList<CommonSicknessRes>();
                    } else if (commonSicknessResList.size() == 20) {
                        ToastUtil.showCustomToast(FamilySicknessSelectListActivity.this, R.string.wellebex_diseasedatabase_family_more_then_20_disease);
                        return;
                    }
                    boolean isSickContained = false;
                    // A pick is a duplicate when its sicknessCode equals one already selected, so
                    // tapping the same disease twice adds one entry; the tapped item's code is
                    // dereferenced and must not be null.
                    for (int i = 0; i < commonSicknessResList.size(); i++) {
                        if (result.getSicknessCode().equals(commonSicknessResList.get(i).getSicknessCode())) {
                            isSickContained = true;
                            break;
                        }
                    }
                    if (!isSickContained) {
                        // A new object with only the code and name set is stored, so the saved
                        // selection carries just those two values from the tapped item.
                        CommonSicknessRes selectedsickness = new CommonSicknessRes();
                        selectedsickness.setSicknessCode(result.getSicknessCode());
                        selectedsickness.setSicknessName(result.getSicknessName());
                        hasSelectedLL.setVisibility(View.VISIBLE);
                        commonSicknessResList.add(selectedsickness);
                        setGridViewAdapter();
                    }
                }
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

            }
        });
    }

    /**
     * 提交叙述数据
     */
    private void submitSicknessInfo() {
        try {
            if (!Handler_Verify.isListTNull(commonSicknessResList)) {
                // Serializes with fastjson, passes the result through org.json's JSONArray and
                // turns it back into a string. Any exception is swallowed, and an empty selection
                // skips this step; in both cases currFamilySickness keeps its earlier value.
                currFamilySickness = new JSONArray(JSON.toJSONString(commonSicknessResList)).toString();
            }
        } catch (Exception e) {
        }
        // If nothing has ever been serialized, a toast asks for a disease and nothing is saved.
        if (Handler_String.isBlank(currFamilySickness)) {
            ToastUtil.showCustomToast(this, R.string.wellebex_diseasedatabase_family_no_disease);
        } else {
            // The previous memberSickness is kept so that a failed add or update request can put
            // it back on the record.
            submittedMemberSickness = narrateSicknessShowRes.getMemberSickness();
            narrateSicknessShowRes.setMemberSickness(currFamilySickness);
            // With a narrateId the record goes to the server first: a record whose getLocalId() is
            // 0 goes through addDiseaseInfoRes, and any other through updataDiseaseInfoRes.
            // Without a narrateId it is only saved locally and the screen closes at once.
            if (narrateId != null) {
                if (narrateSicknessShowRes == null || narrateSicknessShowRes.getLocalId() == 0) {
                    addDiseaseInfoRes();
                } else {
                    updataDiseaseInfoRes();
                }
            } else {
                DiseaseDatabaseUtil.saveOrUpdateSicknessMessage(narrateSicknessShowRes);
                finish();
            }
        }
    }

    /**
     * 更新疾病叙述
     */
    private void updataDiseaseInfoRes() {
        // Sends the record's fields together with narrateId and patId. Only on success is the
        // record written locally and the screen closed; on failure the earlier memberSickness is
        // restored and the screen stays open for another try.
        showProgressDialog(this);
        DiseasedatabaseRequestManager.updataDiseaseInfoRes(this, narrateId,
                narrateSicknessShowRes.getSicknessId(), patId, narrateSicknessShowRes.getSicknessType(),
                narrateSicknessShowRes.getSicknessName(), narrateSicknessShowRes.getSicknessCode(),
                narrateSicknessShowRes.getHappenTime(), narrateSicknessShowRes.getIfOperation(),
                narrateSicknessShowRes.getCurrentSituation(), narrateSicknessShowRes.getAllergicType(),
                narrateSicknessShowRes.getAllergyCode(), narrateSicknessShowRes.getAllergicSource(), narrateSicknessShowRes.getFindTime(),
                narrateSicknessShowRes.getFamilyMember(), narrateSicknessShowRes.getMemberSickness(), narrateSicknessShowRes.getSicknessDescribe(), new IHttpRequestListener<NarrateSicknessShowRes>() {
                    @Override
                    public void onSuccess(NarrateSicknessShowRes data, List<NarrateSicknessShowRes> dataList, String html) {
                        cancelProgressDialog();
                        DiseaseDatabaseUtil.saveOrUpdateSicknessMessage(narrateSicknessShowRes);
                        FamilySicknessSelectListActivity.this.finish();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        cancelProgressDialog();
                        narrateSicknessShowRes.setMemberSickness(submittedMemberSickness);
                    }
                });
    }

    /**
     * 添加疾病叙述
     */
    private void addDiseaseInfoRes() {
        // Unlike the update, this sends no sicknessId. The sicknessId returned in the response is
        // copied onto the record before it is saved locally. When the response has no data, the
        // record is not saved, but the screen still closes.
        showProgressDialog(this);
        DiseasedatabaseRequestManager.addDiseaseInfoRes(this, narrateId,
                patId, narrateSicknessShowRes.getSicknessType(),
                narrateSicknessShowRes.getSicknessName(), narrateSicknessShowRes.getSicknessCode(),
                narrateSicknessShowRes.getHappenTime(), narrateSicknessShowRes.getIfOperation(),
                narrateSicknessShowRes.getCurrentSituation(), narrateSicknessShowRes.getAllergicType(),
                narrateSicknessShowRes.getAllergyCode(), narrateSicknessShowRes.getAllergicSource(), narrateSicknessShowRes.getFindTime(),
                narrateSicknessShowRes.getFamilyMember(), narrateSicknessShowRes.getMemberSickness(), narrateSicknessShowRes.getSicknessDescribe(), new IHttpRequestListener<NarrateSicknessShowRes>() {
                    @Override
                    public void onSuccess(NarrateSicknessShowRes data, List<NarrateSicknessShowRes> dataList, String html) {
                        cancelProgressDialog();
                        if (data != null) {
                            narrateSicknessShowRes.setSicknessId(data.getSicknessId());
                            DiseaseDatabaseUtil.saveOrUpdateSicknessMessage(narrateSicknessShowRes);
                        }
                        FamilySicknessSelectListActivity.this.finish();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        cancelProgressDialog();
                        narrateSicknessShowRes.setMemberSickness(submittedMemberSickness);
                    }
                });
    }

    /**
     * 比较传入的两个字符串是否相同(有null值传入)
     *
     * @param right 值1
     * @param left  值2
     * @return true，相同 false 不同
     */
    private boolean compareData(String right, String left) {
        // Blank values count as equal to each other, so null and "" are the same, while "" and "a"
        // differ. Two non-blank strings match only when compareTo returns 0, which means they hold
        // the same characters.
        boolean result;
        if (Handler_String.isBlank(right) && Handler_String.isBlank(left)) {
            result = true;
        } else if (Handler_String.isBlank(right) && !Handler_String.isBlank(left) || Handler_String.isBlank(left) && !Handler_String.isBlank(right)) {
            result = false;
        } else if (right.compareTo(left) == 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 当前是否已经被编辑
     *
     * @return true 编辑过 false 没编辑过
     */
    private boolean isEdited() {
        // currFamilySickness is refreshed from the selection before the comparison. An empty
        // selection leaves the value from the last serialization in place.
        boolean isEdited = false;
        try {
            if (!Handler_Verify.isListTNull(commonSicknessResList)) {
                currFamilySickness = new JSONArray(JSON.toJSONString(commonSicknessResList)).toString();
            }
        } catch (Exception e) {

        }
        // The record compared is the current in-memory one; a failed server request restores
        // its earlier memberSickness, so the edits still count as a change.
        if ((narrateSicknessShowRes == null && !Handler_String.isBlank(currFamilySickness)) || (narrateSicknessShowRes != null && !compareData(narrateSicknessShowRes.getMemberSickness(), currFamilySickness))) {
            isEdited = true;
        }
        return isEdited;
    }

    /**
     * 返回确认
     */
    @Override
    protected void backConfirmEvent() {
        //如果当前信息被编辑过，提示是否保存并退出界面
        if (isEdited()) {
            // The dialog is built on the first back press that finds edits and is then reused; the
            // isShowing check keeps a second press from opening it again.
            if (backConfirmDialog == null) {
                backConfirmDialog = new MaterialDialog.Builder(this)
                        .theme(Theme.LIGHT)
                        .content(R.string.wellebex_diseasedatabase_back_confirm)
                        .positiveText(android.R.string.ok)
                        .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                        .negativeText(android.R.string.cancel)
                        .negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Positive runs the normal submit: a blank selection only shows a
                                // toast, and a failed request leaves the screen open. Negative
                                // closes the screen without saving.
                                submitSicknessInfo();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                FamilySicknessSelectListActivity.this.finish();
                            }
                        }).build();
            }
            if (!backConfirmDialog.isShowing()) {
                backConfirmDialog.show();
            }
        } else {
            // With no edits the screen closes directly, without asking.
            finish();
        }
    }

    /**
     * 重写关闭
     */
    @Override
    public void finish() {
        // Every close reports RESULT_OK to the caller, including a back press without saving and a
        // logout.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes the screen, while a login needs no action here.
        finish();
    }

    /**
     * 回收
     */
    @Override
    protected void onDestroy() {
        //销毁退出提示框
        if (backConfirmDialog != null) {
            // A dialog that is still showing is dismissed before the activity goes, so it is not
            // left attached to a destroyed window.
            if (backConfirmDialog.isShowing()) {
                backConfirmDialog.dismiss();
            }
            backConfirmDialog = null;
        }
        uiHandler.removeCallbacksAndMessages(null);
        // Pending scroll posts are removed before the handler is dropped, so none of them runs
        // after destruction.
        uiHandler = null;
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
