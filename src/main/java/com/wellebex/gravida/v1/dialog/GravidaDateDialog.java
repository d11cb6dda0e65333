/*
 * Shows a dialog anchored to the bottom of the screen with three wheels for year, month and day,
 * limited to the span between the two epoch-millisecond times given to the constructor. onCreate
 * builds the year list, then the months, then the days. Each wheel's change listener stores its
 * current text in selectedYear, selectedMonth or selectedDay and rebuilds the wheels to its right,
 * so changing the year resets month and day to their first allowed entry. The stored strings keep
 * their resource suffixes and are passed unchanged to the IGravidaDateFillterListener when OK is
 * pressed; its boolean answer decides whether the dialog closes.
 */
package com.wellebex.gravida.v1.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.PixValue;
import com.wellebex.gravida.v1.adapter.GravidaWheelAdapter;
import com.wellebex.gravida.v1.listener.IGravidaDateFillterListener;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.ui.wheel.listener.WheelClickedListener;

import java.util.ArrayList;
import java.util.List;

public class GravidaDateDialog extends AlertDialog implements View.OnClickListener {

    private Context mContext;
    private String mdailogTitle;
    private WheelVerticalView graDialogWVOne, graDialogWVTwo, graDialogWVThree;

    /**
     * Current wheel texts, each a number followed by its suffix; they stay null until the matching
     * update method runs.
     */
    private String selectedYear, selectedMonth, selectedDay;
    private IGravidaDateFillterListener mListener;

    /**
     * Month and day are compared against wheel text built from plain numbers, so they must use the
     * same numbering the month and day wheels list.
     */
    private int startYear, startMonth, startDay;
    private int endYear, endMonth, endDay;

    private String yearSuffix, monthSuffix, daySuffix;

    private WheelClickedListener wheelClickedListener;

    /**
     * Stays false while onCreate builds the wheels for the first time. The month and day update
     * methods attach their listeners only then, so rebuilds triggered later by wheel changes do
     * not stack duplicate listeners.
     */
    private boolean isInited;

