/*
 * Lists the modules of one wiki board, taken from the intent or saved state, with a text box that
 * filters them by name on the device. A single request fills wikiModuleList and mAdapter. The
 * search listener and clear button are attached only inside that success path, so filtering runs
 * only once a list is loaded. Tapping a module opens the article list screen with the board id,
 * module id and module name, and a failure shows a retry view that reruns the request.
 */
package com.wellebex.wiki.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.WikiActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.WikiRequestManager;
import com.wellebex.netbus.v1.response.wiki.WikiModuleRes;
import com.wellebex.netbus.v1.response.wiki.WikiMoudleDetailRes;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.wiki.v1.viewholder.WikiMoudleListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 威客百科版块模块列表页面
 * 
 */
public class WikiModuleActivity extends WellebexBaseActivity {

    /** 视图容器 */
    @InjectView
    private Toolbar          wellebexToolBar;

    /** 模块容器View */
    @InjectView
    private ListView         wikiModuleLvContainer;

    /** 空视图 */
    @InjectView
    private View             wellebexRLEmpty;

    /** 搜索栏 */
    @InjectView
    private CustomEditText   wikiModuleRtSearch;

    /** 清除搜索词 */
    @InjectView
    private TextView         wikiModuleRtClear;

    /** 板块名称 */
    private String           wikiBoardName;

    /** 板块ID */
    private long             wikiBoardId;

    /** 模块列表 */
    private List<WikiMoudleDetailRes>             wikiModuleList;

