/*
 * Loads disease names from the server in two requests, the common ones and then the full list,
 * groups them into sections, and returns the disease the user taps. The full-list request starts
 * only after the common request succeeds, and both fill sicknessMap, which the adapter reads
 * directly. A common list with entries becomes the first section, and the full list is grouped by
 * the upper-case letter Handler_Hanzi gives for each name. Tapping a row finishes with RESULT_OK
 * and the name and code as extras, and logging out closes the page.
 */
package com.wellebex.diseasedatabase.v1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.util.Handler_Hanzi;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.diseasedatabase.v1.adapter.SicknessListItemAdapter;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.DiseasedatabaseRequestManager;
import com.wellebex.netbus.v1.response.diseasedatabase.CommonSicknessRes;
import com.wellebex.ui.pinnedheaderlistview.PinnedHeaderAndIndexListView;
import com.wellebex.ui.pinnedheaderlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 疾病选择列表界面
 */
public class SicknessSelectActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;
    // 疾病列表分段展示
    @InjectView
    private PinnedHeaderAndIndexListView sicknessListResultLv;
    // 疾病结果数据集合
    private Map<String, List<CommonSicknessRes>> sicknessMap = new LinkedHashMap<String, List<CommonSicknessRes>>();
    /**
     * Created once over sicknessMap itself, so it shows whatever the map holds when the list is
     * first drawn.
     */
    private SicknessListItemAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_sickness_select_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView(R.id.sicknessListResultLv, null, 0, true);
        WellebexUserManager.getInstance().register(this);
        // Starts the chain. getAllSicknessList is called only from this request's success callback
        // or from its own retry.
        getCommonSicknessList();
    }

    /**
     * 获取常用疾病列表
     */
    private void getCommonSicknessList() {
        // The progress started here lasts through both requests, because the success path below
        // does not call endProgress.
        startProgress();
        getSicknessList(true, new IHttpRequestListener<CommonSicknessRes>() {
            @Override
            public void onSuccess(CommonSicknessRes data, List<CommonSicknessRes> dataList, String html) {
                if (!Handler_Verify.isListTNull(dataList)) {
                    sicknessMap.put(getString(R.string.wellebex_diseasedatabase_sickness_select_common), dataList);
                }
                getAllSicknessList();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // Retrying starts again from the common list; nothing was added to the map when
                // this request failed.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCommonSicknessList();
                    }
                });
            }
        });
    }

    /**
     * 获取所有疾病列表
     */
    private void getAllSicknessList() {
        getSicknessList(false, new IHttpRequestListener<CommonSicknessRes>() {
            @Override
            public void onSuccess(CommonSicknessRes data, List<CommonSicknessRes> dataList, String html) {
                // Ends the progress started in getCommonSicknessList.
                endProgress();
                if (!Handler_Verify.isListTNull(dataList)) {
                    // 处理疾病数据
                    handleSicknessData(dataList);
                }
                // The empty view appears only when neither the common list nor the grouped full
                // list added a section.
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
                // This retry repeats only the full-list request and keeps the common section
                // already stored.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAllSicknessList();
                    }
                });
            }
        });
    }

    /**
     * 获取疾病列表
     *
     * @param ifCommonSickness 是否只获取常用疾病
     * @param listener 请求回调
     */
    private void getSicknessList(boolean ifCommonSickness, IHttpRequestListener<CommonSicknessRes> listener) {
        // Passes "Y" to ask for the common list and null for the full list; both answers arrive as
        // CommonSicknessRes lists.
        DiseasedatabaseRequestManager.getDiseaseListRes(this, ifCommonSickness ? "Y" : null, listener);
    }

    /**
     * 处理服务器请求的数据,进行分类处理
     */
    private void handleSicknessData(List<CommonSicknessRes> source) {
        String firstChar;
        List<CommonSicknessRes> tmpList;
        if (!Handler_Verify.isListTNull(source)) {
            for (int i = 0; i < source.size(); i++) {
                // 获取汉字对应的字母
                firstChar = Handler_Hanzi.getInstance().convertChar(source.get(i).getSicknessName());
                // Names for which no letter is found are left out of every section.
                if (!Handler_String.isBlank(firstChar)) {
                    // 统一转换为大写
                    firstChar = firstChar.toUpperCase(Locale.getDefault());
                    // The first name with a new letter creates that letter's list and section, at
                    // the map's current end.
                    if (!sicknessMap.containsKey(firstChar)) {
                        tmpList = new ArrayList<CommonSicknessRes>();
                        sicknessMap.put(firstChar, tmpList);
                    } else {
                        tmpList = sicknessMap.get(firstChar);
                        if (tmpList == null) {
                            tmpList = new ArrayList<CommonSicknessRes>();
                        }
                    }
                    tmpList.add(source.get(i));
                }
            }
        }
    }

    /**
     * 初始化ListView的数据
     */
    private void initListViewData() {
        if (mAdapter == null) {
            mAdapter = new SicknessListItemAdapter(this, sicknessMap);
            sicknessListResultLv.setAdapter(mAdapter);
        }
        sicknessListResultLv.setFastScrollEnabled(true);
        sicknessListResultLv.setPinHeaders(false);
        sicknessListResultLv.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                // section and position come from the pinned-header list, and the adapter maps them
                // back to one entry. A null result leaves the page open.
                CommonSicknessRes result = mAdapter.getItem(section, position);
                if (result != null) {
                    Intent intent = new Intent();
                    intent.putExtra("sicknessName", result.getSicknessName());
                    intent.putExtra("sicknessCode", result.getSicknessCode());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
            }
        });
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // finish is not overridden here and no result is set, so the caller receives
        // RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
