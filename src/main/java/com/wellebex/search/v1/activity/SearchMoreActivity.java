/*
 * Shows the full paged list for one result group (doctor, dept or section) of a keyword. It is
 * opened from the main search popup's "more" action with the searchType, searchTitle and searchKey
 * extras. initLayout reads and checks those extras, then initListView connects a
 * PagedListDataModel, its adapter and the list view and starts the first load. The model calls
 * loadData for each page, each response is fed back into the model, and the list view is told
 * whether the list is empty and has more. Item taps open the same detail screens as the popup,
 * chosen by the runtime class of the item.
 */
package com.wellebex.search.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.request.MainRequestManager.GlobalSearchType;
import com.wellebex.netbus.v1.response.main.DeptSearchRes;
import com.wellebex.netbus.v1.response.main.DocSearchRes;
import com.wellebex.netbus.v1.response.main.GlobalSearchV2Res;
import com.wellebex.netbus.v1.response.main.OffSearchRes;
import com.wellebex.search.v1.viewholder.SearchMoreResultListViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreActivity extends WellebexBaseActivity implements
    PagedListDataModel.PagedListDataHandler {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private RefreshAndMoreListView searchLvResult;

    private PagedListViewDataAdapter<Object> mAdapter;

    private PagedListDataModel<Object> pageListDataModel;

    private String searchType;

    private String searchTitle;

    private String searchKey;

    /**
     * Image options for doctor avatars. They are built only for the doctor type, stay null for the
     * others, and are handed to every view holder.
     */
    private DisplayImageOptions option;

    /**
     * Group type mapped from the searchType extra in getInitData. It stays null when the name
     * matches none of the three types.
     */
    private GlobalSearchType searchTyleEnum;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_atcivity_search_more_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Without a valid type and key the list is never set up and nothing is requested.
        if (getInitData()) {
            initListView();
        }
    }

    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            searchType = intent.getStringExtra("searchType");
            searchTitle = intent.getStringExtra("searchTitle");
            searchKey = intent.getStringExtra("searchKey");
            // The title is set before validation, so it shows even when the list is not built.
            setTitle(searchTitle);
            if (searchType != null && searchKey != null) {
                // Maps the type name back to the enum by comparing it with each type's
                // getTypeName. The method returns true only when both extras are non-null and the
                // name is one of the three.
                if (searchType.equals(GlobalSearchType.Doc.getTypeName())) {
                    searchTyleEnum = GlobalSearchType.Doc;
                } else if (searchType.equals(GlobalSearchType.Dept.getTypeName())) {
                    searchTyleEnum = GlobalSearchType.Dept;
                } else if (searchType.equals(GlobalSearchType.Section.getTypeName())) {
                    searchTyleEnum = GlobalSearchType.Section;
                }
                if (searchTyleEnum != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initListView() {
        if (searchTyleEnum == GlobalSearchType.Doc) {
            option = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.wellebex_app_default_doc_avatar)
                .showImageForEmptyUri(R.drawable.wellebex_app_default_doc_avatar)
                .showImageOnFail(R.drawable.wellebex_app_default_doc_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        }
        // The model holds the paging state; the adapter shares its page info, and the list view
        // receives the model. The model reaches loadData through the handler set below.
        pageListDataModel = new PagedListDataModel<Object>(ListPageContants.PAGE_SIZE);
        mAdapter = new PagedListViewDataAdapter<Object>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<Object>() {
            @Override
            public ViewHolderBase<Object> createViewHolder(int position) {
                // One holder class serves all three item types, and option is null unless the type
                // is doctor.
                return new SearchMoreResultListViewHolder(option);
            }
        });
        pageListDataModel.setPageListDataHandler(this);
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
        searchLvResult.setPagedListDataModel(pageListDataModel);
        searchLvResult.setAdapter(mAdapter);
        searchLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getItemAtPosition(position) != null) {
                    // Chooses the target screen by the row object's runtime class. The parameter
                    // sets match the popup's click handlers in SearchMainActivity.
                    if (parent.getItemAtPosition(position) instanceof DocSearchRes) {
                        DocSearchRes docInfo = (DocSearchRes) parent.getItemAtPosition(position);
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
                        openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDOCDETAIL_V1
                            .val(), param);
                    } else if (parent.getItemAtPosition(position) instanceof DeptSearchRes) {
                        DeptSearchRes deptInfo = (DeptSearchRes) parent.getItemAtPosition(position);
                        BaseJSONObject param = new BaseJSONObject();
                        param.put("clinicId", deptInfo.getDeptId());
                        param.put("clinicName", deptInfo.getDeptText());
                        param.put("clinicHasResume", deptInfo.isHaveResume());
                        param.put("hosAreaId", -1L);
                        param.put("appointmentDayType", 1);
                        openNewActivity(RegisterActionContants.ACTION_REGISTER_DEPARTMENTSCH_V1
                            .val(), param);
                    } else if (parent.getItemAtPosition(position) instanceof OffSearchRes) {
                        OffSearchRes offInfo = (OffSearchRes) parent.getItemAtPosition(position);
                        BaseJSONObject param = new BaseJSONObject();
                        param.put("sectionName", offInfo.getSectText());
                        param.put("sectionId", offInfo.getSectId());
                        param.put("hosAreaId", -1L);
                        openNewActivity(
                            HosIntroActionContants.ACTION_HOSINFO_HOSOFFDETAIL_V1.val(), param);
                    }
                }
            }
        });
        // Starts the first load, which goes through the model to loadData.
        searchLvResult.autoLoadData();
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        // Requests page mPageOff with mNumPerPage items for this one group type. Only the matching
        // group of the response is read.
        MainRequestManager.getGlobalSearchV2ResultRes(this, searchKey, mPageOff, mNumPerPage,
            searchTyleEnum, new IHttpRequestListener<GlobalSearchV2Res>() {
                @Override
                public void onSuccess(GlobalSearchV2Res data, List<GlobalSearchV2Res> dataList,
                    String html) {
                    if (data != null) {
                        if (searchTyleEnum == GlobalSearchType.Doc && data.getDoctor() != null) {
                            // addRequestResult receives the rows, the server's total count and the
                            // isRefresh flag, so the model can decide whether more pages remain.
                            pageListDataModel.addRequestResult(
                                parseData(data.getDoctor().getList()), data.getDoctor().getTotal(),
                                isRefresh);
                            mAdapter.notifyDataSetChanged();
                        } else if (searchTyleEnum == GlobalSearchType.Dept && data.getDept() != null) {
                            pageListDataModel.addRequestResult(parseData(data.getDept().getList()),
                                data.getDept().getTotal(), isRefresh);
                            mAdapter.notifyDataSetChanged();
                        } else if (searchTyleEnum == GlobalSearchType.Section && data.getSection() != null) {
                            pageListDataModel.addRequestResult(
                                parseData(data.getSection().getList()), data.getSection().getTotal(),
                                isRefresh);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // A response that lacks the requested group is treated as a failed
                            // load.
                            pageListDataModel.loadFail();
                        }
                    } else {
                        pageListDataModel.loadFail();
                    }
                    // Runs on every success path, passing the model's empty and has-more state to
                    // the list view.
                    searchLvResult.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    // The failure path shows the server message, marks the load failed and reports
                    // state to the list view, just like the success path.
                    ToastUtil.showCustomToast(SearchMoreActivity.this, errMsg);
                    pageListDataModel.loadFail();
                    searchLvResult.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                }
            });
    }

    /**
     * Copies the rows into a List<Object> for the model. A null input gives null, not an empty
     * list.
     */
    private List<Object> parseData(List<?> datas) {
        List<Object> result = null;
        if (datas != null) {
            result = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                result.add(datas.get(i));
            }
        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the three extras so that initBundle can read them back.
        outState.putString("searchType", searchType);
        outState.putString("searchTitle", searchTitle);
        outState.putString("searchKey", searchKey);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Reads back the strings written by onSaveInstanceState. The enum is not stored and is
        // only set by getInitData.
        searchType = savedInstanceState.getString("searchType");
        searchKey = savedInstanceState.getString("searchKey");
        searchTitle = savedInstanceState.getString("searchTitle");
    }
}
