/*
 * Shows the mother-and-child home grid: entries are fetched from the server and bound through a
 * ListViewDataAdapter, with a GravidaHomeListViewHolder for each cell. A failed fetch shows a
 * retry view and an empty list shows the empty view. Tapping an entry acts on its link type: "2"
 * opens an article with the entry's title and link, while "1" requires a real login and then asks
 * the server whether a due date is set, opening the check reminder screen or the due-date setting
 * screen.
 */
package com.wellebex.gravida.v1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.GravidaActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.gravida.v1.viewholder.GravidaHomeListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.GravidaRequestManager;
import com.wellebex.netbus.v1.response.gravida.GravidaHomeRes;
import com.wellebex.netbus.v1.response.gravida.GravidaSetRes;

import java.util.List;

/**
 * 妇幼首页
 */
public class GravidaMainActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private GridView gravidaMainGvContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_gravida_main_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);

        initWholeView(R.id.gravidaMainGvContainer, null);
        getGravidaMainList();
    }

    /** 获取首页列表和数据 */
    private void getGravidaMainList(){
        this.startProgress();
        GravidaRequestManager.getGravidaHomeListRes(this, new IHttpRequestListener<GravidaHomeRes>() {
            @Override
            public void onSuccess(GravidaHomeRes data, List<GravidaHomeRes> dataList, String html) {
                endProgress();
                // Only the list form of the response is used; the single data object is ignored.
                doSuccessEvent(dataList);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // Clicking the fail view runs the whole fetch again.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // 重新加载
                        getGravidaMainList();
                    }
                });
            }
        });
    }

    private void doSuccessEvent(List<GravidaHomeRes> dataList){
        // The adapter and click listener are built anew on every successful load, replacing any
        // earlier ones.
        if(!Handler_Verify.isListTNull(dataList)){
            ListViewDataAdapter<GravidaHomeRes> mAdapter = new ListViewDataAdapter<GravidaHomeRes>();
            mAdapter.setViewHolderCreator(new ViewHolderCreator<GravidaHomeRes>() {
                @Override
                public ViewHolderBase<GravidaHomeRes> createViewHolder(int position) {
                    // A new holder is created for each call; the position is not used.
                    return new GravidaHomeListViewHolder(GravidaMainActivity.this);
                }
            });
            mAdapter.addDataList(dataList);
            gravidaMainGvContainer.setAdapter(mAdapter);
            gravidaMainGvContainer.setOnItemClickListener(new OnItemClickEffectiveListener() {
                @Override
                public void onItemClickEffective(AdapterView<?> adapterView, View view, int i, long l) {
                    // Null items and items of any other type are ignored.
                    if (adapterView.getItemAtPosition(i) == null)
                        return;

                    if (adapterView.getItemAtPosition(i) instanceof GravidaHomeRes) {
                        GravidaHomeRes res = (GravidaHomeRes) adapterView.getItemAtPosition(i);
                        String type = res.getLinkType();
                        String link = res.getLink();
                        String title = res.getTitle();
                        // Type "2" needs a non-blank link; a type "2" entry with a blank link, and
                        // any type other than "1" or "2", does nothing.
                        if("2".equals(type) && !Handler_String.isBlank(link)){
                            // 打开文章
                            BaseJSONObject params = new BaseJSONObject();
                            params.put("articleTitle", title);// 文章标题
                            params.put("articlelUrl", link);// 文章url
                            openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), params);
                        } else if("1".equals(type)){
                            // 未登录不能使用该功能
                            if(!WellebexUserManager.isUserRealLogined()){
                                // Without a real login the login screen opens instead, and nothing
                                // here repeats the tap afterwards.
                                openLoginActivity();
                            } else{
                                getIsSetEDD();
                            }
                        }
                    }
                }
            });
            // The success view is shown only after the adapter and listener are attached.
            setViewByStatus(SUCCESS_VIEW);
        } else{
            // 空页面
            setViewByStatus(EMPTY_VIEW);
        }
    }

    /** 判断用户是否已经设置预产期 */
    private void getIsSetEDD(){
        // Uses the same routing as GravidaJudgeActivity, but this screen stays open; a failure or
        // a null response only closes the dialog.
        this.showProgressDialog(this);
        GravidaRequestManager.getGravidaIsSetEDD(this, new IHttpRequestListener<GravidaSetRes>() {
            @Override
            public void onSuccess(GravidaSetRes data, List<GravidaSetRes> dataList, String html) {
                cancelProgressDialog();
                if(data!=null) {
                    openNewActivity(data.isHasSetExpectDate() ? GravidaActionContants.ACTION_GRAVIDA_EXAMINE_ALERT_V1.val() : GravidaActionContants.ACTION_GRAVIDA_EDD_SETTING_V1.val());
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
            }
        });
    }
}
