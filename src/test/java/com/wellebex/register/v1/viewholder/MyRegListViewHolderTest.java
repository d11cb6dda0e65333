/*
 * Checks the pay countdown of unpaid rows in MyRegListViewHolder. Three rows are bound to records
 * with different countdowns and payable start times, and added to an activity's layout. The main
 * looper is then moved forward 3 seconds. The assertions read each row's pay hint before and
 * after, and whether a countdown reaching zero turns the row and its record invalid.
 */
package com.wellebex.register.v1.viewholder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.netbus.v1.request.RegisterRequestManager.RegStatusV2Enum;
import com.wellebex.netbus.v1.response.register.RegisterListRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyRegListViewHolderTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final LinearLayout rows = new LinearLayout(activity);

	@Test
	public void unpaidRowCountsDownThenTurnsInvalidOrWaitsForPayableTime() {
		// The rows are placed in a set-up activity so their ticks run on the main looper that
		// idleFor advances.
		activity.setContentView(rows);
		RegisterListRes expiringRes = unpaid(2L, null);
		View hour = bind(unpaid(3725L, null));
		View expiring = bind(expiringRes);
		View later = bind(unpaid(600L, "2099-01-01 08:00"));
		// 3725 seconds is 1 hour 2 minutes 5 seconds, shown as 01:02:05; under an hour the format
		// becomes minutes and seconds, as in 00分02秒.
		assertEquals("请在01:02:05内完成支付，逾期预约自动取消", payInfo(hour));
		assertEquals("请在00分02秒内完成支付，逾期预约自动取消", payInfo(expiring));
		assertEquals("2099-01-01 08:00后可支付", payInfo(later));

		// After 3 seconds: 3725 becomes 3722 (01:02:02), and the 2-second row has run out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("请在01:02:02内完成支付，逾期预约自动取消", payInfo(hour));
		assertEquals(null, payInfo(expiring));
		assertEquals("已失效", ((TextView) expiring.findViewById(R.id.myRegTvStatus)).getText().toString());
		assertEquals(View.GONE, expiring.findViewById(R.id.myRegBtn1).getVisibility());
		assertEquals("删除", ((TextView) expiring.findViewById(R.id.myRegBtn2)).getText().toString());
		// Running out also changes the record itself: the status becomes InValid and the countdown
		// becomes -1.
		assertEquals(RegStatusV2Enum.InValid.getCode(), (int) expiringRes.getRegStatus());
		assertEquals(-1L, (long) expiringRes.getPayCountDown());
		// A row whose payable time lies ahead shows that time instead of a countdown, and it does
		// not change while the clock runs.
		assertEquals("2099-01-01 08:00后可支付", payInfo(later));
	}

	private static RegisterListRes unpaid(Long countDown, String payableFrom) {
		RegisterListRes res = new RegisterListRes();
		res.setRegStatus(RegStatusV2Enum.UnPay.getCode());
		res.setRegType(0);
		res.setRegText("待支付");
		res.setCost(50.0);
		res.setPayCountDown(countDown);
		res.setPayAbleStartTime(payableFrom);
		return res;
	}

	/** A row bound to the record, shown in the activity */
	private View bind(RegisterListRes res) {
		// The holder is built with null; createView and showData are all this test needs.
		MyRegListViewHolder holder = new MyRegListViewHolder(null);
		View row = holder.createView(LayoutInflater.from(activity));
		holder.showData(0, res, row);
		rows.addView(row);
		return row;
	}

	/** The shown pay hint, or null */
	private static String payInfo(View row) {
		TextView info = (TextView) ((ViewGroup) row.findViewById(R.id.myRegTvPayInfoContainer)).getChildAt(0);
		// The hint counts as shown only when it is VISIBLE; otherwise this returns null, which the
		// expired row expects.
		return info.getVisibility() == View.VISIBLE ? info.getText().toString() : null;
	}
}
