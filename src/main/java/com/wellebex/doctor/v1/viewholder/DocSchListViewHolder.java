/*
 * Binds one doctor schedule entry (ScheduleListRes) into a list row: the date line, level, clinic
 * room, struck-through original price, current price and an appointment button. createView
 * inflates the row and caches its views in fields, and showData must run after it on every rebind,
 * since the holder is reused across rows and each call resets every view it touches. The button's
 * text, color, visibility and click handling are chosen from the entry's state, shown-state text
 * and number counts. Only an enabled button gets a DocSchItemClickListener, which hands the entry
 * and the displayed date text to the ISelectDocSchListener supplied at construction.
 */
package com.wellebex.doctor.v1.viewholder;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.doctor.v1.listener.ISelectDocSchListener;
import com.wellebex.netbus.v1.request.ScheduleRequestManager;
import com.wellebex.netbus.v1.response.schedule.ScheduleListRes;

import java.text.NumberFormat;

public class DocSchListViewHolder extends ViewHolderBase<ScheduleListRes> {

    private TextView docSchDateView;
    private TextView docSchTypeView;
    private TextView docSchClinicRoomView;
    private TextView docSchCostView;
    private RoundCornerButton docSchOrderView;
    private TextView docSchAllCostView;

    /**
     * Receives the selection when an enabled appointment button is tapped; it may be null, in
     * which case taps do nothing.
     */
    private ISelectDocSchListener mListener;

