/*
 * Fills one row of a registration list from a RegisterListRes. The row shows the patient name, the
 * cost with two decimals, the department and doctor, and a visit line built from the date, the
 * part of the day, the expected times and the queue number. OrderStatusConfig fills in the status
 * text and the three buttons, and its unpaid flag then picks the cost colour and whether to show a
 * pay hint. createView must run before showData, because it caches the views and the inflater. For
 * an unpaid order, the hint either says when payment opens or runs a countdown that, on reaching
 * zero, marks the item invalid and rebuilds the buttons.
 */
package com.wellebex.register.v1.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.PixValue;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.netbus.v1.request.ScheduleRequestManager;
import com.wellebex.netbus.v1.response.register.RegisterListRes;
import com.wellebex.register.v1.config.OrderStatusConfig;
import com.wellebex.ui.textview.CustomTimerTextView;

import java.text.NumberFormat;
import java.util.Calendar;

public class MyRegListViewHolder extends ViewHolderBase<RegisterListRes> {


    /**
     * The activity is handed to each OrderStatusConfig, including the one built inside the
     * countdown callback.
     */
    private WellebexBaseActivity mContext;
    /**
     * createView stores this inflater, and showData uses it to inflate a new timer view on every
     * bind.
     */
    private LayoutInflater layoutInflater;

    private TextView myRegTvPatName;
    private LinearLayout myRegTvPayInfoContainer;
    private TextView myRegTvStatus;
    private TextView myRegTvDocInfo;
    private TextView myRegTvRegInfo;
    private TextView myRegTvCost;
    private View myRegBtnContainer;
    private TextView myRegBtn1;
    private TextView myRegBtn2;
    private TextView myRegBtn3;

