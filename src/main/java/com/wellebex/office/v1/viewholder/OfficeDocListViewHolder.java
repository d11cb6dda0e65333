/*
 * Binds one doctor from a paged list to a row showing the photo, name, title, section, booking
 * number and a good-at line. The constructor reads the prefix strings and takes shared image
 * options from the caller, createView stores the child views in fields, and showData fills them,
 * so createView must run first. Every view is rewritten on each call, so reused rows carry nothing
 * over.
 */
package com.wellebex.office.v1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.doctor.v1.util.DocRegNumUtil;
import com.wellebex.netbus.v1.response.hos.HosDoctorListPageDocRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OfficeDocListViewHolder extends ViewHolderBase<HosDoctorListPageDocRes> {

    private RoundedImageView logoView;
    private TextView nameView;
    private TextView titleView;
    private TextView offView;
    private TextView goodAtView;
    private TextView numView;

    private String goodAtPrefix;
    private String defautlGoodAt;
    private String regNumPrefix;
    private DisplayImageOptions options;

    public OfficeDocListViewHolder(Context mContext, DisplayImageOptions options) {
        goodAtPrefix = mContext.getString(R.string.wellebex_office_expert_sch_good_at_hint);
        defautlGoodAt = mContext.getString(R.string.wellebex_office_expert_sch_good_at_nodata_hint);
        regNumPrefix = mContext.getString(R.string.wellebex_office_expert_sch_reg_num_hint);
        // The caller's options are kept by reference and used for every head photo this holder
        // loads.
        this.options = options;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.wellebex_item_office_doc_list_v1, null);
        logoView = (RoundedImageView) view.findViewById(R.id.expertListDocLogoView);
        nameView = (TextView) view.findViewById(R.id.expertListDocNameView);
        titleView = (TextView) view.findViewById(R.id.expertListDocTitleView);
        offView = (TextView) view.findViewById(R.id.expertListDocOffView);
        goodAtView = (TextView) view.findViewById(R.id.expertListGoodAtView);
        numView = (TextView) view.findViewById(R.id.expertListAttentionNumView);
        return view;
    }

    /**
     * itemData must not be null, because its getters are called without a check.
     */
    @Override
    public void showData(int position, HosDoctorListPageDocRes itemData, View convertView) {
        // 医生头像
        ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), logoView, options);
        // 医生姓名
        nameView.setText(itemData.getName());
        // 医生头衔
        titleView.setText(itemData.getTitleShown());
        // 医生科室
        offView.setText(itemData.getSectName());

        // 设置专家预约号
        try {
            // regNumPrefix is the format pattern, so it needs a placeholder such as %s for the
            // converted count to appear.
            String regNum = DocRegNumUtil.getRegNumStr(Integer.valueOf(itemData.getRegCount()));
            numView.setText(String.format(regNumPrefix, regNum));
        } catch (Exception e) {
            // Any exception from converting or formatting clears the view instead of leaving the
            // old number from a reused row.
            numView.setText("");
        }

        // 设置擅长信息
        String goodAtStr = Handler_String.isBlank(itemData.getGoodAt()) ? defautlGoodAt :
                itemData.getGoodAt();
        // When Handler_String.isBlank reports the text as blank, the default hint is used instead.
        // "Cardiology" shows as the prefix, one space, then "Cardiology".
        if (goodAtStr != null) {
            StringBuffer buffer = new StringBuffer(goodAtPrefix).append(" ").append(goodAtStr);
            goodAtView.setText(buffer.toString());
        } else {
            goodAtView.setText("");
        }
    }
}
