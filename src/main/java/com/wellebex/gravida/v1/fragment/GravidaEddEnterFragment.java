/*
 * Lets the user set the expected delivery date and keeps it in step with the last menstrual date
 * through EventBus. A tap on the container opens a GravidaDateDialog spanning from now to 280 days
 * ahead. An accepted pick must fall between today and 280 days later; it is then shown as
 * yyyy-MM-dd and posted as a DATE_TYPE_EXPECT GravidaEddSetEvent. An incoming
 * DATE_TYPE_LAST_MENSES event sets the date 280 days after it. Registration in initLayout is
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
 * Function: 预产期录入 菜单选项的Fragment
 */
public class GravidaEddEnterFragment extends WellebexBaseFragment implements IGravidaDateFillterListener, IGravidaEddSelectListener {
    /**
     * 日期选择框
     */
    private GravidaDateDialog dateDialog;

    /**
     * 预产期 默认为null
     */
    private String eddDate;

    /**
     * 用于格式化日期,转成yyyy-MM-dd型日期格式
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    @InjectView
    private TextView gravidaTvEddReminder;
    @InjectView
    private TextView gravidaTvEDD;
    @InjectView
    private View gravidaContainerEDD;


    public GravidaEddEnterFragment() {
        eddDate = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_gravida_edd_enter_v1;
    }


    @Override
    protected void initLayout() {
        EventBus.getDefault().register(this);

        gravidaContainerEDD.setOnClickListener(btnClickListener);

        // A value passed in the arguments is shown as given, without parsing; a blank one shows
        // the no-selection text.
        if(this.getInitData()) {
            if(Handler_String.isBlank(eddDate)) {
                gravidaTvEDD.setText(R.string.wellebex_gravida_no_select);
            } else {
                gravidaTvEDD.setText(eddDate);
            }
        }
    }

    /**
     * 获取到上一个界面传到参数
     */
    private boolean getInitData() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            int tabPosition = bundle.getInt("eddTabPosition", -1);
            eddDate = bundle.getString("eddSetValue");

            // -1 is the default for a missing key, so without a tab position the passed value is
            // read but never shown.
            if(tabPosition != -1) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onDateSelectResult(String selectedYear, String selectedMonth, String selectedDay) {
        // If any part is blank, the block is skipped and true is still returned, so the dialog
        // closes unchanged.
        if((!Handler_String.isBlank(selectedYear) && !Handler_String.isBlank(selectedMonth) && !Handler_String.isBlank(selectedDay))) {
            try {
                StringBuffer sb = new StringBuffer(selectedYear).append(selectedMonth).append(selectedDay);
                SimpleDateFormat format = new SimpleDateFormat(getString(R.string.wellebex_gravida_date_format), Locale.CHINA);

                // The pattern from wellebex_gravida_date_format must match the suffixed texts the
                // dialog builds; a parse failure is swallowed and true is returned.
                Date selectDate = format.parse(sb.toString());

                if(!this.isValidDate(selectDate.getTime())) {
                    new MaterialDialog.Builder(mParent)
                            .theme(Theme.LIGHT)
                            .content(R.string.wellebex_gravida_date_error_edd)
                            .positiveText(android.R.string.ok)
                            .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                            .show();
                    // Returning false keeps GravidaDateDialog open behind the error message.
                    return false;
                }

                eddDate = dateFormat.format(selectDate);
                gravidaTvEDD.setText(eddDate);

                // GravidaEddComputeFragment turns this event into the date 280 days earlier; this
                // fragment's own handler ignores this type.
                EventBus.getDefault().post(new GravidaEddSetEvent(eddDate, GravidaRequestManager.GravidaDateTypeEnums.DATE_TYPE_EXPECT));
            } catch (Exception e) {
            }
        }

        return true;
    }

    @Override
    public String onGetEddDate(GravidaRequestManager.GravidaDateTypeEnums dateType) {
        // Answers only for DATE_TYPE_EXPECT; any other type gets null.
        return GravidaRequestManager.GravidaDateTypeEnums.DATE_TYPE_EXPECT != dateType ? null : eddDate;
    }

    private OnClickEffectiveListener btnClickListener = new OnClickEffectiveListener(){
        @Override
        public void onClickEffective(View v) {
            // The dialog is created on the first tap only, so its range from now to 280 days ahead
            // is fixed at that moment.
            if(dateDialog == null) {
                dateDialog = new GravidaDateDialog(mParent, getString(R.string.wellebex_gravida_select_edd),
                        System.currentTimeMillis(),Handler_Time.getInstance().getTimeHandlerNextDays(280).getTimeInMillis(), GravidaEddEnterFragment.this);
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
            long current = dateFormat.parse(Handler_Time.getInstance().getYYYYMMDD()).getTime();

            // The subtraction is reversed from the compute tab, so past dates give a negative
            // interval and fail.
            long intervalTime = lastTime - current;

            if(intervalTime >= 0) {
                // The division truncates: exactly 280 days ahead gives 280 and passes, while 281
                // fails, and today itself gives 0 and passes.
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
     * Adds 280 days to a DATE_TYPE_LAST_MENSES event's date; a parse failure keeps the previous
     * value and text.
     */
    public void onEventMainThread(GravidaEddSetEvent event) {
        if(event.getEddType() == GravidaRequestManager.GravidaDateTypeEnums.DATE_TYPE_LAST_MENSES) {
            try {
                eddDate = Handler_Time.getInstance(event.getStrEdd()).getTimeHandlerNextDays(280).getYYYYMMDD();

                gravidaTvEDD.setText(eddDate);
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
