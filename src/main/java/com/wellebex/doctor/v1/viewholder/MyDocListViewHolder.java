/*
 * Binds one followed doctor (HosMyDocListRes) into a list row: head photo, name, title,
 * department, a prefixed good-at line and a follower count. Label strings are read once in the
 * constructor, createView caches the row's views, and showData fills them on each rebind.
 */
package com.wellebex.doctor.v1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.response.hos.HosMyDocListRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyDocListViewHolder extends ViewHolderBase<HosMyDocListRes> {

    private RoundedImageView myDocLogoView;
    private TextView myDocNameView;
    private TextView myDocTitleView;
    private TextView myDocOffView;
    private TextView myGoodAtView;
    private TextView myFollowView;

    private DisplayImageOptions option;
    private String goodAtPrefix;
    private String defaultGoodAt;

    /**
     * Resolves both labels once per holder so showData does no resource lookups; option is passed
     * unchanged to each image load.
     */
    public MyDocListViewHolder(Context context, DisplayImageOptions option) {
        this.goodAtPrefix = context.getResources().getString(R.string.wellebex_my_doc_list_good_at_hint);
        this.defaultGoodAt = context.getString(R.string.wellebex_my_doc_list_good_at_nodata_hint);
        this.option = option;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_my_doctor_v1, null);
        myDocLogoView = (RoundedImageView) convertView.findViewById(R.id.myDocLogoView);
        myDocNameView = (TextView) convertView.findViewById(R.id.myDocNameView);
        myDocTitleView = (TextView) convertView.findViewById(R.id.myDocTitleView);
        myDocOffView = (TextView) convertView.findViewById(R.id.myDocOffView);
        myGoodAtView = (TextView) convertView.findViewById(R.id.myGoodAtView);
        myFollowView = (TextView) convertView.findViewById(R.id.myFollowView);
        return convertView;
    }

    @Override
    public void showData(int position, HosMyDocListRes itemData, View convertView) {

        // ImageLoader loads the photo asynchronously into the view using the shared display
        // options.
        ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), myDocLogoView, option);

        myDocNameView.setText(itemData.getName());
        myDocTitleView.setText(itemData.getTitleShown());
        myDocOffView.setText(itemData.getSectName());

        // A blank good-at field falls back to the default text, and the result is joined to the
        // prefix with one space: the prefix, a space, then the doctor's specialties or the
        // default.
        String goodAtStr = Handler_String.isBlank(itemData.getGoodAt()) ? defaultGoodAt : itemData.getGoodAt();
        if (goodAtStr != null) {
            StringBuffer sb = new StringBuffer(goodAtPrefix).append(" ").append(goodAtStr);
            myGoodAtView.setText(sb.toString());
        }
        else {
            myGoodAtView.setText("");
        }
        // A null count shows as "0" rather than leaving the previous row's number.
        myFollowView.setText(String.valueOf(itemData.getNum() != null ? itemData.getNum().intValue() : 0));
    }
}
