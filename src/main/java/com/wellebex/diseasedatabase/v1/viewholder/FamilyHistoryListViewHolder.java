/*
 * Renders one family history record: the family member's name plus one text line per sickness,
 * built at bind time from a JSON array stored in the record's memberSickness string. createView
 * caches the name view, the list container and the two action buttons. showData clears and refills
 * the container, then wires edit and delete to the listener given at construction. The Context
 * from the constructor is used to create the sickness text views, read their color and inflate the
 * dividers.
 */
package com.wellebex.diseasedatabase.v1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.diseasedatabase.v1.entity.db.NarrateSicknessShowResultDB;
import com.wellebex.diseasedatabase.v1.listener.IHistoryOperationListener;
import com.wellebex.netbus.v1.response.diseasedatabase.CommonSicknessRes;

import java.util.List;

/**
 * Description：家族史ViewHolder
 */
public class FamilyHistoryListViewHolder extends
        ViewHolderBase<NarrateSicknessShowResultDB> {
    private IHistoryOperationListener historyOperationlistener;
    private Context context;
    private TextView historyNameTv;// 姓名
    private LinearLayout historyItemListContainer;
    private View historydeleteIm;
    private View historyeditIm;

    public FamilyHistoryListViewHolder(
            IHistoryOperationListener historyOperationlistener, Context context) {
        this.historyOperationlistener = historyOperationlistener;
        this.context = context;

    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(
                R.layout.wellebex_item_family_history_item_v1, null);

        historydeleteIm = convertView.findViewById(R.id.historydeleteIm);
        historyeditIm= convertView.findViewById(R.id.historyeditIm);
        historyNameTv = (TextView) convertView.findViewById(R.id.historyNameTv);
        historyItemListContainer = (LinearLayout) convertView
                .findViewById(R.id.historyItemListContainer);
        return convertView;
    }

    @Override
    public void showData(int position, final NarrateSicknessShowResultDB itemData,
                         View convertView) {
        historyNameTv.setText(itemData.getFamilyMember());

        // The holder's views are reused across rows, so the container is emptied first; without
        // this, the sickness lines of earlier items would pile up under this one.
        historyItemListContainer.removeAllViews();

        List<CommonSicknessRes> list = null;
        // Any exception from fastjson, such as one from malformed JSON, leaves list null, so the
        // row shows only the name and no sickness lines.
        try {
            list = JSON.parseArray(itemData.getMemberSickness(), CommonSicknessRes.class);
        } catch (Exception e) {
            // 解析失败时不显示疾病列表
        }

        // Lines are built only when Handler_Verify.isListTNull returns false; a failed parse
        // reaches this check as null.
        if (!Handler_Verify.isListTNull(list)) {
            for (int i = 0; i < list.size(); i++) {
                CommonSicknessRes tmp = list.get(i);
                TextView itemView = new TextView(context);
                itemView.setText(tmp.getSicknessName());
                itemView.setTextColor(context.getResources().getColor(
                        R.color.wellebex_app_color_54_black));
                // setTextSize(float) uses scaled pixels, so 14 follows the user's font size
                // setting. Padding is 10dp top and bottom and 15dp on the right, converted by
                // dip2px.
                itemView.setTextSize(14);
                itemView.setSingleLine(false);
                itemView.setPadding(0, Handler_System.dip2px(10),
                        Handler_System.dip2px(15), Handler_System.dip2px(10));
                historyItemListContainer.addView(itemView);

                // Dividers go only between entries. With three sicknesses the order is item,
                // divider, item, divider, item, giving two dividers of full width and 1dp height.
                if (i < list.size() - 1) {
                    View divideView = LayoutInflater.from(context).inflate(
                            R.layout.wellebex_include_divide_horizontal, null);
                    historyItemListContainer
                            .addView(divideView, LinearLayout.LayoutParams.MATCH_PARENT,
                                    Handler_System.dip2px(1));
                }
            }
            historyItemListContainer.invalidate();
        }

        // Rebuilt on each bind so a click acts on the item displayed now; a null listener makes
        // both buttons do nothing.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (historyOperationlistener != null) {
                    if (v.getId() == R.id.historydeleteIm) {
                        historyOperationlistener.deleteHistory(itemData);
                    } else if (v.getId() == R.id.historyeditIm) {
                        historyOperationlistener.editHistory(itemData);
                    }
                }
            }
        };
        historydeleteIm.setOnClickListener(clickListener);
        historyeditIm.setOnClickListener(clickListener);
    }
}
