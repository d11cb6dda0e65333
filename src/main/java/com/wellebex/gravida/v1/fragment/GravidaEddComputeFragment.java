/*
 * Lets the user set the last menstrual date and keeps it in step with the expected delivery date
 * through EventBus. A tap on the container opens a GravidaDateDialog covering the 280 days up to
 * now. An accepted pick is checked, shown as yyyy-MM-dd, and posted as a DATE_TYPE_LAST_MENSES
 * GravidaEddSetEvent. In the other direction, an incoming DATE_TYPE_EXPECT event, or an expected
 * date passed in the arguments, becomes the date 280 days earlier. Registration in initLayout is
 * paired with unregistration in onDestroy.
 */
package com.wellebex.gravida.v1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.gravida.v1.dialog.GravidaDateDialog;
import com.wellebex.gravida.v1.entity.event.GravidaEddSetEvent;
import com.wellebex.gravida.v1.listener.IGravidaDateFillterListener;
import com.wellebex.gravida.v1.listener.IGravidaEddSelectListener;
import com.wellebex.netbus.v1.request.GravidaRequestManager;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Function: 预产期计算 菜单选项的Fragment
 */
public class GravidaEddComputeFragment extends WellebexBaseFragment implements IGravidaDateFillterListener, IGravidaEddSelectListener {
    /**
     * 日期选择框
     */
    private GravidaDateDialog dateDialog;

    /**
     * 最后一次月经时间
     */
    private String menstrualDate;
    /**
     * 预产期 如果有  据此推算最后月经时间
     */
    private String eddDate;

    /**
     * 用于格式化日期,转成yyyy-MM-dd型日期格式
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    @InjectView
    private View gravidaContainerCompute;
    @InjectView
    private TextView gravidaTvLastMenstrTime;


    public GravidaEddComputeFragment() {
        menstrualDate = null;
        eddDate = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_gravida_edd_compute_v1;
    }


    @Override
    protected void initLayout() {
        EventBus.getDefault().register(this);

        gravidaContainerCompute.setOnClickListener(btnClickListener);

        // The passed expected date is converted only when the arguments carry a tab position. A
        // null or unparsable value ends in the catch, which shows the no-selection text.
        if(this.getInitData()) {
            try {
                menstrualDate = Handler_Time.getInstance(eddDate).getTimeHandlerPreDays(280).getYYYYMMDD();

                gravidaTvLastMenstrTime.setText(menstrualDate);
            } catch (Exception e) {
                gravidaTvLastMenstrTime.setText(R.string.wellebex_gravida_no_select);
            }
        }
    }

    /**
     * 获取到上一个界面传到参数
     */
    private boolean getInitData() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            // -1 is the default for a missing key, so a missing tab position makes this return
            // false, though eddSetValue is still read.
            int tabPosition = bundle.getInt("eddTabPosition", -1);
            eddDate = bundle.getString("eddSetValue");

            if(tabPosition != -1) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onDateSelectResult(String selectedYear, String selectedMonth, String selectedDay) {
        // If any part is blank, the whole block is skipped and true is still returned, so the
        // dialog closes without a change.
        if((!Handler_String.isBlank(selectedYear) && !Handler_String.isBlank(selectedMonth) && !Handler_String.isBlank(selectedDay))) {
            try {
                StringBuffer sb = new StringBuffer(selectedYear).append(selectedMonth).append(selectedDay);
                SimpleDateFormat format = new SimpleDateFormat(getString(R.string.wellebex_gravida_date_format), Locale.CHINA);

                // Parses the joined suffixed texts with the pattern from
                // wellebex_gravida_date_format, so that pattern must match the text the dialog
                // builds. A parse failure is swallowed and true is returned.
                Date selectDate = format.parse(sb.toString());

                if(!this.isValidDate(selectDate.getTime())) {
                    new MaterialDialog.Builder(mParent)
                            .theme(Theme.LIGHT)
                            .content(R.string.wellebex_gravida_date_error_last)
                            .positiveText(android.R.string.ok)
                            .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                            .show();
                    // Returning false keeps GravidaDateDialog open behind the error message.
                    return false;
                }

                menstrualDate = dateFormat.format(selectDate);
                gravidaTvLastMenstrTime.setText(menstrualDate);

                // GravidaEddEnterFragment turns this event into the date 280 days later; this
                // fragment's own handler ignores this type.
                EventBus.getDefault().post(new GravidaEddSetEvent(menstrualDate, GravidaRequestManager.GravidaDateTypeEnums.DATE_TYPE_LAST_MENSES));
            } catch (Exception e) {
            }
        }

        return true;
    }

    @Override
    public String onGetEddDate(GravidaRequestManager.GravidaDateTypeEnums dateType) {
        return GravidaRequestManager.GravidaDateTypeEnums.DATE_TYPE_LAST_MENSES != dateType ? null : menstrualDate;
    }

    private OnClickEffectiveListener btnClickListener = new OnClickEffectiveListener(){
        @Override
        public void onClickEffective(View v) {
            // The dialog is created on the first tap only, so its 280-day range is fixed at that
            // moment and reused on later taps.
            if(dateDialog == null) {
                dateDialog = new GravidaDateDialog(mParent, getString(R.string.wellebex_gravida_select_last_time),
                        Handler_Time.getInstance().getTimeHandlerPreDays(280).getTimeInMillis(), System.currentTimeMillis(), GravidaEddComputeFragment.this);
            }
            if(!dateDialog.isShowing()) {
                dateDialog.show();
            }
        }
    };

    /**
     * 判断选择时间是否合法
     */
    public boolean isValidDate(long lastTime) {
        boolean isValid = false;

        if(lastTime == 0) {
            return false;
        }

        try {
            // Formatting and reparsing yyyy-MM-dd gives today at midnight, so the time of day is
            // ignored.
            long current = dateFormat.parse(Handler_Time.getInstance().getYYYYMMDD()).getTime();

            long intervalTime = current - lastTime;

            if(intervalTime >= 0) {
                // Integer division truncates. A date exactly 280 days before today gives 280 and
                // passes, while one day earlier gives 281 and fails. Future dates make the
                // interval negative and fail.
                int day = (int) (intervalTime / (24 * 60 * 60 * 1000));
                if(day <= 280) {
                    isValid = true;
                }
            }

        } catch (Exception ex) {
        }

        return isValid;
    }

    /**
     * Subtracts 280 days from a DATE_TYPE_EXPECT event's date; a parse failure keeps the previous
     * value and text.
     */
    public void onEventMainThread(GravidaEddSetEvent event) {
        if(event.getEddType() == GravidaRequestManager.GravidaDateTypeEnums.DATE_TYPE_EXPECT) {
            try {
                menstrualDate = Handler_Time.getInstance(event.getStrEdd()).getTimeHandlerPreDays(280).getYYYYMMDD();

                gravidaTvLastMenstrTime.setText(menstrualDate);
            } catch (Exception e) {}
        }
    }

    @Override
    public void onDestroy() {
        // Hides a visible dialog and drops the reference before unregistering from EventBus.
        if(dateDialog != null) {
            if(dateDialog.isShowing()) {
                dateDialog.hide();
            }

            dateDialog = null;
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
