/*
 * Shows a bottom sheet dialog with three linked wheels for year, month and day, limited to dates
 * from 1900-01-01 up to the day the dialog is built. The constructor fixes both bounds once.
 * onCreate fills the wheels in the order year, month, day. Each change handler on a wheel rebuilds
 * the wheels after it, so the month and day lists always fit the chosen year and month. The choice
 * is kept as display strings with their suffixes, for example "2024年", and is passed unchanged to
 * the listener when OK is tapped.
 */
package com.wellebex.patient.v1.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.wellebex.R;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.PixValue;
import com.wellebex.patient.v1.adapter.PatientDateWheelAdapter;
import com.wellebex.patient.v1.listener.IPatientChildAddListener;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.ui.wheel.listener.WheelClickedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择年月日的dialog
 */
public class PatientDateDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Needed by every adapter that is rebuilt later, because month and day adapters are created
     * again on each change.
     */
    private Context mContext;
    private IPatientChildAddListener mListener;
    /**
     * Each selected value keeps its suffix, for example "3月", so it can be compared directly with
     * bound + suffix strings.
     */
    private String selectedYear;
    private String selectedMonth;
    private String selectedDay;
    private String yearSuffix = "年";
    private String monthSuffix = "月";
    private String daySuffix = "日";
    /**
     * The start and end fields are the inclusive bounds of the date range, read from Handler_Time
     * in the constructor; they never change afterwards.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;
    private WheelVerticalView patDialogWVOne;
    private WheelVerticalView patDialogWVTwo;
    private WheelVerticalView patDialogWVThree;

    /**
     * One click listener instance is shared by all three wheels.
     */
    private WheelClickedListener wheelClickedListener = new WheelClickedListener();
    /**
     * Stays false during the first fill in onCreate so that the month and day wheels get their
     * listeners only once. Later rebuilds from the change handlers skip this, and without the flag
     * every year or month change would add another listener.
     */
    private boolean isInited = false;
    public PatientDateDialog(Context context, IPatientChildAddListener listener) {
        super(context, R.style.WellebexStyleAlertDialog);
        this.mContext = context;
        this.mListener = listener;
        // The end bound is taken from the clock when the dialog is built, not when it is shown, so
        // a dialog kept across midnight keeps the older end date.
        Handler_Time tsStart = Handler_Time.getInstance("1900-01-01");
        Handler_Time tsEnd = Handler_Time.getInstance(System.currentTimeMillis());
        startYear = tsStart.getYear();
        startMonth = tsStart.getMonth();
        startDay = tsStart.getDay();
        endYear = tsEnd.getYear();
        endMonth = tsEnd.getMonth();
        endDay = tsEnd.getDay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wellebex_dialog_patient_wheel_v1);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Height is half the screen height and width is the full screen width, both read from
        // PixValue.m.
        layoutParams.height = PixValue.m.heightPixels / 2;
        layoutParams.width = PixValue.m.widthPixels;

        patDialogWVOne = (WheelVerticalView) findViewById(R.id.patDialogWVOne);
        patDialogWVTwo = (WheelVerticalView) findViewById(R.id.patDialogWVTwo);
        patDialogWVThree = (WheelVerticalView) findViewById(R.id.patDialogWVThree);
        patDialogWVThree.setVisibility(View.VISIBLE);

        findViewById(R.id.patDialogCancel).setOnClickListener(this);
        findViewById(R.id.patDialogOK).setOnClickListener(this);

        // Order matters: updateMonths reads selectedYear, which updateYears sets, and updateDays
        // needs both selectedYear and selectedMonth.
        updateYears();
        updateMonths();
        updateDays();
        isInited = true;
    }
    /**
     * Updates years wheel
     */
    private void updateYears() {
        try {
            List<String> yearList = new ArrayList<>();
            // Builds one entry per year, both ends included. For example, with start year 1900 and
            // end year 2024 it builds 125 items, from "1900年" to "2024年".
            for (int i = 0; i <= endYear - startYear; i++) {
                yearList.add((startYear + i) + yearSuffix);
            }
            // The default is the last item, which is the current year.
            int initPosition = yearList.size() - 1;
            selectedYear = yearList.get(initPosition);
            PatientDateWheelAdapter yearAdapter = new PatientDateWheelAdapter(mContext, yearList);
            yearAdapter.setCurrentIndex(initPosition);
            patDialogWVOne.setViewAdapter(yearAdapter);
            patDialogWVOne.setCurrentItem(initPosition);
            patDialogWVOne.setVisibleItems(5);

            patDialogWVOne.addClickingListener(wheelClickedListener);
            // This handler is added without the isInited guard because updateYears runs only once,
            // from onCreate.
            patDialogWVOne.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                    if (wheel.getViewAdapter() instanceof PatientDateWheelAdapter) {
                        PatientDateWheelAdapter mAdapter = (PatientDateWheelAdapter) wheel.getViewAdapter();
                        if (mAdapter.getItemText(wheel.getCurrentItem()) != null) {
                            selectedYear = mAdapter.getItemText(wheel.getCurrentItem()).toString();
                            // A year change resets the month to the last allowed month and the day
                            // to the last allowed day.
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
     * Updates months wheel
     */
    private void updateMonths() {
        try {
            List<String> monthList = new ArrayList<>();
            int start = 1;
            int end = 12;
            // Compares display strings. If the selected year is the start year, months begin at
            // startMonth; if it is the end year, they stop at endMonth. Any other year gives 1 to
            // 12.
            if ((startYear + yearSuffix).equals(selectedYear)) {
                start = startMonth;
            }
            if ((endYear + yearSuffix).equals(selectedYear)) {
                end = endMonth;
            }
            for (int i = start; i <= end; i++) {
                monthList.add(i + monthSuffix);
            }
            // The default is the last allowed month, so the current year opens on the current
            // month.
            int initPosition = monthList.size() - 1;
            selectedMonth = monthList.get(initPosition);
            PatientDateWheelAdapter monthAdapter = new PatientDateWheelAdapter(mContext, monthList);
            monthAdapter.setCurrentIndex(initPosition);
            patDialogWVTwo.setViewAdapter(monthAdapter);
            patDialogWVTwo.setCurrentItem(initPosition);
            patDialogWVTwo.setVisibleItems(5);
            if(!isInited) {
                patDialogWVTwo.addClickingListener(wheelClickedListener);
                patDialogWVTwo.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                        if (wheel.getViewAdapter() instanceof PatientDateWheelAdapter) {
                            PatientDateWheelAdapter mAdapter = (PatientDateWheelAdapter) wheel.getViewAdapter();
                            if (mAdapter.getItemText(wheel.getCurrentItem()) != null) {
                                selectedMonth = mAdapter.getItemText(wheel.getCurrentItem()).toString();
                                // Only the day wheel depends on the month, so the month handler
                                // does not touch the year.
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
     * Updates days wheel.
     */
    private void updateDays() {
        // This guard matters when updateDays runs before a year and a month have been set.
        if(selectedYear == null||selectedMonth == null){
            return;
        }
        try {
            int start = 1;
            // Days start at startDay only when both the year and the month equal the start bounds;
            // otherwise they start at 1.
            if ((startYear + yearSuffix).equals(selectedYear) && (startMonth + monthSuffix).equals(selectedMonth)) {
                start = startDay;
            }
            int end;
            if ((endYear + yearSuffix).equals(selectedYear) && (endMonth + monthSuffix).equals(selectedMonth)) {
                end = endDay;
            } else {
                // Removes the one-character suffix before parsing, so "2023年" and "2月" become
                // "2023" and "2". The end day is whatever Handler_Time reports as the last day of
                // that month.
                end = Handler_Time.getInstance(selectedYear.substring(0, selectedYear.length() - 1), selectedMonth.substring(0, selectedMonth.length() - 1), "1").getMaxDayOfTheMonth();
            }
            List<String> dayList = new ArrayList<>();
            for (int i = start; i <= end; i++) {
                dayList.add(i + daySuffix);
            }
            // The default is the last allowed day, which is today when the current year and month
            // are chosen.
            int initPosition = dayList.size() - 1;
            selectedDay = dayList.get(initPosition);
            PatientDateWheelAdapter dayAdapter = new PatientDateWheelAdapter(mContext, dayList);
            dayAdapter.setCurrentIndex(initPosition);
            patDialogWVThree.setViewAdapter(dayAdapter);
            patDialogWVThree.setCurrentItem(initPosition);
            patDialogWVThree.setVisibleItems(5);
            if(!isInited) {
                patDialogWVThree.addClickingListener(wheelClickedListener);
                patDialogWVThree.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                        if (wheel.getViewAdapter() instanceof PatientDateWheelAdapter) {
                            PatientDateWheelAdapter mAdapter = (PatientDateWheelAdapter) wheel.getViewAdapter();
                            if (mAdapter.getItemText(wheel.getCurrentItem()) != null) {
                                selectedDay = mAdapter.getItemText(wheel.getCurrentItem()).toString();
                            }
                        }
                    }
                });
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.patDialogCancel) {
            this.dismiss();

        } else if (view.getId() == R.id.patDialogOK) {
            if (mListener != null) {
                // The listener decides whether the dialog closes; a false result keeps it open so
                // the user can pick again. Without a listener the dialog simply closes.
                if (mListener.onDateSelectResult(selectedYear, selectedMonth, selectedDay)) {
                    this.dismiss();
                }
            } else {
                this.dismiss();
            }
        }
    }
}
