/*
 * Checks WellebexBaseActivity through small test subclasses: view injection by field name,
 * switching between the fail and success status views, openNewActivity's typed extras, and the
 * four back-key modes. Screen reads its mode field in initLayout, and the tests then change the
 * mode with setBackAwayMode before pressing back. Target exists only so that a component can be
 * registered with an intent filter for openNewActivity to resolve.
 */
package com.wellebex.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class WellebexBaseActivityTest {

	/**
	 * Declares an injected field one class above Screen; the assertions show that injection also
	 * fills fields declared in superclasses.
	 */
	public abstract static class BaseScreen extends WellebexBaseActivity {
		@InjectView
		protected View wellebexRLEmpty;

		@Override
		protected int getLayoutId() {
			return R.layout.wellebex_fragment_emptyview;
		}
	}

	public static class Screen extends BaseScreen {
		@InjectView
		private TextView wellebexTvEmpty;
		/**
		 * No view has this id, so the field stays null and the screen still starts.
		 */
		@InjectView
		private View noSuchViewId;
		/**
		 * Applied in initLayout, so a value set here governs back presses made without a later
		 * setBackAwayMode.
		 */
		BackAwayContants mode = BackAwayContants.Click;
		/**
		 * Counts backConfirmEvent calls, which the Confirm mode makes instead of finishing.
		 */
		int confirms;

		@Override
		protected void initLayout() {
			setBackAwayMode(mode);
		}

		@Override
		protected void backConfirmEvent() {
			confirms++;
		}
	}

	public static class Target extends Screen {
	}

	private Screen start() {
		return Robolectric.buildActivity(Screen.class).setup().get();
	}

	@Test
	public void injectsFieldsByNameAndSwitchesStatusViews() {
		Screen screen = start();
		assertNotNull(screen.wellebexTvEmpty);
		assertSame(screen.findViewById(R.id.wellebexRLEmpty), screen.wellebexRLEmpty);
		assertNull(screen.noSuchViewId);

		// After initWholeView, switching to FAIL_VIEW shows the fail view and hides the content;
		// switching to SUCCESS_VIEW reverses both.
		screen.initWholeView(R.id.wellebexTvEmpty);
		View fail = screen.setViewByStatus(WellebexBaseActivity.FAIL_VIEW);
		assertEquals(View.VISIBLE, fail.getVisibility());
		assertEquals(View.GONE, screen.wellebexTvEmpty.getVisibility());
		screen.setViewByStatus(WellebexBaseActivity.SUCCESS_VIEW);
		assertEquals(View.GONE, fail.getVisibility());
		assertEquals(View.VISIBLE, screen.wellebexTvEmpty.getVisibility());
	}

	@Test
	public void openNewActivityPassesTypedExtrasAndSurvivesUnknownActions() {
		Screen screen = start();
		String action = screen.getPackageName() + ".test.v1.Target";
		ShadowPackageManager pm = shadowOf(screen.getPackageManager());
		ComponentName target = new ComponentName(screen, Target.class);
		// Registers Target for the action with CATEGORY_DEFAULT, which an implicit startActivity
		// needs in order to match, so openNewActivity can resolve it.
		pm.addActivityIfNotPresent(target);
		IntentFilter filter = new IntentFilter(action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(target, filter);

		BaseJSONObject params = new BaseJSONObject();
		params.put("name", "张三");
		params.put("count", 3);
		params.put("id", 7L);
		params.put("cost", 1.5d);
		params.put("show", true);
		// A null value is dropped rather than put as an extra. Each other value keeps its Java
		// type: String, int, long, double and boolean.
		params.put("none", null);
		screen.openNewActivity(action, params);
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(action, sent.getAction());
		assertEquals(screen.getPackageName(), sent.getPackage());
		assertEquals("张三", sent.getStringExtra("name"));
		assertEquals(3, sent.getIntExtra("count", 0));
		assertEquals(7L, sent.getLongExtra("id", 0));
		assertEquals(1.5d, sent.getDoubleExtra("cost", 0), 0);
		assertTrue(sent.getBooleanExtra("show", false));
		assertFalse(sent.hasExtra("none"));

		// An action that nothing declares starts nothing, throws nothing and leaves the screen
		// open.
		screen.openNewActivity(screen.getPackageName() + ".nothing.v1.Missing");
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void backModes() {
		Screen click = start();
		pressBack(click);
		assertTrue(click.isFinishing());

		// Built only to create, and its mode set by hand; one back press then counts one confirm
		// and does not finish.
		Screen confirm = Robolectric.buildActivity(Screen.class).create().get();
		confirm.setBackAwayMode(BackAwayContants.Confirm);
		pressBack(confirm);
		assertEquals(1, confirm.confirms);
		assertFalse(confirm.isFinishing());

		Screen twice = start();
		// Double needs two presses: the first leaves the screen open and the second finishes it.
		twice.setBackAwayMode(BackAwayContants.Double);
		pressBack(twice);
		assertFalse(twice.isFinishing());
		pressBack(twice);
		assertTrue(twice.isFinishing());

		Screen minimize = start();
		minimize.setBackAwayMode(BackAwayContants.Minimize);
		pressBack(minimize);
		// Minimize leaves the activity unfinished.
		assertFalse(minimize.isFinishing());
	}

	private static void pressBack(Screen screen) {
		// Calls onKeyDown directly, so the base class's key handling runs without real key
		// dispatch.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
