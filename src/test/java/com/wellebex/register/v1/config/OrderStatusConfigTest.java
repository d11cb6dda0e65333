/*
 * Checks how OrderStatusConfig turns a registration's status, type and comment flag into a status
 * text and up to three visible buttons. shown builds a RegisterListRes, binds it to fresh detached
 * views, runs doOperation and reads back the status text followed by the visible button texts in
 * order. Each assertion pairs one status and type with the exact texts expected.
 */
package com.wellebex.register.v1.config;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.wellebex.netbus.v1.response.register.RegisterListRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusConfigTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void statusTextAndButtonsFollowStatusTypeAndComment() {
		// Status 1 gives no pay button, while 3 and 5 add 去支付 as the third.
		assertEquals(asList("文字", "取消预约", "补充病情"), shown(1, 0, null));
		assertEquals(asList("文字", "取消预约", "补充病情", "去支付"), shown(3, 0, null));
		assertEquals(asList("文字", "取消预约", "补充病情", "去支付"), shown(5, 1, null));
		assertEquals(asList("文字"), shown(4, 0, null));
		// paid: refund only for the two known types
		assertEquals(asList("文字", "申请退号", "补充病情", "电子凭证"), shown(6, 1, null));
		// Type 2 drops 申请退号 but keeps the other two paid buttons.
		assertEquals(asList("文字", "补充病情", "电子凭证"), shown(6, 2, null));
		assertEquals(asList("文字", "再次预约"), shown(7, 0, null));
		assertEquals(asList("文字", "删除", "再次预约"), shown(9, 0, null));
		assertEquals(asList("文字", "删除", "再次预约"), shown(10, 0, null));
		// consulted: evaluate only while not commented
		assertEquals(asList("文字", "删除", "再次预约", "评价"), shown(13, 0, "N"));
		assertEquals(asList("文字", "删除", "再次预约"), shown(13, 0, "Y"));
		assertEquals(asList("文字", "删除"), shown(15, 0, null));
		// no status: out of date; no type: nothing
		assertEquals(asList("已过期", "删除", "再次预约", "评价"), shown(null, 0, "N"));
		// A null type leaves even the status text empty and shows no buttons.
		assertEquals(asList(""), shown(3, null, null));
	}

	/** The status text, then the texts of the buttons doOperation leaves visible */
	private List<String> shown(Integer status, Integer type, String comment) {
		RegisterListRes res = new RegisterListRes();
		res.setRegStatus(status);
		res.setRegType(type);
		res.setRegText("文字");
		res.setHavaComment(comment);
		// The views are not attached to a window, so getVisibility is read below instead of
		// isShown.
		TextView statusView = new TextView(app), b1 = new TextView(app), b2 = new TextView(app), b3 = new TextView(app);
		OrderStatusConfig config = new OrderStatusConfig(res);
		// The fifth view is passed only because setViews takes one; its state is not checked.
		config.setViews(b1, b2, b3, statusView, new View(app));
		config.doOperation();
		List<String> texts = new ArrayList<>();
		texts.add(statusView.getText().toString());
		for (TextView b : new TextView[] { b1, b2, b3 }) {
			if (b.getVisibility() == View.VISIBLE) {
				texts.add(b.getText().toString());
			}
		}
		return texts;
	}
}
