/*
 * Bottom dialog for picking a year, month and day on three wheels, limited to a start and an end
 * date. The constructor splits both timestamps into year, month and day. onCreate sets up the
 * window, then fills years, months and days in that order, since each wheel's choices depend on
 * the ones before it. Changing the year rebuilds months and days, changing the month rebuilds
 * days, and every rebuild selects the last entry. OK passes the three selections to the listener,
 * which decides whether the dialog closes.
 */
package com.wellebex.diseasedatabase.v1.dialog;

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
import com.wellebex.diseasedatabase.v1.adapter.AllearyWheelAdapter;
import com.wellebex.diseasedatabase.v1.listener.IAllearyDateFillterListener;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.ui.wheel.listener.WheelClickedListener;

import java.util.ArrayList;
import java.util.List;

public class AllearyDateDialog extends AlertDialog implements View.OnClickListener {
	private WheelVerticalView graDialogWVOne,//年
							graDialogWVTwo,//月
							graDialogWVThree;//日
	private Context mContext;
	private IAllearyDateFillterListener mListener;
	/**
	 * Selections hold the wheel text including its suffix. The suffixes stay empty until onCreate
	 * loads them.
	 */
	private String selectedYear,selectedMonth,selectedDay,
					yearSuffix="",monthSuffix="",daySuffix="";//文本后缀 "年月日"
	private int startYear,startMonth,startDay,
				endYear,endMonth,endDay;
	private WheelClickedListener wheelClickedListener = new WheelClickedListener();
	/**
	 * Stays false during the first fill in onCreate, so the month and day wheels get their
	 * listeners only once. Later rebuilds only swap the adapter.
	 */
	private boolean isInited=false;
	private String mdailogTitle;

	public AllearyDateDialog(Context context,String title,long startDate,long endDate,IAllearyDateFillterListener listener) {
		super(context, R.style.WellebexStyleAlertDialog);
		this.mContext=context;
		this.mListener=listener;
		this.mdailogTitle=title;

		// Only these calendar fields are kept; every later limit check compares against them.
		Handler_Time startTime = Handler_Time.getInstance(startDate);
		Handler_Time endTime = Handler_Time.getInstance(endDate);
		this.startYear=startTime.getYear();
		this.startMonth=startTime.getMonth();
		this.startDay=startTime.getDay();
		this.endYear=endTime.getYear();
		this.endMonth=endTime.getMonth();
		this.endDay=endTime.getDay();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wellebex_dialog_alleary_wheel_v1);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setWindowAnimations(R.style.WellebexStyleAlertDialogAnims);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Half the screen height and the full width, taken from PixValue's display metrics.
		lp.height = PixValue.m.heightPixels / 2;
		lp.width = PixValue.m.widthPixels;

		TextView graDialogTitle = (TextView) findViewById(R.id.graDialogTitle);
		graDialogTitle.setText(mdailogTitle);

		graDialogWVOne = (WheelVerticalView) findViewById(R.id.graDialogWVOne);
		graDialogWVTwo = (WheelVerticalView) findViewById(R.id.graDialogWVTwo);
		graDialogWVThree = (WheelVerticalView) findViewById(R.id.graDialogWVThree);

		graDialogWVThree.setVisibility(View.VISIBLE);

		findViewById(R.id.graDialogCancel).setOnClickListener(this);
		findViewById(R.id.graDialogOK).setOnClickListener(this);

		// Suffixes must be loaded before the wheels are filled, because entries and comparisons
		// use them; if loading fails they stay empty.
		try {
			yearSuffix=mContext.getResources().getString(R.string.wellebex_diseasedatabase_date_year);
			monthSuffix=mContext.getResources().getString(R.string.wellebex_diseasedatabase_date_month);
			daySuffix=mContext.getResources().getString(R.string.wellebex_diseasedatabase_date_day);
		} catch (Exception e) {
		}

