/*
 * Binds one schedule entry to a row that shows either a doctor or, when the entry has no doctor
 * id, the department itself. The constructor reads the prefix and fallback strings once,
 * createView stores the child views in fields, and showData fills them, so createView must run
 * first. Any visibility that one branch changes is set again by the other branch, so a reused row
 * never keeps the previous entry's state. A null item skips every update.
 */
package com.wellebex.office.v1.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.doctor.v1.util.DocRegNumUtil;
import com.wellebex.netbus.v1.response.hos.HosGeneralSchListRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 医院科室下医生列表ViewHolder
 */
public class DeptDocListViewHolder extends ViewHolderBase<HosGeneralSchListRes> {

    private RoundedImageView logoView;
    private TextView docNameView;
    private TextView docTitleView;
    private TextView goodAtView;
    private TextView numView;
    private TextView resView;
    private View expertSchDocArrowView;
    private View spaceView;

    /**
     * These strings are read once in the constructor: the good-at prefix, the fallback used when
     * there is no good-at text, and the format pattern for the booking number.
     */
    private String goodAtPrefix;
    private String defautlGoodAt;
    private String regNumPrefix;

    public DeptDocListViewHolder(Context context) {
        goodAtPrefix = context.getString(R.string.wellebex_office_expert_sch_good_at_hint);
        defautlGoodAt = context.getString(R.string.wellebex_office_expert_sch_good_at_nodata_hint);
        regNumPrefix = context.getString(R.string.wellebex_office_expert_sch_reg_num_hint);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_dept_doc_list_v1, null);
        logoView = (RoundedImageView) view.findViewById(R.id.expertSchDocLogoView);
        docNameView = (TextView) view.findViewById(R.id.expertSchDocNameView);
        docTitleView = (TextView) view.findViewById(R.id.expertSchDocTitleView);
        numView = (TextView) view.findViewById(R.id.regNumView);
        resView = (TextView) view.findViewById(R.id.regResView);
        goodAtView = (TextView) view.findViewById(R.id.expertSchGoodAtView);
        expertSchDocArrowView = view.findViewById(R.id.expertSchDocArrowView);
        spaceView = view.findViewById(R.id.spaceView);
        return view;
    }

    @Override
    public void showData(int position, HosGeneralSchListRes itemData, View convertView) {
        if (itemData != null) {

            // 设置专家预约号
            try {
                // The count goes through Integer.valueOf and then DocRegNumUtil. regNumPrefix is
                // the format pattern, so it needs a placeholder such as %s for the result to
                // appear.
                String regNum = DocRegNumUtil.getRegNumStr(Integer.valueOf(itemData.getRegCount()));
                numView.setText(String.format(regNumPrefix, regNum));
            } catch (Exception e) {
                // Any exception from converting or formatting clears the view, so a reused row
                // never shows the previous entry's number.
                numView.setText("");
            }

            // 设置有号标签
            resView.setVisibility(View.GONE);
            // The label was hidden just above. It is shown only for "Y", "N" or null; any other
            // value, for example "X", keeps it hidden.
            if ("Y".equals(itemData.getHaveNum()) || itemData.getHaveNum() == null || "N".equals
                    (itemData
                            .getHaveNum())) {
                resView.setVisibility(View.VISIBLE);
                // Null is treated like "Y" and gets the free label and background; only "N"
                // reaches the full label.
                if (itemData.getHaveNum() == null || "Y".equals(itemData.getHaveNum())) {
                    resView.setText(R.string.wellebex_office_schres_free_label);
                    resView.setBackgroundResource(R.drawable.wellebex_shape_deptdoc_free_bg);
                } else {
                    resView.setText(R.string.wellebex_office_schres_full_label);
                    resView.setBackgroundResource(R.drawable.wellebex_shape_deptdoc_full_bg);
                }
            }
            // 无专家信息
            if (itemData.getDocId() == null) {
                // Without a doctor id the row stands for the department: a fixed avatar, the
                // department label as the name, an empty title, the arrow and spacer shown, and
                // the good-at line hidden.
                logoView.setImageResource(R.drawable.wellebex_app_default_department_avatar);

                expertSchDocArrowView.setVisibility(View.VISIBLE);
                spaceView.setVisibility(View.VISIBLE);
                docNameView.setText(R.string.wellebex_dept_main_name_label);
                docTitleView.setText("");
                goodAtView.setVisibility(View.GONE);
            } else {
                expertSchDocArrowView.setVisibility(View.GONE);
                spaceView.setVisibility(View.GONE);
                // A new options object is built on every call, and RGB_565 uses half the memory
                // per pixel of ARGB_8888.
                ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), logoView
                        , new DisplayImageOptions.Builder()
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .imageScaleType(ImageScaleType.EXACTLY)
                                .showImageOnLoading(R.drawable.wellebex_app_default_doc_avatar) // 设置图片下载期间显示的图片
                                .showImageForEmptyUri(R.drawable.wellebex_app_default_doc_avatar) // 设置图片Uri为空或是错误的时候显示的图片
                                .showImageOnFail(R.drawable.wellebex_app_default_doc_avatar) // 设置图片加载或解码过程中发生错误显示的图片
                                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                                .build()
                );
                docNameView.setText(itemData.getDocName());
                docTitleView.setText(itemData.getTitleShown());

                // When Handler_String.isBlank reports the text as blank, the default hint is used
                // instead. With "Cardiology" the line reads as the prefix, one space, then
                // "Cardiology".
                String goodAtStr = Handler_String.isBlank(itemData.getGoodAt()) ? defautlGoodAt :
                        itemData.getGoodAt();
                if (goodAtStr != null) {
                    StringBuffer buffer = new StringBuffer(goodAtPrefix).append(" ").append
                            (goodAtStr);
                    goodAtView.setText(buffer.toString());
                } else {
                    goodAtView.setText("");
                }
                // It is made visible here because the department branch hides it, and rows are
                // reused.
                goodAtView.setVisibility(View.VISIBLE);
            }
        }

    }
}
