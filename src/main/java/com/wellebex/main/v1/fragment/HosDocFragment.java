/*
 * Shows a horizontal list of hospital doctors on the home page and opens a doctor's detail screen
 * when an item is tapped. initLayout first builds the adapter, then asks HosRequestManager for the
 * doctor list. On success the response entries are converted to DoctorItemDB, saved through
 * HosDocConfig and shown. On failure the list saved in HosDocConfig is shown instead. The whole
 * container becomes visible only once there are items to show, and the section label can be
 * replaced from dynamic system config.
 */
package com.wellebex.main.v1.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.main.v1.config.HosDocConfig;
import com.wellebex.main.v1.entity.db.DoctorItemDB;
import com.wellebex.main.v1.viewholder.HosDocListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.request.HosRequestManager;
import com.wellebex.netbus.v1.response.hos.HosDoctorListPageDocRes;
import com.wellebex.netbus.v1.response.hos.HosDoctorListPageRes;
import com.wellebex.ui.horizontallistview.HorizontalListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：医院医生列表
 */
public class HosDocFragment extends WellebexBaseFragment {

    @InjectView
    private View mainDocContainer;
    @InjectView
    private TextView mainDocTvLabel;
    @InjectView
    private View mainDocTvMore;
    @InjectView
    private HorizontalListView mainDocLvInfo;


    /**
     * Created in initListView; both request callbacks refill it, so it must exist before the
     * request is sent.
     */
    private ListViewDataAdapter<DoctorItemDB> docListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_doc_v1;
    }

    @Override
    protected void initLayout() {
        // Must run before the request below, because both callbacks call
        // docListAdapter.refreshDataList.
        initListView();

        HosRequestManager.getDoctorListRes(mParent, Boolean.TRUE, new IHttpRequestListener<HosDoctorListPageRes>() {
            @Override
            public void onSuccess(HosDoctorListPageRes data, List<HosDoctorListPageRes> dataList, String html) {
                List<DoctorItemDB> docItems;
                // Entries that are null are skipped, so a response of three items with one null
                // saves and shows two doctors.
                if(data != null && !Handler_Verify.isListTNull(data.getContent())){
                    docItems = new ArrayList<>();
                    for(int i=0;i<data.getContent().size();i++){
                        HosDoctorListPageDocRes docItem = data.getContent().get(i);
                        if(docItem != null){
                            DoctorItemDB docItemDB = new DoctorItemDB(docItem);
                            docItems.add(docItemDB);
                        }
                    }
                    //保存医生信息到本地
                    HosDocConfig.saveHosDocInfo(docItems);
                }else{
                    // With no usable response, docItems stays null, so the check below skips the
                    // adapter and the container keeps the visibility the layout gave it.
                    docItems = null;
                    //保存医生信息到本地
                    HosDocConfig.saveHosDocInfo(docItems);
                }

                // The adapter is refilled and the container revealed only when isListTNull rejects
                // the list.
                if(!Handler_Verify.isListTNull(docItems)){
                    docListAdapter.refreshDataList(docItems);
                    mainDocContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // Falls back to the list HosDocConfig holds, which the success path writes, so the
                // last saved doctors still appear offline.
                List<DoctorItemDB> docItems = HosDocConfig.loadDocInfo();

                if(!Handler_Verify.isListTNull(docItems)){
                    docListAdapter.refreshDataList(docItems);
                    mainDocContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        mainDocTvMore.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                BaseJSONObject param = new BaseJSONObject();
                // The "more" screen receives the same hosAreaId value, -1L, that the detail screen
                // receives below.
                param.put("hosAreaId", -1L);
                mParent.openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDOCLIST_V1.val(), param);
            }
        });

        // A blank or missing config value leaves the label text from the layout unchanged.
        String docLabel = DynamicConfigUtil.getSysConfig("other", "3", "homeDoctorParam");
        if(!Handler_String.isBlank(docLabel)){
            mainDocTvLabel.setText(docLabel);
        }
    }

    private void initListView(){
        //加载中、无资源、加载失败时均显示默认头像，同时缓存到内存和磁盘
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).
                showImageOnLoading(R.drawable.wellebex_app_default_doc_avatar).
                showImageForEmptyUri(R.drawable.wellebex_app_default_doc_avatar).
                showImageOnFail(R.drawable.wellebex_app_default_doc_avatar).
                cacheInMemory(true).cacheOnDisk(true).build();

        // The creator refers to the docListAdapter field, which is already assigned by the time
        // the list asks for views.
        docListAdapter = new ListViewDataAdapter<DoctorItemDB>( new ViewHolderCreator<DoctorItemDB>() {
            @Override
            public ViewHolderBase<DoctorItemDB> createViewHolder(int position) {
                // The holder receives the adapter's item count at the moment it is created, along
                // with the shared avatar options.
                return new HosDocListViewHolder(options, docListAdapter.getCount());
            }
        });
        mainDocLvInfo.setAdapter(docListAdapter);

        //设置列表view点击监听
        mainDocLvInfo.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // The instanceof test alone already rejects null; any other item type is ignored
                // without a click action.
                if(parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof DoctorItemDB){
                    DoctorItemDB docInfo = (DoctorItemDB)parent.getItemAtPosition(position);

                    BaseJSONObject param = new BaseJSONObject();
                    param.put("docId", docInfo.getDocId());
                    param.put("docName", docInfo.getName());
                    param.put("docTitle", docInfo.getTitleShown());
                    param.put("docPhoto", docInfo.getHeadPhoto());
                    param.put("sectionName", docInfo.getSectName());
                    param.put("sectionId", docInfo.getSectId());
                    param.put("docGoodAt", docInfo.getGoodAt());
                    //是否已关注
                    param.put("docIsFocused", false);
                    //是否展示出诊 false 不展示
                    param.put("appointmentShowSch", false);
                    //不展示出诊一天内信息展示类型
                    param.put("appointmentDayType", 1);
                    //院区标识
                    param.put("hosAreaId", -1L);

                    // The detail screen gets the doctor's fields plus fixed flags: not focused, no
                    // schedule shown, and day type 1.
                    mParent.openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDOCDETAIL_V1.val(), param);
                }
            }
        });
    }


}
