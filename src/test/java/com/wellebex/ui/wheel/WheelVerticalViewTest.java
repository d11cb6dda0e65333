/*
 * Drives a five-row vertical wheel through real measure, layout and touch events under
 * Robolectric. It checks that a tap on a row makes that row current and recolours only the current
 * row's cached view. It checks that a drag moves the current item one row at a time and is clamped
 * to the adapter's last index, and that an out-of-range setCurrentItem is ignored. Each move is
 * recorded as an "old>new" string by one of three changing listeners.
 */
package com.wellebex.ui.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.wellebex.ui.wheel.adapters.ArrayWheelAdapter;
import com.wellebex.ui.wheel.listener.WheelChangedListener;
import com.wellebex.ui.wheel.listener.WheelClickedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelVerticalViewTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aTappedRowBecomesCurrentAndAloneTakesTheSelectedColour() {
		WheelVerticalView wheel = new WheelVerticalView(app);
		final List<String> changes = new ArrayList<>();
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(app, new String[] { "1F", "2F", "3F", "4F", "5F" });
		adapter.setSelectedColor(0xFF000000);
		adapter.setUnSelectedColor(0xFF888888);
		adapter.setCurrentIndex(0);
		wheel.setViewAdapter(adapter);
		// Five visible rows make the measured height split into five equal rows, which the row
		// variable below relies on.
		wheel.setVisibleItems(5);
		wheel.addClickingListener(new WheelClickedListener());
		wheel.addChangingListener(new WheelChangedListener());
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel w, int oldValue, int newValue) {
				changes.add(oldValue + ">" + newValue);
			}
		});
		// The unspecified height lets the wheel choose its own height from the visible item count.
		wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
		int row = wheel.getMeasuredHeight() / 5;

		// two rows below the centre
		touch(wheel, MotionEvent.ACTION_DOWN, 4.5f * row);
		touch(wheel, MotionEvent.ACTION_UP, 4.5f * row);
		assertEquals(2, wheel.getCurrentItem());
		for (TextView item : adapter.getCacheViewList()) {
			boolean selected = item.getText().toString().equals("3F");
			assertEquals(selected ? 0xFF000000 : 0xFF888888, item.getCurrentTextColor());
		}
		// a drag of three rows up stops at the last item; setting the current item again changes nothing
		touch(wheel, MotionEvent.ACTION_DOWN, 4 * row);
		// From 4 rows to 1 row is a three-row drag; from item 2 it would reach 5, but only indices
		// 0 to 4 exist, and each row crossed fires one change, giving 2>3 and 3>4.
		touch(wheel, MotionEvent.ACTION_MOVE, 2.5f * row);
		touch(wheel, MotionEvent.ACTION_MOVE, 1 * row);
		touch(wheel, MotionEvent.ACTION_UP, 1 * row);
		wheel.setCurrentItem(9);
		assertEquals(4, wheel.getCurrentItem());
		assertEquals("[0>2, 2>3, 3>4]", changes.toString());

		// an empty adapter: nothing to select
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(app, null));
		wheel.setCurrentItem(1);
		// A false return shows the wheel refused the touch, and the unchanged count shows
		// setCurrentItem(1) fired nothing.
		assertFalse(wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		assertTrue(changes.size() == 3);
	}

	/**
	 * Down time and event time are the same instant, and x of 150 is the horizontal middle of the
	 * 300-pixel-wide wheel.
	 */
	private static void touch(View view, int action, float y) {
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, action, 150, y, 0));
	}
}