    public GravidaDateDialog(Context ctx, String title, long startTime, long endTime, IGravidaDateFillterListener listener) {
        super(ctx, R.style.WellebexStyleAlertDialog);

        // These empty defaults keep wheel texts and bound comparisons consistent if the resource
        // lookup in onCreate throws.
        yearSuffix = "";
        monthSuffix = "";
        daySuffix = "";

        wheelClickedListener = new WheelClickedListener();
        isInited = false;

        mContext = ctx;

        this.mListener = listener;
        mdailogTitle = title;

        Handler_Time startHandler = Handler_Time.getInstance(startTime);
        Handler_Time endHandler = Handler_Time.getInstance(endTime);

        startYear = startHandler.getYear();
        startMonth = startHandler.getMonth();
        startDay = startHandler.getDay();

        endYear = endHandler.getYear();
        endMonth = endHandler.getMonth();
        endDay = endHandler.getDay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.wellebex_dialog_gravida_wheel_v1);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));

        window.setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.height = PixValue.m.heightPixels / 2;
        wl.width = PixValue.m.widthPixels;

        TextView graDialogTitle = (TextView)findViewById(R.id.graDialogTitle);
        graDialogTitle.setText(mdailogTitle);

        graDialogWVOne = (WheelVerticalView)findViewById(R.id.graDialogWVOne);
        graDialogWVTwo = (WheelVerticalView)findViewById(R.id.graDialogWVTwo);
        graDialogWVThree = (WheelVerticalView)findViewById(R.id.graDialogWVThree);
        graDialogWVThree.setVisibility(View.VISIBLE);


        findViewById(R.id.graDialogCancel).setOnClickListener(this);
        findViewById(R.id.graDialogOK).setOnClickListener(this);


        // The suffixes are appended to every wheel entry and to each bound before comparison; a
        // failed lookup leaves the empty defaults in place.
        try {
            yearSuffix = mContext.getResources().getString(R.string.wellebex_gravida_date_year);
            monthSuffix = mContext.getResources().getString(R.string.wellebex_gravida_date_month);
            daySuffix = mContext.getResources().getString(R.string.wellebex_gravida_date_day);
        } catch (Exception e) {
        }

        // The order matters: updateMonths reads the selectedYear set by updateYears, and
        // updateDays reads both selectedYear and selectedMonth. isInited turns true only
        // afterwards, so each listener is added once.
        this.updateYears();
        this.updateMonths();
        this.updateDays();

        isInited = true;
    }

    /**
     * 更新年
     */
    private void updateYears() {
        try {
            List<String> itemData = new ArrayList<String>();

            // The loop is inclusive, giving endYear - startYear + 1 entries, and equal years give
            // one entry. If endYear is smaller, the list is empty, get(0) throws, and the catch
            // leaves the wheel without an adapter.
            int above = (endYear - startYear);

            for (int i = 0; i <= above; i++) {
                itemData.add(startYear + i + yearSuffix);
            }
            selectedYear = itemData.get(0);

            GravidaWheelAdapter adapter = new GravidaWheelAdapter(mContext, itemData);
            adapter.setCurrentIndex(0);
            graDialogWVOne.setViewAdapter(adapter);
            graDialogWVOne.setCurrentItem(0);
            graDialogWVOne.setVisibleItems(5);
            graDialogWVOne.addClickingListener(this.wheelClickedListener);
            // This listener is added without the isInited check, as updateYears runs only from
            // onCreate.
            graDialogWVOne.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                    if (wheel.getViewAdapter() instanceof GravidaWheelAdapter) {
                        GravidaWheelAdapter mAdapter = (GravidaWheelAdapter) wheel.getViewAdapter();

                        if (mAdapter.getItemText(wheel.getCurrentItem()) != null) {
                            selectedYear = mAdapter.getItemText(wheel.getCurrentItem()).toString();

                            // Months are rebuilt first because updateMonths resets selectedMonth
                            // to its first entry, which updateDays then uses.
                            updateMonths();
                            updateDays();
                        }
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 更新月
     */
    private void updateMonths() {
        try {
            List<String> itemData = new ArrayList<String>();

            int monthStart = 1, monthEnd = 12;

            // Only the first and last years are clipped. With start month 5 and end month 2, the
            // first year lists 5 to 12, the last year lists 1 to 2, and any year between lists 1
            // to 12. When both bounds share one year, both clips apply.
            if ((startYear + yearSuffix).equals(selectedYear)) {
                monthStart = startMonth;
            }

            if ((endYear + yearSuffix).equals(selectedYear)) {
                monthEnd = endMonth;
            }

            for (int i = monthStart; i <= monthEnd; i++) {
                itemData.add(i + monthSuffix);
            }
            selectedMonth = itemData.get(0);

            GravidaWheelAdapter adapter = new GravidaWheelAdapter(mContext, itemData);

            adapter.setCurrentIndex(0);
            graDialogWVTwo.setViewAdapter(adapter);
            graDialogWVTwo.setCurrentItem(0);
            graDialogWVTwo.setVisibleItems(5);

            if (!isInited) {
                graDialogWVTwo.addClickingListener(this.wheelClickedListener);
                graDialogWVTwo.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                        if (wheel.getViewAdapter() instanceof GravidaWheelAdapter) {
                            GravidaWheelAdapter mAdapter = (GravidaWheelAdapter) wheel.getViewAdapter();
                            if (mAdapter.getItemText(wheel.getCurrentItem()) != null) {
                                selectedMonth = mAdapter.getItemText(wheel.getCurrentItem()).toString();
                                updateDays();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }


    /**
     * 更新日
     */
    private void updateDays() {
        try {
            // A null selection means an earlier update failed, so the day wheel is left as it is.
            if (selectedYear == null || selectedMonth == null) {
                return;
            }

            int dayStart = 1, dayEnd = 1;

            // The start day applies only in the start year and month; for example, start day 20 in
            // a 30-day month gives days 20 to 30.
            if ((startYear + yearSuffix).equals(selectedYear) && (startMonth + monthSuffix).equals(selectedMonth)) {
                dayStart = startDay;
            }

            if ((endYear + yearSuffix).equals(selectedYear) && (endMonth + monthSuffix).equals(selectedMonth)) {
                dayEnd = endDay;
            } else {
                // Drops the last character of each wheel text to get the bare year and month
                // numbers for Handler_Time. getMaxDayOfTheMonth then gives the length of that
                // month as the upper bound.
                String year = selectedYear.substring(0, selectedYear.length() - 1);
                String month = selectedMonth.substring(0, selectedMonth.length() - 1);

                Handler_Time mHandle = Handler_Time.getInstance(year, month, "1");

                dayEnd = mHandle.getMaxDayOfTheMonth();
            }


            List<String> dayItemData = new ArrayList<String>();

            for (int i = dayStart; i <= dayEnd; i++) {
                dayItemData.add(i + daySuffix);
            }
            // Each rebuild selects the first day, matching setCurrentItem(0) below.
            selectedDay = dayItemData.get(0);

            GravidaWheelAdapter adapter = new GravidaWheelAdapter(mContext, dayItemData);

            adapter.setCurrentIndex(0);
            graDialogWVThree.setViewAdapter(adapter);
            graDialogWVThree.setCurrentItem(0);
            graDialogWVThree.setVisibleItems(5);

            if (!isInited) {
                graDialogWVThree.addClickingListener(this.wheelClickedListener);
                graDialogWVThree.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                        if (wheel.getViewAdapter() instanceof GravidaWheelAdapter) {
                            GravidaWheelAdapter mAdapter = (GravidaWheelAdapter) wheel.getViewAdapter();

                            if (mAdapter.getItemText(wheel.getCurrentItem()) != null) {
                                selectedDay = mAdapter.getItemText(wheel.getCurrentItem()).toString();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.graDialogCancel) {
            this.dismiss();
        } else if (v.getId() == R.id.graDialogOK) {
            // If the listener answers false, the dialog stays open for another pick; with no
            // listener, OK simply closes it.
            if (mListener != null) {
                boolean result = mListener.onDateSelectResult(selectedYear, selectedMonth, selectedDay);

                if (result) {
                    this.dismiss();
                }
            } else {
                this.dismiss();
            }
        }
    }
}
