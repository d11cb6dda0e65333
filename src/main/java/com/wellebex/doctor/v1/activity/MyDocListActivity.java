/*
 * Shows a paged list of the doctors the signed-in user follows, and opens a doctor's detail page
 * when a row is tapped. initLayout wires the toolbar, registers with the user manager and the
 * event bus, and builds the list. onResume then starts the first load. The paged data model has
 * this activity as its handler, so page requests arrive in loadData. Each response feeds the
 * shared model, the adapter is refreshed, and the list view is told whether the list is empty and
 * whether more pages remain. A follow-update event only marks the list for reload on a later
 * resume, and logging out closes the screen.
 */
package com.wellebex.doctor.v1.activity;

import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.doctor.v1.contants.DocContants;
import com.wellebex.doctor.v1.event.AttentionDocUpdateEvent;
import com.wellebex.doctor.v1.viewholder.MyDocListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosMyDocListPageRes;
import com.wellebex.netbus.v1.response.hos.HosMyDocListRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的医生
 */

public class MyDocListActivity extends WellebexBaseActivity implements IUserStatusListener, PagedListDataModel.PagedListDataHandler{
    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private RefreshAndMoreListView myDocLvList;
    /**
     * Holds the loaded rows and the paging state. The adapter (through its page info), the list
     * view and loadData's callbacks all read this same model.
     */
    private PagedListDataModel<HosMyDocListRes> pageListDataModel;
    private PagedListViewDataAdapter<HosMyDocListRes> mAdapter;
    /**
     * Starts true so the first onResume loads. It is cleared once a load starts, so later resumes
     * skip reloading unless onEventMainThread sets it again.
     */
    private boolean shouldRefresh = true;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_my_doctor_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Needed for onUserLogout to reach this screen. It is paired with unRegister in onDestroy.
        WellebexUserManager.getInstance().register(this);
        // Lets onEventMainThread receive AttentionDocUpdateEvent. It is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        initListView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(shouldRefresh){//防止执行两遍
            // The flag is cleared before the load is started, so a resume that comes before the
            // response does not issue a second load.
            shouldRefresh = false;
            myDocLvList.autoLoadData();
        }
    }

    /**
     * 加载首页List相关配置
     */
    private void initListView() {
        // The model is built with the shared page size, and this activity becomes its data
        // handler, which is how loadData gets called.
        pageListDataModel = new PagedListDataModel<>(ListPageContants.PAGE_SIZE);
        pageListDataModel.setPageListDataHandler(this);

        // Avatar options shared by every row. RGB_565 uses 2 bytes per pixel instead of the 4 of
        // ARGB_8888, and the default doctor avatar covers loading, empty URI and failure alike.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.wellebex_app_default_doc_avatar) //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.wellebex_app_default_doc_avatar) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.wellebex_app_default_doc_avatar) //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .build(); //创建配置过得

        mAdapter = new PagedListViewDataAdapter<>();
        // Each row gets its own MyDocListViewHolder that shares the single options object; the
        // position argument is not used.
        mAdapter.setViewHolderCreator(new ViewHolderCreator<HosMyDocListRes>() {

            @Override
            public ViewHolderBase<HosMyDocListRes> createViewHolder(int position) {
                return new MyDocListViewHolder(MyDocListActivity.this,options);
            }
        });

        // Giving the adapter the model's page info keeps the rows it draws in step with what
        // loadData adds to the model.
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
        myDocLvList.setPagedListDataModel(pageListDataModel);
        myDocLvList.setAdapter(mAdapter);

        /**
         * 设置点击事件
         * */
        myDocLvList.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // Only items that are HosMyDocListRes open the detail page; anything else at that
                // position, null included, is ignored.
                if(parent.getItemAtPosition(position) != null
                        && parent.getItemAtPosition(position) instanceof HosMyDocListRes){
                    HosMyDocListRes docInfo = (HosMyDocListRes) parent.getItemAtPosition(position);

                    // Besides the doctor's own fields, the detail page gets fixed values: followed
                    // is true because this is the followed-doctor list, the schedule flag is
                    // false, the type is booking (1) and the area id is -1L.
                    BaseJSONObject param = new BaseJSONObject();
                    param.put(DocContants.BUNDLE_DATA_DOC_ID, docInfo.getDocId());
                    param.put(DocContants.BUNDLE_DATA_DOC_NAME, docInfo.getName());
                    param.put(DocContants.BUNDLE_DATA_DOC_TITLE, docInfo.getTitleShown());
                    param.put(DocContants.BUNDLE_DATA_DOC_PHOTO, docInfo.getHeadPhoto());
                    param.put(DocContants.BUNDLE_DATA_OFFICE_NAME, docInfo.getSectName());
                    param.put(DocContants.BUNDLE_DATA_DOC_GOODAT, docInfo.getGoodAt());
                    param.put(DocContants.BUNDLE_DATA_DOC_FOCUSED, true);
                    param.put(DocContants.BUNDLE_DATA_REGISTER_SCH, false);
                    param.put(DocContants.BUNDLE_DATA_REGISTER_TYPE, DocContants.BUNDLE_DATA_REGISTER_TYPE_BOOKING);
                    param.put(DocContants.BUNDLE_DATA_AREA_ID, -1L);
                    openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDOCDETAIL_V1.val(), param);
                }
            }
        });
    }

    /**
     * 加载关注的医生列表
     */
    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        // The request takes the page offset before the page size, the reverse of loadData's own
        // parameter order.
        HosRequestManager.getFollowDocListRes(MyDocListActivity.this, mPageOff, mNumPerPage, new IHttpRequestListener<HosMyDocListPageRes>() {
            @Override
            public void onSuccess(final HosMyDocListPageRes data, List<HosMyDocListPageRes> dataList, String html) {

                // A null body counts as a failure. Otherwise the page's rows and total are added,
                // and isRefresh is passed along so the model can tell a reload from a next page.
                if(data != null){
                    pageListDataModel.addRequestResult(data.getList(),data.getTotal(), isRefresh);
                    mAdapter.notifyDataSetChanged();
                }else{
                    pageListDataModel.loadFail();
                }
                // Called on both success paths, and again in onFail, so the list always leaves its
                // loading state with the model's current empty and has-more values.
                myDocLvList.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // Shows the server's error text, then marks the load as failed so paging can be
                // retried.
                ToastUtil.showCustomToast(MyDocListActivity.this,errMsg);
                pageListDataModel.loadFail();
                myDocLvList.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }
        });
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // The list belongs to the signed-in user, so the screen closes rather than keep showing
        // it.
        finish();
    }

    /**
     * 这里主要通过添加关注之后回调来刷新
     * @param attentionDocUpdateEvent
     */
    public void onEventMainThread(AttentionDocUpdateEvent attentionDocUpdateEvent){
        // Only raises the flag; the actual reload happens in the next onResume, for example when
        // the user comes back from the detail page.
        shouldRefresh = true;
    }

    @Override
    protected void onDestroy() {
        // Both unregistrations happen before super.onDestroy so no login or event callback reaches
        // a destroyed activity.
        WellebexUserManager.getInstance().unRegister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