    public MyRegListViewHolder(WellebexBaseActivity mContext) {
        this.mContext = mContext;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_my_reg_v1, null);
        myRegTvPatName = (TextView) convertView.findViewById(R.id.myRegTvPatName);
        myRegTvPayInfoContainer = (LinearLayout) convertView.findViewById(R.id.myRegTvPayInfoContainer);
        myRegTvStatus = (TextView) convertView.findViewById(R.id.myRegTvStatus);
        myRegTvDocInfo = (TextView) convertView.findViewById(R.id.myRegTvDocInfo);
        myRegTvRegInfo = (TextView) convertView.findViewById(R.id.myRegTvRegInfo);
        myRegTvCost = (TextView) convertView.findViewById(R.id.myRegTvCost);
        myRegBtnContainer = convertView.findViewById(R.id.myRegBtnContainer);
        myRegBtn1 = (TextView) convertView.findViewById(R.id.myRegBtn1);
        myRegBtn2 = (TextView) convertView.findViewById(R.id.myRegBtn2);
        myRegBtn3 = (TextView) convertView.findViewById(R.id.myRegBtn3);
        return convertView;
    }

    @Override
    public void showData(int position, final RegisterListRes itemData, View convertView) {
        // With a null item the method returns before it touches any view, so the row keeps
        // whatever it last showed.
        if (itemData == null) return;

        /**
         * 姓名
         */
        myRegTvPatName.setMaxWidth(PixValue.width() / 2);
        myRegTvPatName.setText(itemData.getPatName());

        /**
         * 费用
         */
        try {
            // The number format follows the device locale and always shows two decimals; in an
            // English locale, 12.5 becomes "12.50" and 1234 becomes "1,234.00". If formatting
            // throws for any reason, the cost text is left empty.
            NumberFormat nbf = NumberFormat.getNumberInstance();
            nbf.setMaximumFractionDigits(2);
            nbf.setMinimumFractionDigits(2);
            String cost = nbf.format(itemData.getCost());
            myRegTvCost.setText(new StringBuffer("￥").append(cost).toString());
        } catch (Exception exception) {
            myRegTvCost.setText("");
        }

        /**
         * 科室、 医生
         */
        StringBuffer docSb = new StringBuffer();
        // The two-space separator is added only when a department name is present, so a doctor
        // shown on its own has no leading gap.
        if (itemData.getDeptName() != null) {
            docSb.append(itemData.getDeptName());
            docSb.append("  ");
        }
        if (itemData.getDocName() != null) {
            docSb.append(itemData.getDocName());
        }
        myRegTvDocInfo.setText(docSb.toString());

        /**
         * 号信息
         */
        StringBuffer regSb = new StringBuffer();
        // The date is rebuilt as year-month-day through Handler_Time. If that throws, the raw
        // expect-date string is appended instead.
        if (itemData.getExpectDate() != null) {
            try {
                Handler_Time ht = Handler_Time.getInstance(itemData.getExpectDate());
                regSb.append(ht.getYearStr());
                regSb.append("-");
                regSb.append(ht.getMonthStr());
                regSb.append("-");
                regSb.append(ht.getDayStr());
            } catch (Exception e) {
                regSb.append(itemData.getExpectDate());
            }
        }
        // An unknown day-type code adds only the two spaces and no name.
        if (itemData.getDayType() != null) {
            regSb.append("  ");
            if (itemData.getDayType().equals(ScheduleRequestManager.DayTypeEnum.AM.getCode())) {
                regSb.append(ScheduleRequestManager.DayTypeEnum.AM.getName());
            } else if (itemData.getDayType().equals(ScheduleRequestManager.DayTypeEnum.NOON.getCode())) {
                regSb.append(ScheduleRequestManager.DayTypeEnum.NOON.getName());
            } else if (itemData.getDayType().equals(ScheduleRequestManager.DayTypeEnum.PM.getCode())) {
                regSb.append(ScheduleRequestManager.DayTypeEnum.PM.getName());
            } else if (itemData.getDayType().equals(ScheduleRequestManager.DayTypeEnum.NIGHT.getCode())) {
                regSb.append(ScheduleRequestManager.DayTypeEnum.NIGHT.getName());
            } else if (itemData.getDayType().equals(ScheduleRequestManager.DayTypeEnum.DAY.getCode())) {
                regSb.append(ScheduleRequestManager.DayTypeEnum.DAY.getName());
            }
        }
        // Three cases: both times give "start-end", only a start time gives just the start, and
        // only an end time gives just the end. If both are blank, nothing is added.
        if (!Handler_String.isBlank(itemData.getExpectStime()) && !Handler_String.isBlank(itemData.getExpectEtime())) {
            try {
                regSb.append("  ");
                // A time with at least two colons loses its last three characters, so "08:30:00"
                // becomes "08:30". A time with one colon, such as "08:30", is kept as it is.
                if (itemData.getExpectStime().contains(":") && itemData.getExpectStime().indexOf(":") != itemData.getExpectStime().lastIndexOf(":")) {
                    regSb.append(itemData.getExpectStime().substring(0, itemData.getExpectStime().length() - 3));
                } else {
                    regSb.append(itemData.getExpectStime());
                }
                regSb.append("-");
                if (itemData.getExpectEtime().contains(":") && itemData.getExpectEtime().indexOf(":") != itemData.getExpectEtime().lastIndexOf(":")) {
                    regSb.append(itemData.getExpectEtime().substring(0, itemData.getExpectEtime().length() - 3));
                } else {
                    regSb.append(itemData.getExpectEtime());
                }
            } catch (Exception e) {
                // If trimming a time throws, the raw start and end strings are appended, joined by
                // a dash.
                regSb.append(itemData.getExpectStime()).append("-").append(itemData.getExpectEtime());
            }

        } else if (!Handler_String.isBlank(itemData.getExpectStime())
                && Handler_String.isBlank(itemData.getExpectEtime())) {
            // Only the start time is present here, so no dash is added on the normal path.
            try {
                regSb.append("  ");
                if (itemData.getExpectStime().contains(":") && itemData.getExpectStime().indexOf(":") != itemData.getExpectStime().lastIndexOf(":")) {
                    regSb.append(itemData.getExpectStime().substring(0, itemData.getExpectStime().length() - 3));
                } else {
                    regSb.append(itemData.getExpectStime());
                }
            } catch (Exception e) {
                regSb.append(itemData.getExpectStime()).append("-").append(itemData.getExpectEtime());
            }
        } else if (Handler_String.isBlank(itemData.getExpectStime())
                && !Handler_String.isBlank(itemData.getExpectEtime())) {
            // Only the end time is present here, and it is shown without a dash.
            try {
                regSb.append("  ");
                if (itemData.getExpectEtime().contains(":") && itemData.getExpectEtime().indexOf(":") != itemData.getExpectEtime().lastIndexOf(":")) {
                    regSb.append(itemData.getExpectEtime().substring(0, itemData.getExpectEtime().length() - 3));
                } else {
                    regSb.append(itemData.getExpectEtime());
                }
            } catch (Exception e) {
                regSb.append(itemData.getExpectStime()).append("-").append(itemData.getExpectEtime());
            }
        }
        // The string queue number wins over the numeric one, and either one gets the 号 suffix.
        if (itemData.getTakeIndexStr() != null) {
            regSb.append("  ").append(itemData.getTakeIndexStr()).append("号");
        } else if (itemData.getTakeIndex() != null) {
            regSb.append("  ").append(itemData.getTakeIndex()).append("号");
        }
        myRegTvRegInfo.setText(regSb.toString());

        /**
         * 状态、按钮
         */
        final OrderStatusConfig orderStatusConfig = new OrderStatusConfig(itemData);
        // The assembled visit line is also passed to OrderStatusConfig as the order time, so it
        // must be complete before this point.
        orderStatusConfig.setOrderTime(regSb.toString());
        orderStatusConfig.setContext(mContext);
        orderStatusConfig.setViews(myRegBtn1, myRegBtn2, myRegBtn3, myRegTvStatus, myRegBtnContainer);
        // isUnPay is read only after doOperation has run, both for the cost colour and for the pay
        // hint.
        orderStatusConfig.doOperation();

        /**
         * 费用颜色
         */
        int regCostColor = R.color.wellebex_app_color_87_black;
        // An unpaid order's cost uses the emphasis colour, and every other order uses the 87-black
        // colour.
        if (orderStatusConfig.isUnPay()) {
            regCostColor = R.color.wellebex_app_color_emphasize;
        }
        myRegTvCost.setTextColor(Ioc.getIoc().getApplication().getResources().getColor(regCostColor));


        /**
         * 支付提示：每次清理原来的，去绘制新的
         */
        myRegTvPayInfoContainer.removeAllViews();
        // The old hint view is removed and a new timer view is inflated on every bind, so no
        // earlier item's countdown view stays in this row.
        final CustomTimerTextView myRegTvPayInfo = (CustomTimerTextView) layoutInflater.inflate(R.layout.wellebex_item_my_reg_count_down_v1, null);
        myRegTvPayInfoContainer.addView(myRegTvPayInfo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myRegTvPayInfoContainer.invalidate();

        // Only an unpaid order gets a hint. Every other status goes through resetRegTvPayInfo,
        // which leaves the hint empty and hidden.
        if (orderStatusConfig.isUnPay()) {
            /**
             * 待支付
             */
            boolean containerYear = false;
            // containerYear becomes true only when the first four characters parse as an int.
            // "12-31 09:00" fails because "12-3" does not parse, and a null or shorter string also
            // fails.
            try {
                Integer.parseInt(itemData.getPayAbleStartTime().substring(0, 4));
                containerYear = true;
            } catch (Exception exception) {
            }

            try {
                Handler_Time curentTime = Handler_Time.getInstance();
                Handler_Time ht;
                if (containerYear) {
                    ht = Handler_Time.getInstance(itemData.getPayAbleStartTime());
                } else {
                    ht = Handler_Time.getInstance(curentTime.getYearStr() + "-" + itemData.getPayAbleStartTime());
                    // A start time without a year gets the current year. If its month is earlier
                    // than the current month, it is moved to next year, so "01-05" read in
                    // December means next January.
                    if (ht.getMonth() < curentTime.getMonth()) {
                        ht.set(Calendar.YEAR, ht.getYear() + 1);
                    }
                }
                // A null time is turned into an exception so that it takes the countdown path in
                // the catch block.
                if (ht == null) {
                    throw new NullPointerException();
                }
                // If payment has not opened yet, a static hint shows the start time with the timer
                // stopped. Otherwise an exception sends control into the catch block, which is
                // also the path for a start time that fails to parse.
                if (System.currentTimeMillis() < ht.getTimeInMillis()) {
                    myRegTvPayInfo.setListener(null);
                    myRegTvPayInfo.stopRun();
                    myRegTvPayInfo.setText(Ioc.getIoc().getApplication().getString(R.string.wellebex_reg_detail_payable_notice_hint, itemData.getPayAbleStartTime()));
                } else {
                    throw new IllegalArgumentException();
                }
            } catch (Exception ex) {
                // nowTime is compared with currentTimeMillis, so both are in milliseconds. The
                // elapsed time is turned into whole seconds and floored at 0 when the device clock
                // is behind. For example, with 5000 ms elapsed and a payCountDown of 900, the
                // timer starts at 895.
                long timeDifference = 0;
                if (System.currentTimeMillis() - itemData.getNowTime() > 0) {
                    timeDifference = (System.currentTimeMillis() - itemData.getNowTime()) / 1000;
                }

                // A null or non-positive countdown clears and stops the hint instead of starting
                // the timer.
                if (itemData.getPayCountDown() != null && itemData.getPayCountDown() > 0) {
                    myRegTvPayInfo.setTimes(itemData.getPayCountDown() - timeDifference);
                    myRegTvPayInfo.setListener(new CustomTimerTextView.TimerCountDownListener() {
                        @Override
                        public void onCountDowm(long second) {
                            // At zero, the countdown is set to -1 so that a later bind does not
                            // restart it. The status becomes InValid, the text becomes 已失效, the
                            // cost turns black, and a new OrderStatusConfig rebuilds the buttons
                            // without an order time.
                            if (second <= 0) {
                                myRegTvPayInfo.setText("");
                                itemData.setPayCountDown(-1L);
                                itemData.setRegText("已失效");
                                myRegTvCost.setTextColor(Ioc.getIoc().getApplication().getResources().getColor(R.color.wellebex_app_color_87_black));
                                itemData.setRegStatus(RegisterRequestManager.RegStatusV2Enum.InValid.getCode());
                                OrderStatusConfig orderStatusConfig = new OrderStatusConfig(itemData);
                                orderStatusConfig.setContext(mContext);
                                orderStatusConfig.setViews(myRegBtn1, myRegBtn2, myRegBtn3, myRegTvStatus, myRegBtnContainer);
                                orderStatusConfig.doOperation();
                            } else {
                                // Every remaining tick redraws the hint with the time left in
                                // hours, minutes and seconds.
                                myRegTvPayInfo.setText(Ioc.getIoc().getApplication().getString(R.string.wellebex_reg_detail_pay_notice_hint, convertCountDown(second)));
                            }
                            // Visibility is refreshed on each tick because the text can switch
                            // between empty and non-empty.
                            resetRegTvVisible(myRegTvPayInfo);
                        }
                    });
                    myRegTvPayInfo.beginRun();
                } else {
                    resetRegTvPayInfo(myRegTvPayInfo);
                }
            }
        } else {
            resetRegTvPayInfo(myRegTvPayInfo);
        }
        // Runs once after all branches, so a hint that is still empty ends up hidden.
        resetRegTvVisible(myRegTvPayInfo);
    }

    /**
     * Clears the text, sets the time to -1, drops the listener and stops the timer, so an old
     * callback cannot change the row later.
     */
    private void resetRegTvPayInfo(CustomTimerTextView myRegTvPayInfo) {
         myRegTvPayInfo.setText("");
         myRegTvPayInfo.setTimes(-1);
         myRegTvPayInfo.setListener(null);
         myRegTvPayInfo.stopRun();
     }
    /**
     * The hint is hidden when its text is blank and shown otherwise.
     */
    private void resetRegTvVisible(CustomTimerTextView myRegTvPayInfo){
        /** 重置可见性*/
        myRegTvPayInfo.setVisibility(Handler_String.isBlank(myRegTvPayInfo.getText().toString()) ? View.GONE :View.VISIBLE);
    }
    /**
     * 转化为时分秒
     */
    private static String convertCountDown(long timeSecond) {
        StringBuffer countDownSB = new StringBuffer();
        // For 3725 seconds, hour is 1, minute is (3725 - 3600) / 60 = 2 and second is 125 % 60 =
        // 5, which gives "01:02:05". For 125 seconds, hour is 0 and the result is "02分05秒".
        long hour = timeSecond / 3600;
        long minute = (timeSecond - hour * 3600) / 60;
        long second = (timeSecond - hour * 3600) % 60;

        if (hour > 0) {
            countDownSB.append(unitFormat(hour)).append(":");
            countDownSB.append(unitFormat(minute)).append(":");
            countDownSB.append(unitFormat(second));
        } else {
            countDownSB.append(unitFormat(minute)).append("分");
            countDownSB.append(unitFormat(second)).append("秒");
        }
        return countDownSB.toString().trim();
    }

    /**
     * Pads 0 through 9 to two digits, so 7 becomes "07". Larger and negative values pass through
     * unchanged, so 123 stays "123" and -3 stays "-3".
     */
    public static String unitFormat(long i) {
        String retStr = "";
        if (i >= 0 && i < 10) {
            retStr = "0" + Long.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
}
