/*
 * Drives a wiki search screen. On start it reads three list sizes from integer resources, fetches
 * hot keywords, and then draws the hot list together with the locally stored search history. A
 * keyboard search action, a tap on a hot entry and a tap on a history entry all go through
 * searchInfoByKeyWord. That method hides the keyboard, requests the first page of results, shows
 * them in a drop-down popup under searchContainer, records the keyword in the local history table
 * trimmed to historyNum rows, and redraws the history list. lastKey and popupWindow persist across
 * calls, so repeating the last keyword reopens the existing popup without a new request.
 */
package com.wellebex.wiki.v1.activity;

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
import com.wellebex.bridge.contants.WikiActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.WikiRequestManager;
import com.wellebex.netbus.v1.response.wiki.WikiHotSearchRes;
import com.wellebex.netbus.v1.response.wiki.WikiSearchPageArticleRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.wiki.v1.adapter.WikiSearchResultAdapter;
import com.wellebex.wiki.v1.dialog.WikiSearchResultPopupWindow;
import com.wellebex.wiki.v1.entity.db.WikiHistorySearchListEntity;

import java.util.List;

/**
 * Wiki搜索界面
 */
public class WikiSearchActivity extends WellebexBaseActivity {

    @InjectView
    private View wikiSearchRlContainer;

    @InjectView
    private CustomEditText wikiSearchEtKeyWord;

    @InjectView
    private TextView wikiSearchTvCancel;

    @InjectView
    private LinearLayout wikiSearchHistory, wikiSearchHot;

    @InjectView
    private View searchContainer;

    /**
     * Created on the first non-empty result and reused afterwards; its click listener is
     * registered only once, at creation.
     */
    private WikiSearchResultPopupWindow popupWindow;

    //历史记录、热门关键字、搜索结果的限制条数
    private int historyNum, hotSearchNum, wikiSearchResultNum;