    public DocSchListViewHolder(ISelectDocSchListener listener) {
        this.mListener = listener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with a null parent, so the list adapter is left to attach the row.
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_doc_sch_v1, null);
        docSchDateView = (TextView) convertView.findViewById(R.id.docSchDateView);
        docSchTypeView = (TextView) convertView.findViewById(R.id.docSchTypeView);
        docSchClinicRoomView = (TextView) convertView.findViewById(R.id.docSchClinicRoomView);
        docSchCostView = (TextView) convertView.findViewById(R.id.docSchCostView);
        docSchOrderView = (RoundCornerButton) convertView.findViewById(R.id.docSchOrderView);
        docSchAllCostView = (TextView) convertView.findViewById(R.id.docSchAllCostView);
        return convertView;
    }

    @Override
    public void showData(int position, ScheduleListRes itemData, View convertView) {
        try {
            // Formats the date as month-day and weekday, then appends the raw day type code
            // directly; any failure here, such as a date Handler_Time cannot read, drops to the
            // plain fallback below.
            Handler_Time date = Handler_Time.getInstance(itemData.getSchDate());
            docSchDateView.setText(new StringBuffer(date.getMonthStr()).append("-").append(date.getDayStr()).append(" ").append(date.getDayOfWeekStr()).append(itemData.getDayType() == null ? "" : itemData
                    .getDayType()).toString());
        } catch (Exception e) {
            // The fallback builds the line from the raw fields separated by spaces, skipping null
            // ones, and maps the day type code to its display name; a code matching none of the
            // five DayTypeEnum entries adds only the trailing space.
            StringBuffer schDataInfo = new StringBuffer();
            if (itemData.getSchDate() != null) {
                schDataInfo.append(itemData.getSchDate());
            }
            if (itemData.getWeekType() != null) {
                schDataInfo.append(" ");
                schDataInfo.append(itemData.getWeekType());
            }
            if (itemData.getDayType() != null) {
                schDataInfo.append(" ");
                if (itemData.getDayType().equals(ScheduleRequestManager.DayTypeEnum.AM.getCode())) {
                    schDataInfo.append(ScheduleRequestManager.DayTypeEnum.AM.getName());
                }
                else if (itemData.getDayType().equals(ScheduleRequestManager.DayTypeEnum.NOON.getCode())) {
                    schDataInfo.append(ScheduleRequestManager.DayTypeEnum.NOON.getName());
                }
                else if (itemData.getDayType().equals(ScheduleRequestManager.DayTypeEnum.PM.getCode())) {
                    schDataInfo.append(ScheduleRequestManager.DayTypeEnum.PM.getName());
                }
                else if (itemData.getDayType().equals(ScheduleRequestManager.DayTypeEnum.NIGHT.getCode())) {
                    schDataInfo.append(ScheduleRequestManager.DayTypeEnum.NIGHT.getName());
                }
                else if (itemData.getDayType().equals(ScheduleRequestManager.DayTypeEnum.DAY.getCode())) {
                    schDataInfo.append(ScheduleRequestManager.DayTypeEnum.DAY.getName());
                }
            }
            docSchDateView.setText(schDataInfo.toString());
        }

        // The view is hidden when the level is blank, but its text is still set so a reused row
        // never keeps the previous entry's level.
        if (Handler_String.isBlank(itemData.getSchLevel())) {
            docSchTypeView.setVisibility(View.GONE);
        }
        else {
            docSchTypeView.setVisibility(View.VISIBLE);
        }
        docSchTypeView.setText(itemData.getSchLevel());

        if (Handler_String.isBlank(itemData.getClinicRoom())) {
            docSchClinicRoomView.setVisibility(View.GONE);
        }
        else {
            docSchClinicRoomView.setVisibility(View.VISIBLE);
        }
        docSchClinicRoomView.setText(itemData.getClinicRoom());

        try {
            // A blank original price is turned into an exception so that the same catch that
            // handles unparsable numbers also hides the view.
            if (Handler_String.isBlank(itemData.getPrimeCost()))
                throw new NullPointerException();
            double number = Double.valueOf(itemData.getPrimeCost());
            // Uses the default locale with exactly two decimals; for example "1234.5" becomes
            // "￥1,234.50" in a locale that groups thousands with commas.
            NumberFormat nbf = NumberFormat.getNumberInstance();
            nbf.setMaximumFractionDigits(2);
            nbf.setMinimumFractionDigits(2);
            String cost = nbf.format(number);
            docSchAllCostView.setText(new StringBuffer("￥").append(cost).toString());
            // The original price is drawn struck through next to the current price.
            docSchAllCostView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            docSchAllCostView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            docSchAllCostView.setText("");
            docSchAllCostView.setVisibility(View.GONE);
        }
        // The current price view stays visible; a null or unparsable cost just empties its text.
        if (itemData.getCost() != null) {
            try {
                NumberFormat nbf = NumberFormat.getNumberInstance();
                nbf.setMaximumFractionDigits(2);
                nbf.setMinimumFractionDigits(2);
                String cost = nbf.format(Double.valueOf(itemData.getCost()));
                docSchCostView.setText(new StringBuffer("￥").append(cost).toString());
            } catch (Exception e) {
                docSchCostView.setText("");
            }
        }
        else {
            docSchCostView.setText("");
        }

        // 放号情况
        docSchOrderView.setEnabled(false);

        //点击事件置空
        docSchOrderView.setOnClickListener(null);
        // The button is first disabled and stripped of its listener so a reused row never keeps
        // the previous entry's clickable state; its minimum width is reset to two ems and widened
        // to four only for longer labels.
        docSchOrderView.getButtonTextView().setMinEms(2);
        // Server-supplied state text takes priority over the count-based labels, and the button is
        // then clickable only when state is 1.
        if (!Handler_String.isBlank(itemData.getStateShown())) {
            docSchOrderView.setButtonText(itemData.getStateShown());
            docSchOrderView.getButtonTextView().setMinEms(4);
            docSchOrderView.setVisibility(View.VISIBLE);
            if (itemData.getState() != null && itemData.getState().intValue() == 1) {
                docSchOrderView.setCardBackgroundColor(getResColor(R.color.wellebex_doc_sch_appoint_btn_normal));
                docSchOrderView.setEnabled(true);
                // 注册点击事件
                docSchOrderView.setOnClickListener(new DocSchItemClickListener(itemData, docSchDateView.getText().toString()));
            }
            else {
                docSchOrderView.setCardBackgroundColor(getResColor(R.color.wellebex_doc_sch_appoint_btn_disable));
            }
        }
        else if (itemData.getState() != null) {
            // Without state text, state 1 means bookable and 0 means stopped, while any other
            // value hides the button but keeps its space.
            docSchOrderView.setVisibility(View.VISIBLE);
            // 状态为可预约
            if (itemData.getState().intValue() == 1) {
                // 预约数小于0 不显示
                if (itemData.getResNo() == null || itemData.getResNo().intValue() < 0) {
                    // A null or negative resNo hides the button, so remainNo is never examined.
                    docSchOrderView.setVisibility(View.INVISIBLE);
                }
                else if (itemData.getResNo().intValue() >= 0) {
                    // 剩余数小于0或等于0 表示已满
                    if (itemData.getRemainNo() == null || itemData.getRemainNo().intValue() > 0) {
                        // The entry counts as bookable when remainNo is null or positive; zero or
                        // a negative value falls through to the full label.
                        docSchOrderView.setCardBackgroundColor(getResColor(R.color.wellebex_doc_sch_appoint_btn_normal));
                        // 剩余数为空, 显示剩余
                        if (itemData.getRemainNo() == null) {
                            docSchOrderView.setButtonText(getResString(R.string.wellebex_doc_sch_item_remain_hint));
                            // 剩余数不为空
                        }
                        else {
                            // 号源数不小于剩余数 显示全部
                            if (itemData.getResNo().intValue() >= itemData.getRemainNo().intValue()) {
                                // When resNo is at least remainNo, both are shown; for example,
                                // resNo 20 and remainNo 5 fill the all-hint format with 20 and 5.
                                // Otherwise only remainNo is shown.
                                docSchOrderView.setButtonText(getResString(R.string.wellebex_doc_sch_item_order_all_hint, itemData.getResNo(), itemData.getRemainNo()));
                                docSchOrderView.getButtonTextView().setMinEms(4);
                                // 其他显示剩余数
                            }
                            else {
                                docSchOrderView.setButtonText(getResString(R.string.wellebex_doc_sch_item_order_res_hint, itemData.getRemainNo()));
                            }
                        }
                        // Only these bookable paths enable the button and attach the listener,
                        // passing the date text exactly as displayed above.
                        docSchOrderView.setEnabled(true);
                        // 注册点击事件
                        docSchOrderView.setOnClickListener(new DocSchItemClickListener(itemData, docSchDateView.getText().toString()));
                        // 剩余数为 0 显示已满
                    }
                    else {
                        docSchOrderView.setButtonText(getResString(R.string.wellebex_doc_sch_item_full_hint));
                        docSchOrderView.setCardBackgroundColor(getResColor(R.color.wellebex_doc_sch_appoint_btn_disable));
                    }
                }
            }
            // 状态为停诊
            else if (itemData.getState().intValue() == 0) {
                docSchOrderView.setButtonText(getResString(R.string.wellebex_doc_sch_item_stop_hint));
                docSchOrderView.setCardBackgroundColor(getResColor(R.color.wellebex_doc_sch_appoint_btn_disable));
                // 状态为其他
            }
            else {
                docSchOrderView.setVisibility(View.INVISIBLE);
            }
            // 其他情况
        }
        else {
            docSchOrderView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up a string through the application held by Ioc; any failure returns null, which
     * setButtonText then receives.
     */
    private String getResString(int resid) {
        String s = null;
        try {
            s = Ioc.getIoc().getApplication().getResources().getString(resid);
        }
        catch (Exception e) {
        }
        return s;
    }

    private String getResString(int resid, Object... format) {
        String s = null;
        try {
            s = Ioc.getIoc().getApplication().getResources().getString(resid, format);
        }
        catch (Exception e) {
        }
        return s;
    }

    /**
     * Returns 0, a fully transparent color, when the lookup fails.
     */
    private int getResColor(int resid) {
        int i = 0;
        try {
            i = Ioc.getIoc().getApplication().getResources().getColor(resid);
        }
        catch (Exception e) {
        }
        return i;
    }

    /**
     * Captures the entry and date text at bind time, so a later rebind of the holder creates a new
     * listener rather than changing this one.
     */
    private class DocSchItemClickListener extends OnClickEffectiveListener {

        private ScheduleListRes itemData;
        private String dateInfo;

        public DocSchItemClickListener(ScheduleListRes itemData, String dateInfo) {
            this.itemData = itemData;
            this.dateInfo = dateInfo;
        }

        @Override
        public void onClickEffective(View v) {
            // Reads the outer holder's listener at click time.
            if (mListener != null) {
                mListener.onSelectDocSch(itemData, dateInfo);
            }
        }
    }
}
