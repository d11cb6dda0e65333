/*
 * Checks MaterialDialog's button and list callbacks, and the dismiss timing of ToastUtil's custom
 * toast, on a plain activity built by Robolectric. Every callback appends to calls, so each test
 * asserts on its string form in order.
 */
package com.wellebex.ui.materialdialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.ui.supertoasts.SuperToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialDialogTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> calls = new ArrayList<String>();

	/**
	 * The positive callback is the only one set, so a negative press records nothing.
	 */
	private MaterialDialog.Builder confirm() {
		return new MaterialDialog.Builder(activity).theme(Theme.LIGHT).content("c").positiveText("ok").negativeText("no")
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						calls.add("positive");
					}
				});
	}

	@Test
	public void positivePressCallsBackThenDismissesUnlessAutoDismissOff() {
		MaterialDialog dialog = confirm().show();
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals("[positive]", calls.toString());
		assertFalse(dialog.isShowing());

		// With autoDismiss off, the callback still runs (2 calls in total) but the dialog stays
		// shown.
		MaterialDialog kept = confirm().autoDismiss(false).show();
		kept.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(2, calls.size());
		assertTrue(kept.isShowing());
	}

	@Test
	public void itemTapGivesIndexAndText() {
		MaterialDialog dialog = new MaterialDialog.Builder(activity).items("拍照", "从相册中选择").itemsCallback(new MaterialDialog.ListCallback() {
			@Override
			public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
				calls.add(which + ":" + text);
			}
		}).show();
		ListView list = (ListView) dialog.findViewById(R.id.wellebex_ui_dialog_list);
		// Position 1 reaches the callback as which 1 with the second item's text, and the tap
		// dismisses the dialog.
		list.performItemClick(null, 1, 1);
		assertEquals("[1:从相册中选择]", calls.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void toastCallsOnDismissAfterItsDuration() {
		// The toast lasts 3000 ms, with a listener that records its dismissal.
		ToastUtil.showCustomToast(RuntimeEnvironment.getApplication(), "hi", SuperToast.Animations.FADE, -1, SuperToast.Background.BLACK, 3000,
				new SuperToast.OnDismissListener() {
					@Override
					public void onDismiss(View view) {
						calls.add("dismissed");
					}
				});
		// Advancing the paused main looper by 2900 ms is still short of 3000; the next 200 ms
		// (3100 in total) passes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertTrue(calls.isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("[dismissed]", calls.toString());
	}
}