		// updateMonths reads the year that updateYears selected, and updateDays reads both
		// selections.
		updateYears();
		updateMonths();
		updateDays();
		isInited=true;
	}

	/**设置年*/
	private void updateYears() {
		try {
			List<String> years=new ArrayList<String>();

			// Inclusive range, so a span covering three calendar years yields three entries with
			// the latest last. If the end year is before the start year the list is empty and
			// selectedYear stays null.
			for (int i=0; i <= (endYear-startYear); i++) {
				years.add(startYear+i+yearSuffix);
			}

			if (years.size()-1>=0) {
				selectedYear=years.get(years.size()-1);
			}


			AllearyWheelAdapter adapter = new AllearyWheelAdapter(mContext, years);
			adapter.setCurrentIndex(years.size()-1);

			graDialogWVOne.setViewAdapter(adapter);
			graDialogWVOne.setCurrentItem(years.size()-1);
			graDialogWVOne.setVisibleItems(5);
			graDialogWVOne.addClickingListener(wheelClickedListener);


			// updateYears runs only from onCreate, so this listener is added once.
			graDialogWVOne.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
					if (wheel.getViewAdapter() instanceof AllearyWheelAdapter) {
						AllearyWheelAdapter mAdapter = (AllearyWheelAdapter) wheel.getViewAdapter();
						if (mAdapter.getItemText(wheel.getCurrentItem())!=null) {
							AllearyDateDialog.this.selectedYear = mAdapter.getItemText(wheel.getCurrentItem()).toString();
							updateMonths();
							updateDays();
						}
					}
				}
			});

		} catch (Exception e) {
		}


	}

	/**设置月*/
	private void updateMonths() {
		try {
			List<String> months=new ArrayList<String>();
			// The full range is 1 to 12 unless a limit applies; in the start year with start month
			// 3, the range is 3 to 12.
			int startMon=1;
			int endMon=12;

			// Selections are compared as text with their suffix, so the suffix must be the same
			// one used to build the entries. If the start and end years are equal, both month
			// limits apply.
			if ((startYear+yearSuffix).equals(selectedYear)) {
				startMon=startMonth;
			}
			if ((endYear+yearSuffix).equals(selectedYear)) {
				endMon=endMonth;
			}


			for (int i=startMon; i <= endMon; i++) {
				months.add(i+monthSuffix);
			}

			if (months.size()-1>=0) {
				selectedMonth=months.get(months.size()-1);
			}

			AllearyWheelAdapter adapter = new AllearyWheelAdapter(mContext, months);
			adapter.setCurrentIndex(months.size()-1);

			graDialogWVTwo.setViewAdapter(adapter);
			graDialogWVTwo.setCurrentItem(months.size()-1);
			graDialogWVTwo.setVisibleItems(5);
			// Listeners are added only on the first fill so that rebuilds from the year wheel do
			// not stack duplicates.
			if (!isInited) {
				graDialogWVTwo.addClickingListener(wheelClickedListener);
				graDialogWVTwo.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
						if (wheel.getViewAdapter() instanceof AllearyWheelAdapter) {
							AllearyWheelAdapter mAdapter = (AllearyWheelAdapter) wheel.getViewAdapter();
							if (mAdapter.getItemText(wheel.getCurrentItem())!=null) {
								AllearyDateDialog.this.selectedMonth = mAdapter.getItemText(wheel.getCurrentItem()).toString();
								updateDays();
							}
						}
					}
				});
			}
		} catch (Exception e) {
		}
	}




	/**设置日*/
	private void updateDays() {
		// Days need both selections; either can be null when its list came out empty.
		if (selectedYear==null || selectedMonth==null) {
			return;
		}
		try {
			List<String> days=new ArrayList<String>();
			int startDay=1;
			int endDay=31;
			// The start day and end day limits both apply. Outside the end month the day count
			// comes from the calendar.
			if ((this.startYear+yearSuffix).equals(selectedYear) && (this.startMonth+monthSuffix).equals(selectedMonth)) {
				startDay=this.startDay;
			}
			if ((this.endYear+yearSuffix).equals(selectedYear) && (this.endMonth+monthSuffix).equals(selectedMonth)) {
				endDay=this.endDay;
			}else {
				// Drops the last character of the year and month text, expecting a one-character
				// suffix, and asks for the number of days in that month.
				endDay=Handler_Time.getInstance(AllearyDateDialog.this.selectedYear.substring(0,AllearyDateDialog.this.selectedYear.length()-1), AllearyDateDialog.this.selectedMonth.substring(0,AllearyDateDialog.this.selectedMonth.length()-1), "1").getMaxDayOfTheMonth();
			}

			// In the end month with end day 15 the range is 1 to 15; when the start and end months
			// coincide it runs from the start day to the end day.
			for (int i=startDay;i<=endDay; i++) {
				days.add(i+daySuffix);
			}

			if (days.size()-1>=0) {
				selectedDay=days.get(days.size()-1);
			}

			AllearyWheelAdapter adapter = new AllearyWheelAdapter(mContext, days);
			adapter.setCurrentIndex(days.size()-1);

			graDialogWVThree.setViewAdapter(adapter);
			graDialogWVThree.setCurrentItem(days.size()-1);
			graDialogWVThree.setVisibleItems(5);
			if (!isInited) {
				graDialogWVThree.addClickingListener(wheelClickedListener);
				graDialogWVThree.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
						if (wheel.getViewAdapter() instanceof AllearyWheelAdapter) {
							AllearyWheelAdapter mAdapter = (AllearyWheelAdapter) wheel.getViewAdapter();
							if (mAdapter.getItemText(wheel.getCurrentItem())!=null) {
								// A day change updates only selectedDay; nothing else is rebuilt.
								AllearyDateDialog.this.selectedDay = mAdapter.getItemText(wheel.getCurrentItem()).toString();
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
			dismiss();
		}else if (v.getId() == R.id.graDialogOK) {
			if (mListener!=null) {
				// The values are passed as shown on the wheels, suffixes included; the dialog
				// closes only if the listener returns true.
				boolean isNeedDiss=mListener.onDateSelectResult(selectedYear, selectedMonth, selectedDay);
				if (isNeedDiss) {
					dismiss();
				}
			}else {
				// Without a listener, OK just closes the dialog.
				dismiss();
			}
		}
	}
}
