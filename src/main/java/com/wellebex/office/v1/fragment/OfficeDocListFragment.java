/*
 * Shows a paged list of doctors for one department and hospital area, with optional department and
 * title filters. initLayout reads the fragment arguments first. When the navigation flag is set,
 * the filter bar is hidden, the query is fixed to the passed department, and the list is built at
 * once. Otherwise the department list and then the title list are fetched one after the other, and
 * doSuccessEvent fills both spinners before it builds the list. loadData reads searchDept and
 * searchTitle for every page request, and a changed spinner choice clears the list and restarts
 * its refresh.
 */
package com.wellebex.office.v1.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.CustomSpinnper;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosDoctorListPageDocRes;
import com.wellebex.netbus.v1.response.hos.HosDoctorTitleRes;
import com.wellebex.netbus.v1.response.hos.HosExpertListPageRes;
import com.wellebex.netbus.v1.response.hos.HosOffListRes;
import com.wellebex.office.v1.listener.IOfficeDocListener;
import com.wellebex.office.v1.viewholder.OfficeDocListViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室下的专家列表模块
 */
public class OfficeDocListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler {

    /** 科室ID */
    private long sectionId = 0;
    /** 院区ID */
    private long hosAreaId = 0;
    /** 是否由导诊页面跳转过来 */
    private boolean isFromNavi = false;

    /**
     * These injected views are used only after initWholeView runs as the first step of initLayout.
     */
    @InjectView
    private RefreshAndMoreListView expertListLv;
    @InjectView
    private View officeFilterDivide;
    @InjectView
    private LinearLayout officeFilterLinearLayout;
    @InjectView
    private CustomSpinnper offExpertSpnDept;
    @InjectView
    private CustomSpinnper offExpertSpnTitle;

    /** 查询科室ID */
    private long searchDept = 0;
    /** 查询职位名称 */
    private String searchTitle = null;

    /** 专家列表模型数据 */
    private PagedListDataModel<HosDoctorListPageDocRes> pageListDataModel;
    /** 专家列表数据适配器 */
    private PagedListViewDataAdapter<HosDoctorListPageDocRes> mAdapter;

