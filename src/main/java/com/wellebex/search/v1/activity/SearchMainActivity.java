/*
 * Runs the global search screen: a keyboard search action or a tap on a history row calls
 * searchInfoByKeyWord. That method requests the first page of mixed results, groups them with
 * parseSearchResult and shows them in a drop-down popup under searchContainer. The same call also
 * records the keyword in a local history table, trimmed to historyNum rows, and
 * initSearchHistoryView redraws the history list from that table. lastKey and mPopupWindow are
 * shared across these paths, so repeating the last keyword that had results reshows the popup
 * without a new request. Taps inside the popup open detail screens or the paged "more" screen.
 */
package com.wellebex.search.v1.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.request.MainRequestManager.GlobalSearchType;
import com.wellebex.netbus.v1.response.main.DeptSearchRes;
import com.wellebex.netbus.v1.response.main.DocSearchRes;
import com.wellebex.netbus.v1.response.main.GlobalSearchV2Res;
import com.wellebex.netbus.v1.response.main.OffSearchRes;
import com.wellebex.search.v1.dialog.GlobalSearchResultPopupWindow;
import com.wellebex.search.v1.entity.GlobalSearchResultEntity;
import com.wellebex.search.v1.entity.db.GlobalHistorySearchListEntity;
import com.wellebex.search.v1.listener.IGlobalSearchResultClickListener;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends WellebexBaseActivity {

    @InjectView
    private View searchContainer;

    @InjectView
    private View searchRlContainer;

    @InjectView
    private TextView searchTvCancel;

    @InjectView
    private CustomEditText searchEtKeyWord;

    @InjectView
    private LinearLayout searchContainerHistory;

    /**
     * Maximum number of history rows kept and shown. Set in initLayout from an integer resource,
     * or 10 if that lookup throws.
     */
    private int historyNum;

    /**
     * Number of items requested per group for the popup's first page. Set from a resource, or 5 if
     * the lookup throws.
     */
    private int searchResultNum;

    /**
     * Created on the first search that returns any group, then reused for every later one. Its
     * click listener is attached only once, when it is created.
     */
    private GlobalSearchResultPopupWindow mPopupWindow;

    /**
     * Keyword of the last search that returned at least one group. It is set only on such a
     * success and cleared when history is wiped, and together with mPopupWindow it decides whether
     * a search may reuse the popup.
     */
    private String lastKey = null;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_search_main_v1;
    }

    @Override
    protected void initLayout() {
        setNoToolbar(searchRlContainer);
        searchTvCancel.setOnClickListener(viewOnClickListener);
        searchEtKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-blank text starts a search. Returning false
                // leaves the editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!Handler_String.isBlank(String.valueOf(v.getText()))) {
                        searchInfoByKeyWord(String.valueOf(v.getText()));
                    }
                }
                return false;
            }
        });
        // A missing or invalid resource throws, so the fallbacks keep both limits usable.
        try {
            historyNum = getResources().getInteger(R.integer.wellebex_search_history_item_num);
        } catch (Exception e) {
            historyNum = 10;
        }
        try {
            searchResultNum = getResources().getInteger(R.integer.wellebex_search_result_item_num);
        } catch (Exception e) {
            searchResultNum = 5;
        }
        // Must run after historyNum is set, because the history query is limited by it.
        initSearchHistoryView();
    }

    private void searchInfoByKeyWord(final String keyWords) {

        // Hides the keyboard before results appear. getCurrentFocus can return null, and any
        // exception here is only logged, so the search still goes ahead.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
        // Same keyword as the last search that had results: the existing popup is shown again with
        // no request and no history update.
        if (lastKey != null && lastKey.equals(keyWords) && mPopupWindow != null) {
            mPopupWindow.showAsDropDown(searchContainer);
        } else {
            // Writes the keyword into the box, so a tapped history row shows what is being
            // searched.
            searchEtKeyWord.setText(keyWords);
            showProgressDialog(SearchMainActivity.this);
            // Asks for page 1 with searchResultNum items of the Entry type. The reply arrives
            // later in onSuccess or onFail, after the history update below has already run.
            MainRequestManager.getGlobalSearchV2ResultRes(SearchMainActivity.this, keyWords, 1,
                searchResultNum, GlobalSearchType.Entry,
                new IHttpRequestListener<GlobalSearchV2Res>() {
                    @Override
                    public void onSuccess(GlobalSearchV2Res data, List<GlobalSearchV2Res> dataList,
                        String html) {
                        cancelProgressDialog();
                        // A response counts as a hit when at least one of the three groups is
                        // present. Otherwise a no-result toast is shown and lastKey and the popup
                        // keep their previous state.
                        if (data != null && (data.getDoctor() != null || data.getDept() != null || data
                            .getSection() != null)) {
                            // Set before the popup is filled, so onShowMore later sends the
                            // keyword these results belong to.
                            lastKey = keyWords;
                            if (mPopupWindow == null) {
                                mPopupWindow = new GlobalSearchResultPopupWindow(
                                    SearchMainActivity.this);
                                mPopupWindow
                                    .setListener(new IGlobalSearchResultClickListener() {
                                        /**
                                         * 选择科室
                                         */
                                        @Override
                                        public void onSelectOff(OffSearchRes offInfo) {
                                            if (offInfo != null) {
                                                BaseJSONObject param = new BaseJSONObject();
                                                param.put("sectionName", offInfo.getSectText());
                                                param.put("sectionId", offInfo.getSectId());
                                                // Same keys and fixed values as the section row
                                                // click in SearchMoreActivity, so both routes open
                                                // the section detail screen with identical
                                                // parameters.
                                                param.put("hosAreaId", -1L);
                                                openNewActivity(HosIntroActionContants.
                                                    ACTION_HOSINFO_HOSOFFDETAIL_V1.val(), param);
                                            }
                                        }

                                        /**
                                         * 选择诊室
                                         */
                                        @Override
                                        public void onSelectDept(DeptSearchRes deptInfo) {
                                            if (deptInfo != null) {
                                                BaseJSONObject param = new BaseJSONObject();
                                                param.put("clinicId", deptInfo.getDeptId());
                                                param.put("clinicName", deptInfo.getDeptText());
                                                param.put("clinicHasResume",
                                                    deptInfo.isHaveResume());
                                                param.put("hosAreaId", -1L);
                                                param.put("appointmentDayType", 1);
                                                // Same parameter set as the dept row click in
                                                // SearchMoreActivity.
                                                openNewActivity(RegisterActionContants
                                                    .ACTION_REGISTER_DEPARTMENTSCH_V1.val(), param);
                                            }
                                        }

                                        /**
                                         * 选择医生
                                         */
                                        @Override
                                        public void onSelectDoc(DocSearchRes docInfo) {
                                            if (docInfo != null) {
                                                BaseJSONObject param = new BaseJSONObject();
                                                param.put("docId", docInfo.getDocId());
                                                param.put("docName", docInfo.getDocText());
                                                param.put("docTitle", docInfo.getTitleShown());
                                                param.put("docPhoto", docInfo.getHeadPhoto());
                                                param.put("docGoodAt", docInfo.getGoodAt());
                                                param.put("sectionName", docInfo.getSectText());
                                                param.put("sectionId", docInfo.getSectId());
                                                param.put("clinicId", docInfo.getDeptId());
                                                param.put("appointmentShowSch", false);
                                                param.put("appointmentDayType", 1);
                                                param.put("hosAreaId", -1L);
                                                // Same parameter set as the doctor row click in
                                                // SearchMoreActivity.
                                                openNewActivity(HosIntroActionContants
                                                    .ACTION_HOSINFO_HOSDOCDETAIL_V1.val(), param);
                                            }
                                        }

                                        /**
                                         * 查看更多
                                         */
                                        @Override
                                        public void onShowMore(GlobalSearchType searchType, String title) {
                                            if (searchType != null) {
                                                BaseJSONObject param = new BaseJSONObject();
                                                param.put("searchType", searchType.getTypeName());
                                                param.put("searchTitle", title);
                                                // SearchMoreActivity builds its list only when
                                                // searchType and searchKey are both non-null and the
                                                // type name is one it knows.
                                                param.put("searchKey", lastKey);
                                                openNewActivity(SearchActionContants.ACTION_SEARCH_MORE_V1.val(), param);
                                            }
                                        }
                                    });
                            }
                            // The same popup instance receives the new groups on every hit and is
                            // then anchored under searchContainer.
                            mPopupWindow.updateDatas(parseSearchResult(data));
                            mPopupWindow.showAsDropDown(searchContainer);
                        } else {
                            ToastUtil.showCustomToast(SearchMainActivity.this,
                                R.string.wellebex_search_search_no_result_toast);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        cancelProgressDialog();
                        ToastUtil.showCustomToast(SearchMainActivity.this, errMsg);
                    }
                });
            // History is updated as soon as the request is sent, whatever its outcome. First, any
            // existing row with this keyword is deleted, so each keyword appears only once.
            Selector selector = Selector.from(GlobalHistorySearchListEntity.class);
            selector.select("*")
                .where("searchItem", "=", keyWords);
            List<GlobalHistorySearchListEntity> tmp = Ioc.getIoc().getDb().findAll(selector);
            if (!Handler_Verify.isListTNull(tmp)) {
                Ioc.getIoc().getDb().deleteAll(tmp);
            }
            selector = Selector.from(GlobalHistorySearchListEntity.class);
            selector.select("*")
                .orderBy("localId", true);
            List<GlobalHistorySearchListEntity> nowList = Ioc.getIoc().getDb()
                .findAll(selector);
            // Trims so that at most historyNum rows remain after the save below; the sublist
            // starts at size - (size - historyNum + 1), which is historyNum - 1. With historyNum
            // 10 and 12 rows, indices 9 to 11 are deleted, leaving 9, and the save brings it back
            // to 10. With exactly 10 rows, only index 9 is deleted.
            if (nowList != null && nowList.size() >= historyNum) {
                Ioc.getIoc().getDb().deleteAll(nowList
                    .subList(nowList.size() - (nowList.size() - historyNum + 1), nowList.size()));
            }
            // The new row is saved after trimming, then the list is redrawn to include it.
            Ioc.getIoc().getDb().save(new GlobalHistorySearchListEntity(keyWords));
            initSearchHistoryView();
        }


    }

    /**
     * Builds the popup groups in a fixed order: section, dept, then doctor. Any group missing from
     * the response is skipped, and a null response gives an empty list.
     */
    private List<GlobalSearchResultEntity> parseSearchResult(GlobalSearchV2Res searchRes) {
        List<GlobalSearchResultEntity> results = new ArrayList<>();
        GlobalSearchResultEntity tmp;
        if (searchRes != null) {
            if (searchRes.getSection() != null) {
                tmp = new GlobalSearchResultEntity();
                tmp.setSectType(GlobalSearchType.Section);
                tmp.setSectName(getString(R.string.wellebex_search_result_off_label));
                tmp.setDatas(searchRes.getSection().getList());
                // hasMore is true when the server total is larger than the number of rows
                // returned, with a null list counted as 0. For example, total 12 with 5 rows gives
                // true, and total 5 with 5 rows gives false.
                tmp.setHasMore(
                    searchRes.getSection().getTotal() > (tmp.getDatas() == null ? 0 : tmp.getDatas()
                        .size()));
                results.add(tmp);
            }
            if (searchRes.getDept() != null) {
                tmp = new GlobalSearchResultEntity();
                tmp.setSectType(GlobalSearchType.Dept);
                tmp.setSectName(getString(R.string.wellebex_search_result_dept_label));
                tmp.setDatas(searchRes.getDept().getList());
                tmp.setHasMore(
                    searchRes.getDept().getTotal() > (tmp.getDatas() == null ? 0 : tmp.getDatas()
                        .size()));
                results.add(tmp);
            }
            if (searchRes.getDoctor() != null) {
                tmp = new GlobalSearchResultEntity();
                tmp.setSectType(GlobalSearchType.Doc);
                tmp.setSectName(getString(R.string.wellebex_search_result_doc_label));
                tmp.setDatas(searchRes.getDoctor().getList());
                tmp.setHasMore(
                    searchRes.getDoctor().getTotal() > (tmp.getDatas() == null ? 0 : tmp.getDatas()
                        .size()));
                results.add(tmp);
            }
        }
        return results;
    }

    //搜索框点击事件
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // In this code only the cancel view gets this listener, attached in initLayout.
            switch (v.getId()) {
                //取消，退出搜索界面
                case R.id.searchTvCancel:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rebuilds the history list from scratch on every call. It clears the container, loads up to
     * historyNum rows ordered by localId, and adds a label header, one tappable row per keyword
     * and a divider after each row. With no rows the container stays empty.
     */
    private void initSearchHistoryView() {
        searchContainerHistory.removeAllViews();
        Selector selector = Selector.from(GlobalHistorySearchListEntity.class);
        selector.select("*")
            .orderBy("localId", true)
            .limit(historyNum);
        List<GlobalHistorySearchListEntity> searchHistory = Ioc.getIoc().getDb()
            .findAll(selector);
        if (!Handler_Verify.isListTNull(searchHistory)) {
            // inflate with a root attaches the layout to searchContainerHistory and returns that
            // root, so the delete button is looked up inside the whole container.
            View labelView = getLayoutInflater()
                .inflate(R.layout.wellebex_include_search_history_label_v1, searchContainerHistory);
            View delBtn = (View) labelView.findViewById(R.id.globalSearchHisBtnDel);
            delBtn.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    new MaterialDialog.Builder(SearchMainActivity.this).theme(Theme.LIGHT)
                        .content(R.string.wellebex_search_search_history_clear_toast)
                        .positiveText(android.R.string.yes)
                        .negativeText(android.R.string.cancel).
                        positiveColor(getResources().getColor(
                            R.color.wellebex_global_search_history_dialog_positive_color))
                        .negativeColor(getResources().getColor(
                            R.color.wellebex_global_search_history_dialog_negative_color))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // After the table is wiped, lastKey is cleared so that searching a
                                // former keyword goes to the network again instead of reshowing
                                // the old popup. The redraw then leaves the container empty.
                                Ioc.getIoc().getDb().deleteAll(GlobalHistorySearchListEntity.class);
                                lastKey = null;
                                initSearchHistoryView();
                                super.onPositive(dialog);
                            }
                        })
                        .show();
                }
            });
            for (int i = 0; i < searchHistory.size(); i++) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout
                    .wellebex_item_search_history_item_v1, null);
                tv.setText(searchHistory.get(i).getSearchItem());
                // The tag carries the keyword that the click handler searches for.
                tv.setTag(searchHistory.get(i).getSearchItem());
                tv.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        searchInfoByKeyWord(String.valueOf(v.getTag()));
                    }
                });
                searchContainerHistory.addView(tv);
                getLayoutInflater().inflate(R.layout.wellebex_include_divide_horizontal,
                    searchContainerHistory);
            }
            searchContainerHistory.invalidate();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied straight after finish, so the exit uses these two animations.
        overridePendingTransition(R.anim.wellebex_anim_stick, R.anim.wellebex_anim_slide_bottom_out);
    }
}
