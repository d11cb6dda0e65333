/*
 * Loads the wiki board list into a grid and opens the module screen for a tapped board, passing
 * the board's id and name. A toolbar search item opens the search screen. One request fills the
 * grid on success and switches to the empty or failure view otherwise, and the failure view reruns
 * that same request.
 */
package com.wellebex.wiki.v1.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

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
import com.wellebex.netbus.v1.response.wiki.WikiBoardRes;
import com.wellebex.wiki.v1.viewholder.WikiBoardListViewHolder;

import java.util.List;

/**
 * 主页
 * 
 */
public class WikiMainActivity extends WellebexBaseActivity {

    /** 视图容器 */
    @InjectView
    private Toolbar wellebexToolBar;
    
    @InjectView
    private GridView wikiMainGvContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_wiki_main_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // The search menu comes from a shared menu resource, and its clicks are routed to
        // menuItemClickListener below.
        this.wellebexToolBar.inflateMenu(R.menu.wellebex_menu_search);
        this.wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);
        initWholeView(R.id.wikiMainGvContainer, null);
        getWikiBoardList();
    }
    
    /**
     * 1.获取板块列表
     */
    private void getWikiBoardList() {
        startProgress();
        WikiRequestManager.getWikiBoardListRes(this, new IHttpRequestListener<WikiBoardRes>() {

            @Override
            public void onSuccess(WikiBoardRes data, List<WikiBoardRes> dataList, String html) {
                endProgress();
                // Boards are read from dataList, not data; an empty or missing list shows the
                // empty view.
                if (!Handler_Verify.isListTNull(dataList)) {
                    // A new adapter and click listener are built on each successful load, so a
                    // retry after failure replaces the grid's data rather than adding to it.
                    ListViewDataAdapter<WikiBoardRes> mAdapter = new ListViewDataAdapter<WikiBoardRes>();
                    mAdapter.setViewHolderCreator(new ViewHolderCreator<WikiBoardRes>() {

                        @Override
                        public ViewHolderBase<WikiBoardRes> createViewHolder(int position) {
                            return new WikiBoardListViewHolder(WikiMainActivity.this);
                        }
                    });
                    mAdapter.addDataList(dataList);
                    wikiMainGvContainer.setAdapter(mAdapter);
                    wikiMainGvContainer.setOnItemClickListener(new OnItemClickEffectiveListener() {

                        @Override
                        public void onItemClickEffective(AdapterView<?> parent, View view,
                                                         int position, long id) {
                            // The item is checked for null and type before the cast, so an entry
                            // that is not a board is ignored.
                            if (parent.getItemAtPosition(position) != null
                                    && parent.getItemAtPosition(position) instanceof WikiBoardRes) {
                                WikiBoardRes wikiBoardInfo = (WikiBoardRes) parent
                                        .getItemAtPosition(position);
                                BaseJSONObject param = new BaseJSONObject();
                                // The keys wikiBoardId and wikiBoardName match the extras that
                                // WikiModuleActivity reads in getInitData; a board id of 0 would
                                // stop that screen from loading.
                                param.put("wikiBoardId", wikiBoardInfo.getMetaId());
                                param.put("wikiBoardName", wikiBoardInfo.getName());
                                openNewActivity(WikiActionContants.ACTION_WIKI_MOUDLE_V1.val(),
                                        param);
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
                // The failure view is made clickable so that a tap reruns the whole request,
                // progress indicator included.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

                    @Override
                    public void onClickEffective(View v) {
                        WikiMainActivity.this.getWikiBoardList();
                    }
                });
            }
        });
    }
    
    /**
     * 2.菜单点击
     */
    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Only the search item is acted on, and false is returned for every item, including
            // search.
            if(menuItem.getItemId()==R.id.toolbarSearchBtn){
                WikiMainActivity.this.openNewActivity(WikiActionContants.ACTION_WIKI_SEARCH_V1.val());
            }
            return false;
        }
    };
}