    //记录最后一次查询的关键字
    private String lastKey = null;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_wiki_search_v1;
    }

    @Override
    protected void initLayout() {
        setNoToolbar(wikiSearchRlContainer);
        initWholeView();

        //取消按钮设置点击事件
        wikiSearchTvCancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The listener is attached only to the cancel view, so this branch is the one that
                // runs; finish() then plays the slide-out animation defined at the end of the
                // class.
                switch (v.getId()) {
                    case R.id.wikiSearchTvCancel:
                        finish();
                        break;
                }
            }
        });

        // Only the IME search action starts a query, and blank or whitespace-only text is ignored;
        // returning false leaves the action unconsumed.
        wikiSearchEtKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        if (!Handler_String.isBlank(String.valueOf(v.getText()))) {
                            searchInfoByKeyWord(String.valueOf(v.getText()));
                        }

                        break;
                }
                return false;
            }
        });

        // Each limit falls back to 5 when getInteger throws, so all three lists stay bounded even
        // without the resources.
        try {
            historyNum = getResources().getInteger(R.integer.wellebex_wiki_search_history_item_num); //默认5条历史记录
        } catch (Exception e) {
            historyNum = 5;
        }

        try {
            hotSearchNum = getResources().getInteger(R.integer.wellebex_wiki_search_hot_item_num); //默认5条热门关键字
        } catch (Exception e) {
            hotSearchNum = 5;
        }

        try {
            wikiSearchResultNum = getResources().getInteger(R.integer.wellebex_wiki_search_result_item_num); //默认5条搜索结果
        } catch (Exception e) {
            wikiSearchResultNum = 5;
        }

        // Hot keywords are requested last, and the history list is first drawn only when this
        // request finishes, from initHosSearchView.
        getHotSearchWords();
    }

    /**
     * 根据关键字查询
     *
     * @param keyWords 关键字
     */
    private void searchInfoByKeyWord(final String keyWords) {
        //隐藏输入法
        try {
            // Any failure here, such as getCurrentFocus() returning null when no view has focus,
            // is only logged so the search still goes ahead.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }

        //同一关键字已有结果时直接显示
        if (lastKey != null && lastKey.equals(keyWords) && popupWindow != null) {
            popupWindow.showAsDropDown(searchContainer);
        } else {
            // Writing the keyword back into the field keeps it in sync when the search came from a
            // hot or history tap.
            wikiSearchEtKeyWord.setText(keyWords);
            showProgressDialog(this);

            //发送网络查询请求
            WikiRequestManager.getWikiSearchRes(this, 0, keyWords, 1, wikiSearchResultNum, new IHttpRequestListener<WikiSearchPageArticleRes>() {
                @Override
                public void onSuccess(WikiSearchPageArticleRes data, List<WikiSearchPageArticleRes> dataList, String html) {
                    cancelProgressDialog();
                    // An empty or missing list only shows a toast and leaves lastKey and any
                    // earlier popup content unchanged.
                    if (Handler_Verify.isListTNull(dataList)) {
                        ToastUtil.showCustomToast(WikiSearchActivity.this, R.string.wellebex_wiki_search_no_result_toast);
                    } else {
                        lastKey = keyWords;

                        if (popupWindow == null) {
                            popupWindow = new WikiSearchResultPopupWindow(WikiSearchActivity.this);
                            //注册监听器
                            popupWindow.setListener(new WikiSearchResultAdapter.OnWikiSearchResultClickListener() {
                                @Override
                                public void onSectionClick(long metaId, String title) {
                                    BaseJSONObject param = new BaseJSONObject();
                                    param.put("wikiModuleId", metaId);
                                    param.put("wikiModuleName", title);
                                    param.put("wikiSearchKeyWord", lastKey);
                                    openNewActivity(WikiActionContants.ACTION_WIKI_SEARCH_RESULT_V1.val(), param);
                                }

                                @Override
                                public void onItemClick(long articleId, long boardId, String title) {
                                    BaseJSONObject param = new BaseJSONObject();
                                    param.put("wikiArticleId;", articleId);
                                    param.put("wikiBoardId", boardId);
                                    param.put("wikiArticleName", title);
                                    openNewActivity(WikiActionContants.ACTION_WIKI_ARTICLE_DETAIL_V1.val(), param);
                                }
                            });
                        }
                        // The popup's contents are replaced with the new list before it is shown
                        // again.
                        popupWindow.updateDatas(dataList);
                        popupWindow.showAsDropDown(searchContainer);
                    }
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(WikiSearchActivity.this, errMsg);
                }
            });
            //对查询的关键字进行保存
            Selector selector = Selector.from(WikiHistorySearchListEntity.class);
            selector.select("*").where("searchItem", "=", keyWords);
            List<WikiHistorySearchListEntity> tmp = Ioc.getIoc().getDb().findAll(selector);
            if (!Handler_Verify.isListTNull(tmp)) {
                Ioc.getIoc().getDb().deleteAll(tmp);
            }
            // Rows are read ordered by localId with the flag set to true, the same order
            // initSearchHistoryView uses to display them.
            selector = Selector.from(WikiHistorySearchListEntity.class);
            selector.select("*").orderBy("localId", true);

            final List<WikiHistorySearchListEntity> nowList = Ioc.getIoc().getDb().findAll(selector);
            if (nowList != null && nowList.size() >= historyNum) {
                // subList starts at index historyNum - 1, so every row from there to the end is
                // deleted, leaving historyNum - 1 rows before the save below. With historyNum 5
                // and 7 stored rows, indexes 4 to 6 go, 4 remain, and the save brings the count
                // back to 5.
                Ioc.getIoc().getDb().deleteAll(nowList.subList(nowList.size() - (nowList.size() - historyNum + 1), nowList.size()));
            }

            Ioc.getIoc().getDb().save(new WikiHistorySearchListEntity(keyWords));
            // Redraws the history immediately, so the new keyword appears even while the network
            // request is still pending.
            initSearchHistoryView();
        }
    }

    /**
     * 获取热门搜索关键字
     */
    private void getHotSearchWords() {
        // startProgress is paired with endProgress in initHosSearchView, which both callbacks
        // reach.
        startProgress();
        WikiRequestManager.getWikiHotSearchRes(this, 1, hotSearchNum, new IHttpRequestListener<WikiHotSearchRes>() {
            @Override
            public void onSuccess(WikiHotSearchRes data, List<WikiHotSearchRes> dataList, String html) {
                //获取成功后，填充热门关键字数据
                initHosSearchView(dataList);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                //查询失败，不显示热门关键字
                initHosSearchView(null);
            }
        });
    }

    /**
     * Rebuilds the hot keyword area. On null or empty input the area stays empty with no label,
     * but the history list is still drawn and the page is switched to its success view.
     */
    private void initHosSearchView(List<WikiHotSearchRes> wikiHosSearchList) {
        wikiSearchHot.removeAllViews();
        if (!Handler_Verify.isListTNull(wikiHosSearchList)) {
            getLayoutInflater().inflate(R.layout.wellebex_include_wiki_search_hot_label_v1, wikiSearchHot);
            for (int i = 0; i < wikiHosSearchList.size(); i++) {
                View itemView = getLayoutInflater().inflate(R.layout.wellebex_item_wiki_search_hot_item_v1, null);
                // The tag carries the keyword, so the shared click handler can search without
                // reading the text view.
                itemView.setTag(wikiHosSearchList.get(i).getName());

                itemView.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        searchInfoByKeyWord(String.valueOf(v.getTag()));
                    }
                });

                TextView wikiSearchHotItemLabel = (TextView) itemView.findViewById(R.id.wikiSearchHotItemLabel);
                // Ranks are shown 1-based, so index 0 is displayed as 1.
                wikiSearchHotItemLabel.setText(String.valueOf(i + 1));

                TextView wikiSearchHotItemName = (TextView) itemView.findViewById(R.id.wikiSearchHotItemName);
                wikiSearchHotItemName.setText(wikiHosSearchList.get(i).getName());

                // The first three ranks look up drawables by name; for example, index 0 resolves
                // the name ending in _hot_1. If the lookup throws, and for every item from the
                // fourth on, the _hot_4 shape is used.
                if (i < 3) {
                    try {
                        wikiSearchHotItemLabel.setBackgroundResource(getResourcesId("wellebex_shape_wiki_search_hot_" + (i + 1), "drawable"));
                    } catch (Exception e) {
                        wikiSearchHotItemLabel.setBackgroundResource(R.drawable.wellebex_shape_wiki_search_hot_4);
                    }
                } else {
                    wikiSearchHotItemLabel.setBackgroundResource(R.drawable.wellebex_shape_wiki_search_hot_4);
                }

                wikiSearchHot.addView(itemView);

                // A divider follows every item, including the last.
                getLayoutInflater().inflate(R.layout.wellebex_include_divide_horizontal, wikiSearchHot);
            }
            wikiSearchHot.invalidate();
        }

        initSearchHistoryView();
        endProgress();
        setViewByStatus(SUCCESS_VIEW);
    }

    /**
     * 初始化历史查询记录
     */
    private void initSearchHistoryView() {
        // The area is cleared first because this method runs on start, after every search and
        // after a wipe; rows are capped at historyNum by the query limit.
        wikiSearchHistory.removeAllViews();
        Selector selector = Selector.from(WikiHistorySearchListEntity.class);
        selector.select("*").orderBy("localId", true).limit(historyNum);

        List<WikiHistorySearchListEntity> searchHistory = Ioc.getIoc().getDb().findAll(selector);
        if (!Handler_Verify.isListTNull(searchHistory)) {
            // The label and its delete button are added only when at least one row exists, so an
            // empty history shows nothing at all.
            View labelView = getLayoutInflater().inflate(R.layout.wellebex_include_wiki_search_history_label_v1, wikiSearchHistory);
            View delBtn = labelView.findViewById(R.id.wikiSearchHisBtnDel);
            delBtn.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    new MaterialDialog.Builder(WikiSearchActivity.this)
                            .theme(Theme.LIGHT)
                            .content(R.string.wellebex_wiki_search_history_clear_toast)
                            .positiveText(android.R.string.yes)
                            .negativeText(android.R.string.cancel)
                            .positiveColor(getResources().getColor(R.color.wellebex_wiki_search_history_positive_color))
                            .negativeColor(getResources().getColor(R.color.wellebex_wiki_search_history_negative_color))
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    // Clearing all rows also resets lastKey, so the next search
                                    // for the previous keyword sends a fresh request instead of
                                    // reopening the old popup. The rebuild then leaves the history
                                    // area empty.
                                    Ioc.getIoc().getDb().deleteAll(WikiHistorySearchListEntity.class);
                                    lastKey = null;
                                    initSearchHistoryView();
                                    super.onPositive(dialog);
                                }
                            })
                            .show();
                }
            });

            for (int i = 0; i < searchHistory.size(); i++) {
                TextView itemView = (TextView) getLayoutInflater().inflate(R.layout.wellebex_item_wiki_search_history_item_v1, null);
                itemView.setText(searchHistory.get(i).getSearchItem());
                itemView.setTag(searchHistory.get(i).getSearchItem());
                itemView.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        searchInfoByKeyWord(String.valueOf(v.getTag()));
                    }
                });

                wikiSearchHistory.addView(itemView);

                getLayoutInflater().inflate(R.layout.wellebex_include_divide_horizontal, wikiSearchHistory);
            }

            wikiSearchHistory.invalidate();
        }
    }

    /**
     * 页面退出动画
     */
    @Override
    public void finish() {
        // The custom transition is set right after super.finish(), so every exit, including the
        // cancel button, slides the screen down.
        super.finish();
        overridePendingTransition(R.anim.wellebex_anim_stick, R.anim.wellebex_anim_slide_bottom_out);
    }
}
