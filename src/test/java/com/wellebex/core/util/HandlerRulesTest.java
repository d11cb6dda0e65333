/*
 * Checks the core util helpers on plain inputs. Handler_Time parsing and day arithmetic,
 * Handler_Verify's phone, ID card and APK URL checks, Handler_String's blank, decimal and
 * full-width rules, and Handler_Hanzi initials are covered. The last test checks how
 * ActivityManager's only() prunes activities, using real activities that Robolectric creates.
 */
package com.wellebex.core.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.wellebex.core.manager.ActivityManager;

@RunWith(RobolectricTestRunner.class)
public class HandlerRulesTest {

	public static class HomeActivity extends Activity {
	}

	public static class ListActivity extends Activity {
	}

	public static class OtherActivity extends Activity {
	}

	@Test
	public void timeParsesFormsAndShiftsDays() {
		Handler_Time t = Handler_Time.getInstance("2024-03-01 08:05:09");
		assertEquals("2024-03-01 08:05:09", t.getYYYYMMDD() + " " + t.getHourStr() + ":" + t.getMinuteStr() + ":" + t.getSecondStr());
		assertEquals(3, t.getMonth());
		// A missing seconds part, or a missing time part altogether, defaults to zero.
		assertEquals("08:00:00", hms(Handler_Time.getInstance("2024-03-01 08:00")));
		assertEquals("00:00:00", hms(Handler_Time.getInstance("2024-03-01")));
		// A string of digits is read as epoch milliseconds, so it round-trips.
		assertEquals(t.getTimeInMillis(), Handler_Time.getInstance(String.valueOf(t.getTimeInMillis())).getTimeInMillis());
		// null, a slash-separated date, an impossible date such as 30 February, and non-dates each
		// throw IllegalArgumentException.
		for (String bad : new String[] { null, "2024/03/01", "2024-02-30", "abc" }) {
			try {
				Handler_Time.getInstance(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
		// Year, month and day are passed as separate strings with a one-based month; 2024 is a
		// leap year, so February has 29 days.
		Handler_Time feb = Handler_Time.getInstance("2024", "2", "1");
		assertEquals("2024-02-01", feb.getYYYYMMDD());
		assertEquals(29, feb.getMaxDayOfTheMonth());
		assertEquals("2024-02-29", Handler_Time.getInstance("2024-03-01").getYYYYMMDDPreDays(1));
		Handler_Time jan = Handler_Time.getInstance("2024-01-31");
		// getTimeHandlerNextDays returns a new value, and jan itself still reads 01-31 afterwards.
		assertEquals("2024-02-01", jan.getTimeHandlerNextDays(1).getYYYYMMDD());
		assertEquals("2024-01-31", jan.getYYYYMMDD());
	}

	private static String hms(Handler_Time t) {
		return t.getHourStr() + ":" + t.getMinuteStr() + ":" + t.getSecondStr();
	}

	@Test
	public void verifyPhoneCardIdAndApkUrl() {
		assertTrue(Handler_Verify.vaildPhone("13800138000"));
		// A number must start with 1 and have eleven digits; 23800138000 and the ten-digit
		// 1380013800 both fail.
		assertFalse(Handler_Verify.vaildPhone("23800138000"));
		assertFalse(Handler_Verify.vaildPhone("1380013800"));
		// An 18-digit number ends in a check character. X passes in either case, while the same
		// digits ending in 1 fail; a 15-digit number passes and a 14-digit one does not.
		assertTrue(Handler_Verify.vaildCardId("11010519491231002X"));
		assertTrue(Handler_Verify.vaildCardId("11010519491231002x"));
		assertFalse(Handler_Verify.vaildCardId("110105194912310021"));
		assertTrue(Handler_Verify.vaildCardId("110105491231002"));
		assertFalse(Handler_Verify.vaildCardId("11010549123100"));
		// Only the path's ending counts, case-insensitively; .apk inside the query string does not
		// make a URL an APK download.
		assertTrue(Handler_Verify.isUrlDownloadApk("http://h.cn/app/Hos.APK?v=2"));
		assertFalse(Handler_Verify.isUrlDownloadApk("http://h.cn/page.html?f=a.apk"));
	}

	@Test
	public void stringRules() {
		assertTrue(Handler_String.isBlank(" \t"));
		assertFalse(Handler_String.isEmpty(" "));
		assertTrue(Handler_String.isEmpty(null));
		// 12.345 rounds to 12.35, and whole numbers are padded to the given number of places.
		assertEquals("12.35", Handler_String.keepDecimal(12.345, 2));
		assertEquals("3.00", Handler_String.keepDecimal(3, 2));
		// Half-width letters, digits and punctuation become full-width, and a plain space becomes
		// the ideographic space U+3000.
		assertEquals("Ａ１\u3000！", Handler_String.ToSBC("A1 !"));
	}

	@Test
	public void hanziInitial() {
		Handler_Hanzi h = Handler_Hanzi.getInstance();
		// Gives the capital pinyin initial of the first character. A leading Latin letter is kept
		// as it is, and a leading digit gives an empty string.
		assertEquals("G", h.convertChar("感冒"));
		assertEquals("A", h.convertChar("啊"));
		assertEquals("Z", h.convertChar("座"));
		assertEquals("W", h.convertChar("胃炎"));
		assertEquals("b", h.convertChar("b超"));
		assertEquals("", h.convertChar("1型糖尿病"));
	}

	@Test
	public void activityManagerOnlyKeepsNamed() {
		ActivityManager am = ActivityManager.getActivityManager();
		Activity home = Robolectric.buildActivity(HomeActivity.class).create().get();
		Activity list = Robolectric.buildActivity(ListActivity.class).create().get();
		Activity other = Robolectric.buildActivity(OtherActivity.class).create().get();
		am.putActivity("home", home);
		am.putActivity("list", list);
		am.putActivity("other", other);
		assertTrue(am.isActivityExist("OtherActivity"));
		// Keeps the activities named by either their full or their simple class name and finishes
		// the rest; isActivityExist accepts both forms too.
		am.only(ListActivity.class.getName(), "HomeActivity");
		assertFalse(home.isFinishing() || list.isFinishing());
		assertTrue(other.isFinishing());
		assertFalse(am.isActivityExist("OtherActivity"));
		assertTrue(am.isActivityExist(HomeActivity.class.getName()));
		// The manager is shared, so the tags are removed to keep these activities out of later
		// tests.
		for (String tag : new String[] { "home", "list", "other" }) {
			am.removeActivity(tag);
		}
	}
}