    /** 科室列表数据 */
    private List<HosOffListRes> sectionList = null;
    /** 职位列表数据  */
    private List<HosDoctorTitleRes> titleList = null;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_office_doc_list_v1;
    }

    /**
     * The order matters: the views must exist before getInitData decides which branch runs, and
     * initListView must run only once the search fields hold their final values.
     */
    @Override
    protected void initLayout() {
        // 初始化视图
        initWholeView();
        // 获取初始数据
        if (getInitData()) {
            // 由医院介绍页面跳转过来的
            if (isFromNavi) {
                // 隐藏筛选区域
                officeFilterLinearLayout.setVisibility(View.GONE);
                // In navigation mode there is no filter UI, so the spinners are never filled and
                // doSuccessEvent never runs for this fragment.
                officeFilterDivide.setVisibility(View.GONE);
                // 设置查询内容
                searchDept = sectionId;
                // If sectionId is 0, for example when no bundle was passed, loadData turns
                // searchDept 0 into a null department parameter, so the list is not filtered by
                // department.
                searchTitle = null;
                // 初始化列表
                initListView();
            }
            else {
                // 初始化科室、职位筛选列表
                initSpinner();
            }
        }
    }

    /**
     * 加载页面所需的初始数据
     *
     * @return true:获取初始数据成功 false:获取初始数据失败
     */
    private boolean getInitData() {
        // A missing bundle leaves sectionId 0, hosAreaId 0 and isFromNavi false, which leads to
        // the filter path with no area restriction.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // 科室ID
            sectionId = bundle.getLong("sectionId", 0);
            // 院区ID
            hosAreaId = bundle.getLong("hosAreaId", 0);
            // 是否由导诊页面跳转过来
            isFromNavi = bundle.getBoolean("hosIntroIsNavi", false);
        }
        // The result is always true, so initLayout always goes on to one of its two branches.
        return true;
    }

    /**
     * 初始化科室、职位筛选列表
     */
    private void initSpinner() {
        // This progress indicator is ended only by doSuccessEvent or doFailEvent, which the two
        // chained requests reach on their last step.
        startProgress();
        // 初始化科室列表
        initSectionListSpinner();
    }

    /**
     * 初始化科室列表
     */
    private void initSectionListSpinner() {
        // 调用HTTP请求
        HosRequestManager.getOffListRes(mParent, hosAreaId == 0 || hosAreaId == -1 ? null : hosAreaId, null, null,
                new IHttpRequestListener<HosOffListRes>() {
                    @Override
                    public void onSuccess(HosOffListRes data, List<HosOffListRes> dataList, String html) {
                        // The title request starts only after the department request succeeds, so
                        // a failure at either step ends in doFailEvent and shows the retry view.
                        sectionList = dataList;
                        // 初始化职位列表
                        initTitleSpinner();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        doFailEvent();
                    }
                });
    }

    /**
     * 初始化职位列表
     */
    private void initTitleSpinner() {
        // 调用HTTP请求
        HosRequestManager.getDocTitleListRes(mParent,
                new IHttpRequestListener<HosDoctorTitleRes>() {
                    @Override
                    public void onSuccess(HosDoctorTitleRes data, List<HosDoctorTitleRes> dataList, String html) {
                        // By this point both sectionList and titleList have been assigned, and
                        // either may be null. doSuccessEvent replaces a null list with an empty
                        // one.
                        titleList = dataList;
                        // 成功执行
                        doSuccessEvent();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        doFailEvent();
                    }
                });
    }

    /**
     * Fills both spinners from the fetched lists, with a "no limit" entry at index 0 of each,
     * applies the passed department as the default choice, and then builds the list. Spinner
     * positions match list indexes, because each adapter is built from the same list after the
     * insert.
     */
    protected void doSuccessEvent() {
        // 结束进度条
        endProgress();
        // 设置视图
        setViewByStatus(SUCCESS_VIEW);

        // ---------------------------------- 设置科室筛选下拉框 ----------------------------------
        if (sectionList == null) {
            // An empty list still receives the "no limit" entry, so the spinner always has at
            // least one item.
            sectionList = new ArrayList<HosOffListRes>();
        }
        offExpertSpnDept.setText(R.string.wellebex_office_expert_list_sections);
        // The inserted entry has ID 0, and loadData maps searchDept 0 to a null department, so
        // choosing it removes the department filter.
        sectionList.add(0, new HosOffListRes(0, getString(R.string.wellebex_office_expert_list_no_limit_section)));
        // 设置查询科室ID
        searchDept = 0;
        // 下拉列表显示向下箭头图标
        offExpertSpnDept.setShowListDown(true);
        // 下拉列表显示全部宽度
        offExpertSpnDept.setShowWholeWidth(true);
        // 下拉列表箭头动态显示
        offExpertSpnDept.setAnimeArrow(true);
        // 下拉列表适配器
        offExpertSpnDept.setAdapter(new ArrayAdapter<>(mParent,
                R.layout.wellebex_item_office_filter_spinner_v1, HosOffListRes.parseData(sectionList)));
        // 设置列表项点击监听器
        offExpertSpnDept.setOnItemClickListener(new CustomSpinnper.OnItemSeletedListener() {
            @Override
            public void onItemSeleted(AdapterView<?> parent, View view, int position, long id) {
                // 选中不限时恢复标题文本
                if (position == 0) {
                    // Choosing "no limit" puts the spinner's heading text back in place of the
                    // chosen item's name.
                    offExpertSpnDept.setText(R.string.wellebex_office_expert_list_sections);
                }
                // 合理值处理
                if (position >= 0 && position < sectionList.size()) {
                    // 如果选中的与当前的储存的科室ID不同，则执行操作
                    if (searchDept != sectionList.get(position).getSectId()) {
                        // A reload happens only when the ID really changes. For example, with
                        // searchDept 12, choosing the department whose ID is 12 again does
                        // nothing, while choosing ID 0 sets searchDept to 0, clears the adapter
                        // and restarts the refresh.
                        searchDept = sectionList.get(position).getSectId();
                        // 清除全部数据
                        mAdapter.clearListWithNotify();
                        // 列表切换到正在刷新状态
                        expertListLv.startRefreshing();
                    }
                }
            }
        });
        // 默认选中科室处理
        if (sectionId > 0) {
            // The sectionId > 0 guard means the ID-0 "no limit" entry can never match. If no entry
            // matches, searchDept stays 0 and the spinner keeps its heading text.
            for (int i = 0; i < sectionList.size(); i++) {
                if (sectionId == sectionList.get(i).getSectId()) {
                    searchDept = sectionList.get(i).getSectId();
                    // Only the label and searchDept are set here. The spinner's own selection
                    // listener is not run for this default choice.
                    offExpertSpnDept.setText(sectionList.get(i).getSectName());
                    break;
                }
            }
        }

        // ---------------------------------- 设置职位筛选下拉框 ----------------------------------
        if (titleList == null) {
            titleList = new ArrayList<HosDoctorTitleRes>();
        }
        offExpertSpnTitle.setText(R.string.wellebex_office_expert_list_titles);
        // The null enum value marks this entry as "no limit", and the listener below uses that
        // null to clear the title filter.
        titleList.add(0, new HosDoctorTitleRes(null, getString(R.string.wellebex_office_expert_list_no_limit_section)));
        // 设置查询职位名称
        searchTitle = null;
        // 下拉列表显示向下箭头图标
        offExpertSpnTitle.setShowListDown(true);
        // 下拉列表显示全部宽度
        offExpertSpnTitle.setShowWholeWidth(true);
        // 下拉列表箭头动态显示
        offExpertSpnTitle.setAnimeArrow(true);
        // 下拉列表适配器
        offExpertSpnTitle.setAdapter(new ArrayAdapter<>(mParent,
                R.layout.wellebex_item_office_filter_spinner_v1, HosDoctorTitleRes.parseData(titleList)));
        // 设置列表项点击监听器
        offExpertSpnTitle.setOnItemClickListener(new CustomSpinnper.OnItemSeletedListener() {
            @Override
            public void onItemSeleted(AdapterView<?> parent, View view, int position, long id) {
                // 选中不限时恢复标题文本
                if (position == 0) {
                    // Choosing "no limit" restores the title spinner's heading text.
                    offExpertSpnTitle.setText(R.string.wellebex_office_expert_list_titles);
                }
                // 合理值处理
                if (position >= 0 && position < titleList.size()) {
                    // 如果选中的与当前的储存的职位不同（特殊处理，空时不执行操作），则执行操作
                    if (searchTitle != titleList.get(position).getEnumTxt() &&
                            (titleList.get(position).getEnumValue() != null || searchTitle != null)) {
                        // 选项处理
                        if (titleList.get(position).getEnumValue() == null) {
                            // The condition above skips a reload when the entry's value is null
                            // and searchTitle is already null. For example, picking "no limit"
                            // while no filter is set does nothing, but picking it after a title
                            // has been chosen sets searchTitle to null, clears the list and
                            // reloads.
                            searchTitle = null;
                        }
                        else {
                            // The filter holds the entry's display text from getEnumTxt, not its
                            // enum value, and loadData sends that text as the title parameter.
                            searchTitle = titleList.get(position).getEnumTxt();
                        }
                        // 清除全部数据
                        mAdapter.clearListWithNotify();
                        // 列表切换到正在刷新状态
                        expertListLv.startRefreshing();
                    }
                }
            }
        });

        // 初始化列表
        initListView();
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        // 数据模型处理
        pageListDataModel = new PagedListDataModel<>(ListPageContants.PAGE_SIZE);
        // Registering this fragment as the handler is how the model's page requests reach
        // loadData.
        pageListDataModel.setPageListDataHandler(this);
        // One options object is shared by every view holder. RGB_565 uses 2 bytes per pixel
        // instead of 4 for ARGB_8888. The default avatar covers loading, empty URIs and failed
        // loads.
        DisplayImageOptions mOptionsWithFading = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.wellebex_app_default_doc_avatar) // 设置加载时显示的内容
                .showImageForEmptyUri(R.drawable.wellebex_app_default_doc_avatar) // 设置URL为空或不正确时显示的内容
                .showImageOnFail(R.drawable.wellebex_app_default_doc_avatar) // 设置加载失败或解码异常时显示的内容
                .cacheInMemory(true).cacheOnDisk(true).build();
        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<HosDoctorListPageDocRes>() {
            @Override
            public ViewHolderBase<HosDoctorListPageDocRes> createViewHolder(int position) {
                // Each row holder gets the host context and the shared image options.
                return new OfficeDocListViewHolder(mParent, mOptionsWithFading);
            }
        });
        // The adapter shares the model's page info, so both see the same paging state.
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
        // 设置列表数据模型
        expertListLv.setPagedListDataModel(pageListDataModel);
        // 设置列表数据适配器
        expertListLv.setAdapter(mAdapter);
        // 设置列表项子项点击监听器
        expertListLv.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // A click is passed on only when the host implements IOfficeDocListener and the
                // clicked position holds an item. Otherwise the click is ignored.
                if (mParent instanceof IOfficeDocListener) {
                    if (parent.getItemAtPosition(position) != null) {
                        ((IOfficeDocListener) mParent).onSelectOfficeDocInfo(
                                (HosDoctorListPageDocRes) parent.getItemAtPosition(position));
                    }
                }
            }
        });
        // 自动加载数据
        expertListLv.autoLoadData();
    }

    /**
     * The retry view calls initSpinner, which shows progress again and fetches both filter lists
     * again from the start.
     */
    protected void doFailEvent() {
        // 结束进度条
        endProgress();
        // 设置视图
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // 初始化科室、职位筛选列表
                initSpinner();
            }
        });
    }

    // ******************************** 专家列表模型数据处理 ******************************** //

    /**
     * 设置下拉选择框是否可用
     *
     * @param enable 是否可用
     */
    private void enableSpinner(boolean enable) {
        // Both spinners are disabled while a page request is running, so the filter cannot change
        // in the middle of that request.
        offExpertSpnDept.setEnabled(enable);
        offExpertSpnTitle.setEnabled(enable);
    }

    /**
     * The model supplies the page size and offset. A searchDept of 0 and a hosAreaId of 0 or -1
     * are sent as null, and a null searchTitle is sent as is, so each of these filters is left
     * out.
     */
    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        // 禁用下拉选择框
        enableSpinner(false);
        // 调用HTTP请求
        HosRequestManager.getHosExpertListRes(mParent, searchDept == 0 ? null : searchDept,
                hosAreaId == 0 || hosAreaId == -1 ? null : hosAreaId, searchTitle,
                2, mPageOff, mNumPerPage,
                new IHttpRequestListener<HosExpertListPageRes>() {
                    @Override
                    public void onSuccess(HosExpertListPageRes data, List<HosExpertListPageRes> dataList,
                            String html) {
                        if (data != null) {
                            // isRefresh tells the model whether this page replaces the current
                            // rows or is added to them. A null response body is treated as a
                            // failed load.
                            pageListDataModel.addRequestResult(data.getList(), data.getTotal(), isRefresh);
                            // 通知适配器项被改变
                            mAdapter.notifyDataSetChanged();
                        }
                        else {
                            // 加载失败
                            pageListDataModel.loadFail();
                        }
                        // 启用下拉选择框
                        enableSpinner(true);
                        // 加载更多完毕
                        expertListLv.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // On failure the error is shown as a toast, the spinners are enabled
                        // again, and the model is marked failed. The list footer is then updated
                        // from the model's empty and more-pages state, as on success.
                        ToastUtil.showCustomToast(mParent, errMsg);
                        // 启用下拉选择框
                        enableSpinner(true);

                        // 加载失败
                        pageListDataModel.loadFail();
                        // 加载更多失败/完毕
                        expertListLv.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                    }
                });
    }

}
