/*
 * Shows one of three kinds of sickness history records, chosen by the sicknessType extra "1", "2"
 * or "3" and read from local storage through DiseaseDatabaseUtil. initLayout checks the extras,
 * picks the title and empty text, adds the toolbar add button and fills the list. The add button,
 * the view holders' edit and delete calls, and RESULT_OK from the add and edit pages all end in
 * initListView reloading the records. Deleting is local only when no narrateId was passed;
 * otherwise the server record is deleted first. The page is registered with WellebexUserManager
 * from initLayout to onDestroy, closes on logout, and every finish reports RESULT_OK.
 */
package com.wellebex.diseasedatabase.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.DiseaseDatabaseActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.diseasedatabase.v1.entity.db.NarrateSicknessShowResultDB;
import com.wellebex.diseasedatabase.v1.listener.IHistoryOperationListener;
import com.wellebex.diseasedatabase.v1.util.DiseaseDatabaseUtil;
import com.wellebex.diseasedatabase.v1.viewholder.AllearyHistoryListViewHolder;
import com.wellebex.diseasedatabase.v1.viewholder.FamilyHistoryListViewHolder;
import com.wellebex.diseasedatabase.v1.viewholder.MedicalHistoryListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.DiseasedatabaseRequestManager;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

/**
 * 病史列表页面（既往史、过敏史、家族史）
 */