    /** Adapter */
    private ListViewDataAdapter<WikiMoudleDetailRes> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_wiki_module_v1;
    }

    /**
     * 1.初始化UI
     */
    @Override
    protected void initLayout() {
        this.setToolBar(wellebexToolBar);
        initWholeView();
        // The request is skipped when the board id is missing.
        if (getInitData()) {
            getWikiModuleList();
        }
    }

    /**
     * 2.获取数据
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing board id defaults to 0 and counts as absent; the title is set from the
            // board name even if it is null.
            this.wikiBoardId = intent.getLongExtra("wikiBoardId", 0);
            this.wikiBoardName = intent.getStringExtra("wikiBoardName");
            setTitle(this.wikiBoardName);
            if (this.wikiBoardId != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 3.获取板块模块列表
     */
    private void getWikiModuleList() {
        startProgress();
        // The modules are read from data.getCfgMetadataVOList(); dataList is not used.
        WikiRequestManager.getWikiModuleListRes(this, this.wikiBoardId,
                new IHttpRequestListener<WikiModuleRes>() {

                    @Override
                    public void onSuccess(WikiModuleRes data, List<WikiModuleRes> dataList,
                                          String html) {
                        endProgress();
                        if (data != null
                                && !Handler_Verify.isListTNull(data.getCfgMetadataVOList())) {
                            // wikiModuleList keeps the full, unfiltered list. The filter builds
                            // new lists from it and never changes it, so an empty query can
                            // restore every module.
                            wikiModuleList = data.getCfgMetadataVOList();
                            // The adapter is rebuilt on each successful load, so a retry replaces
                            // the list rather than adding to it.
                            mAdapter = new ListViewDataAdapter<WikiMoudleDetailRes>(
                                    new ViewHolderCreator<WikiMoudleDetailRes>() {

                                        @Override
                                        public ViewHolderBase<WikiMoudleDetailRes> createViewHolder(int position) {
                                            return new WikiMoudleListViewHolder();
                                        }
                                    });
                            mAdapter.addDataList(data.getCfgMetadataVOList());
                            // The empty view is set here so that a search matching nothing shows
                            // wellebexRLEmpty, not a blank list.
                            wikiModuleLvContainer.setEmptyView(wellebexRLEmpty);
                            wikiModuleLvContainer.setAdapter(mAdapter);
                            wikiModuleLvContainer
                                    .setOnItemClickListener(new OnItemClickEffectiveListener() {

                                        @Override
                                        public void onItemClickEffective(AdapterView<?> parent,
                                                                         View view, int position,
                                                                         long id) {
                                            // getItemAtPosition reads through the adapter, so
                                            // after filtering, the tapped position maps to the
                                            // filtered entry and not to the entry at the same
                                            // index in wikiModuleList.
                                            if (parent.getItemAtPosition(position) != null
                                                    && parent.getItemAtPosition(position) instanceof WikiMoudleDetailRes) {
                                                WikiMoudleDetailRes wikiModule = (WikiMoudleDetailRes) parent
                                                        .getItemAtPosition(position);
                                                BaseJSONObject param = new BaseJSONObject();
                                                // These three keys match what
                                                // WikiArticleListActivity reads in getInitData; a
                                                // board or module id of 0 there would stop that
                                                // screen from loading.
                                                param.put("wikiBoardId",
                                                        WikiModuleActivity.this.wikiBoardId);
                                                param.put("wikiModuleId", wikiModule.getMetaId());
                                                param.put("wikiModuleName", wikiModule.getName());
                                                openNewActivity(
                                                        WikiActionContants.ACTION_WIKI_ARTICLE_LIST_V1
                                                                .val(), param);
                                            }
                                        }
                                    });

                            // 搜索文本发生改变
                            wikiModuleRtSearch.setAfterTextChangedListener(onTextChangedListener);
                            // 清除
                            wikiModuleRtClear.setOnClickListener(new OnClickEffectiveListener() {

                                @Override
                                public void onClickEffective(View v) {
                                    // The text is cleared first, so it is emptied even if hiding
                                    // the keyboard fails.
                                    wikiModuleRtSearch.setText("");
                                    // getCurrentFocus returns null when no view has focus; the
                                    // catch absorbs the exception that call would then raise, and
                                    // the clear still takes effect.
                                    try {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        if (imm.isActive()) {
                                            imm.hideSoftInputFromWindow(getCurrentFocus()
                                                    .getWindowToken(), 0);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            setViewByStatus(SUCCESS_VIEW);
                        } else {
                            setViewByStatus(EMPTY_VIEW);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        endProgress();
                        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

                            @Override
                            public void onClickEffective(View v) {
                                WikiModuleActivity.this.getWikiModuleList();
                            }
                        });
                    }
                });

    }

    /**
     * 搜索
     */
    CustomEditText.AfterTextChangedListener onTextChangedListener = new CustomEditText.AfterTextChangedListener() {

        @Override
        public void onTextChanged(String text) {
            // An empty query shows the full wikiModuleList again. Any other query keeps, in their
            // original order, the modules whose name contains it as a case-sensitive substring.
            // For example, with modules "Design" and "Web design", the query "design" leaves only
            // "Web design".
            if (text.length() > 0) {
                List<WikiMoudleDetailRes> temp = new ArrayList<WikiMoudleDetailRes>();
                for (int i = 0; i < wikiModuleList.size(); i++) {
                    WikiMoudleDetailRes itemTemp = wikiModuleList.get(i);
                    if (itemTemp.getName().contains(text)) {
                        temp.add(itemTemp);
                    }
                }
                mAdapter.refreshDataList(temp);
            } else {
                mAdapter.refreshDataList(wikiModuleList);
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the intent's keys so that initBundle can read them back; the module list
        // itself is not saved and is fetched again.
        outState.putLong("wikiBoardId", this.wikiBoardId);
        outState.putString("wikiBoardName", this.wikiBoardName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Mirrors getInitData: it restores the id and title and reloads only when the board id is
        // non-zero.
        this.wikiBoardId = savedInstanceState.getLong("wikiBoardId", 0);
        this.wikiBoardName = savedInstanceState.getString("wikiBoardName");
        setTitle(this.wikiBoardName);
        if (this.wikiBoardId != 0) {
            getWikiModuleList();
        }
    }
}