public class SicknessHistoryListActivity extends WellebexBaseActivity implements IHistoryOperationListener,
        IUserStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ListView allergyHisLvList;
    // 病史列表数据对象
    private List<NarrateSicknessShowResultDB> narratesicknessList;
    /**
     * Built on the first initListView and reused after that; later reloads only hand it a new data
     * list.
     */
    private ListViewDataAdapter<NarrateSicknessShowResultDB> allerryAdapter;
    // 收缩的状态
    private SparseBooleanArray collapsedStatus = new SparseBooleanArray();
    // 传入的参数值
    private String sicknessType;
    /**
     * Null when its extra was missing, as set in getBundleData.
     */
    private Long narrateId;
    private Long patId;
    private Long pcId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_sickness_history_list_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Registration comes before the extras are checked, so the unRegister in onDestroy always
        // has a matching register, even when the page stays blank.
        WellebexUserManager.getInstance().register(this);
        // When the extras are rejected nothing below runs, so the page gets no title, no add menu
        // and no list.
        boolean ifSuccess = getBundleData();
        if (ifSuccess) {
            int emptyStr;
            // Type "1" is past medical history and "2" allergy history; anything else can only be
            // "3" here, because getBundleData rejects every other value, and that means family
            // history.
            if ("1".equals(sicknessType)) {
                setTitle(R.string.wellebex_diseasedatabase_med_history_name);
                emptyStr = R.string.wellebex_diseasedatabase_pastsickness_nodata;
            } else if ("2".equals(sicknessType)) {
                setTitle(R.string.wellebex_diseasedatabase_alleary_history_name);
                emptyStr = R.string.wellebex_diseasedatabase_alleary_nodata;
            } else {
                setTitle(R.string.wellebex_diseasedatabase_family_history_name);
                emptyStr = R.string.wellebex_diseasedatabase_family_nodata;
            }
            // The last argument is three quarters of PixValue.m.heightPixels, multiplied before
            // dividing so integer division loses less, e.g. 1920 * 3 / 4 = 1440.
            initWholeView(R.id.allergyHisLvList, null, 0, getString(emptyStr), 0, true,
                    PixValue.m.heightPixels * 3 / 4);
            initToolBarMenu();
            initListView();
        }
    }

    /**
     * 获取传递参数
     */
    private boolean getBundleData() {
        // getLongExtra returns the default -222 when a key is absent, and each such value becomes
        // null so later code can test for a missing id; a real id of -222 is treated the same way.
        Intent intent = this.getIntent();
        if (intent != null) {
            this.patId = intent.getLongExtra("patId", -222);
            this.patId = this.patId == -222 ? null : this.patId;
            this.pcId = intent.getLongExtra("pcId", -222);
            this.pcId = this.pcId == -222 ? null : this.pcId;
            this.narrateId = intent.getLongExtra("narrateId", -222);
            this.narrateId = this.narrateId == -222 ? null : this.narrateId;
            this.sicknessType = intent.getStringExtra("sicknessType");
            // Any type other than the three strings, including null when the extra is absent,
            // rejects the whole bundle.
            if (!"1".equals(this.sicknessType) && !"2".equals(this.sicknessType) && !"3".equals(this.sicknessType)) {
                return false;
            }

        } else {
            return false;
        }
        return true;
    }

    /**
     * 初始化toolBar
     */
    private void initToolBarMenu() {
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_add);
        wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // -1 marks a new record, because turnToNext sends localId only when it is
                // positive.
                if (item.getItemId() == R.id.toolbarAddBtn) {
                    // 跳转添加页面
                    turnToNext(-1);
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from any child page reloads the list, whichever of the request codes 1000,
        // 1001 or 1002 it came back on. The returned data is ignored because the records are read
        // again from local storage.
        if (resultCode == RESULT_OK) {
            initListView();
        }
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        // Read again from local storage on every call, so the list shows adds, edits and deletes
        // made on other pages.
        narratesicknessList = DiseaseDatabaseUtil.getDiseaseMessageForType(sicknessType);
        // When Handler_Verify.isListTNull is true for the loaded list, the empty view shows the
        // text chosen in initLayout; otherwise the list itself is shown.
        if (Handler_Verify.isListTNull(narratesicknessList)) {
            setViewByStatus(EMPTY_VIEW);
        } else {
            setViewByStatus(SUCCESS_VIEW);
        }

        if (allerryAdapter == null) {
            allerryAdapter = new ListViewDataAdapter<>();
            allerryAdapter.setViewHolderCreator(new ViewHolderCreator<NarrateSicknessShowResultDB>() {
                @Override
                public ViewHolderBase<NarrateSicknessShowResultDB> createViewHolder(int position) {
                    if ("1".equals(sicknessType)) {
                        return new MedicalHistoryListViewHolder(SicknessHistoryListActivity.this, collapsedStatus);
                    } else if ("2".equals(sicknessType)) {
                        return new AllearyHistoryListViewHolder(SicknessHistoryListActivity.this, collapsedStatus);
                    } else {
                        return new FamilyHistoryListViewHolder(SicknessHistoryListActivity.this, SicknessHistoryListActivity.this);
                    }
                }
            });
            allergyHisLvList.setAdapter(allerryAdapter);
        }
        allerryAdapter.refreshDataList(narratesicknessList);
    }

    @Override
    public void editHistory(NarrateSicknessShowResultDB data) {
        // Editing reuses the add path with the record's local id, which is forwarded only when it
        // is greater than zero.
        turnToNext(data.getLocalId());
    }

    /**
     * 跳转到下一个页面
     *
     * @param localId 本地记录id，小于等于0时为新增
     */
    private void turnToNext(int localId) {

        // Only narrateId and patId are forwarded, and either may be null when its extra was
        // missing.
        BaseJSONObject param = new BaseJSONObject();
        param.put("narrateId", this.narrateId);
        param.put("patId", this.patId);
        if (localId > 0) {
            param.put("localId", localId);
        }
        // 添加或编辑过敏史
        if ("2".equals(this.sicknessType)) {
            openNewActivityForResult(DiseaseDatabaseActionContants.ACTION_DISEASEDATABASE_ADD_EDIT_ALLEARY_V1.val(),
                    1000, param);
        } else {
            // 添加或编辑既往史
            if ("1".equals(this.sicknessType)) {
                openNewActivityForResult(DiseaseDatabaseActionContants.ACTION_DISEASEDATABASE_ADD_EDIT_SICKNESS_V1.val(),
                        1001, param);
            } else if ("3".equals(this.sicknessType)) {
                // 家族病史：编辑进入疾病页面，添加先选择家族成员
                if (localId > 0) {
                    openNewActivityForResult(DiseaseDatabaseActionContants.ACTION_DISEASEDATABASE_FAMILY_SICKNESS_V1.val(),
                            1002, param);
                } else {
                    openNewActivityForResult(DiseaseDatabaseActionContants.ACTION_DISEASEDATABASE_FAMILY_MEMBERS_V1.val(),
                            1002, param);
                }
            }
        }
    }

    @Override
    public void deleteHistory(final NarrateSicknessShowResultDB data) {
        // 删除
        final int localId = data.getLocalId();
        final Long sicknessId = data.getSicknessId();
        new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                .content(R.string.wellebex_diseasedatabase_delete_confirm).positiveText(android.R.string.ok)
                .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                .negativeText(android.R.string.cancel)
                .negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // With no narrateId there is no server call, so only the local row is
                        // deleted and the list is reloaded at once.
                        if (narrateId == null) {
                            DiseaseDatabaseUtil.deleteSicknessMessageById(localId);
                            // 初始化列表
                            initListView();
                        } else {
                            // 删除服务器
                            showProgressDialog(SicknessHistoryListActivity.this);
                            // The local row is deleted only in onSuccess, so a failed request
                            // leaves the local record and the list unchanged.
                            DiseasedatabaseRequestManager.deleteDiseaseInfoRes(SicknessHistoryListActivity.this,
                                    narrateId, sicknessId, patId,
                                    new IHttpRequestListener<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean data,
                                                              List<Boolean> dataList, String html) {
                                            cancelProgressDialog();
                                            DiseaseDatabaseUtil.deleteSicknessMessageById(localId);
                                            // 初始化列表
                                            initListView();
                                        }

                                        @Override
                                        public void onFail(String kind, String errMsg) {
                                            // On failure only the progress dialog is closed; the
                                            // list is not reloaded and no message is shown here.
                                            cancelProgressDialog();
                                        }
                                    });
                        }
                    }
                }).show();
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // Logging out closes the page through the finish override below.
        finish();
    }

    @Override
    public void finish() {
        // Every close reports RESULT_OK to the caller, including back navigation and logout.
        this.setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
