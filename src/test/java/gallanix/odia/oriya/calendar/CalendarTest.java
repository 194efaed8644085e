/*
 * Tests the calendar screen under Robolectric: its pager of fourteen titled month pages, the help
 * shown only once, and which page opens for today's date against the configured years. open()
 * builds the screen directly, with the font the dashboard would load, and pager() fetches its
 * ViewPager. Expected pages are derived from NOW, which is read once when the class loads. The
 * years are set on the application's shared AppConfig just before each open.
 */
package gallanix.odia.oriya.calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.Calendar;

import gallanix.odia.oriya.calendar.activity.DashboardActivity;
import gallanix.odia.oriya.calendar.activity.DindarshikaActivity;
import gallanix.odia.oriya.calendar.config.AppConfig;
import gallanix.odia.oriya.calendar.util.PanchangApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	private static final Calendar NOW = Calendar.getInstance();

	/** Opens the calendar straight away, with the font that the dashboard loads. */
	private static DindarshikaActivity open() {
		PanchangApplication.initFont(RuntimeEnvironment.getApplication());
		Intent intent = new Intent().putExtra("choice", 0);
		return Robolectric.buildActivity(DindarshikaActivity.class, intent).setup().get();
	}

	private static ViewPager pager(DindarshikaActivity calendar) {
		return (ViewPager) calendar.findViewById(R.id.pager);
	}

	@Test
	public void calendarButtonOpensFourteenTitledMonthsOnTheCurrentOne() {
		DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
		dashboard.findViewById(R.id.btn_calendar).performClick();
		// The dashboard click is captured as an intent rather than launched; that same intent then
		// builds the calendar, so its extras are what gets tested.
		Intent intent = FeedServer.nextStarted();
		assertEquals(0, intent.getIntExtra("choice", -1));
		DindarshikaActivity calendar = Robolectric.buildActivity(DindarshikaActivity.class, intent).setup().get();

		PagerAdapter pages = pager(calendar).getAdapter();
		String[] months = calendar.getResources().getStringArray(R.array.month_names);
		assertEquals(14, pages.getCount());
		// Titles wrap round the month names: page 0 takes index 10, page 2 takes index 0 and page
		// 13 takes index 11.
		assertEquals(months[10], pages.getPageTitle(0));
		assertEquals(months[11], pages.getPageTitle(1));
		assertEquals(months[0], pages.getPageTitle(2));
		assertEquals(months[11], pages.getPageTitle(13));
		// Within the literal year's pages, Calendar.MONTH is 0-based, so March (2) opens page 4.
		// December of the year before opens page 1. Any other time opens page 0.
		int expected = NOW.get(Calendar.YEAR) == 2026 ? NOW.get(Calendar.MONTH) + 2
				: NOW.get(Calendar.YEAR) == 2025 && NOW.get(Calendar.MONTH) == 11 ? 1 : 0;
		assertEquals(expected, pager(calendar).getCurrentItem());
		View page = pager(calendar).findViewById(expected);
		assertNotNull("the current month's page is shown", page);
	}

	@Test
	public void helpDialogTheFirstTimeThenAToast() {
		DindarshikaActivity calendar = open();
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(calendar.getString(R.string.helpTitle), shadowOf(help).getTitle().toString());
		assertNull(ShadowToast.getLatestToast());

		// Resetting the shadow's record lets the next check see only what the second open showed.
		ShadowAlertDialog.reset();
		open();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(calendar.getString(R.string.helpText), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void currentMonthAtTheCalendarsYearEdges() {
		int year = NOW.get(Calendar.YEAR);
		int month = NOW.get(Calendar.MONTH);
		AppConfig config = PanchangApplication.getAppConfig();

		// This year is the calendar's year: January is page 2
		config.setCurrentYear("" + year);
		config.setPrevYear("" + (year - 1));
		// January (MONTH 0) lands on page 2 and December (11) on page 13.
		assertEquals(month + 2, pager(open()).getCurrentItem());

		// This year is the calendar's previous year: only its November and December have pages
		config.setCurrentYear("" + (year + 1));
		config.setPrevYear("" + year);
		// Only November and December of this year have pages, at 0 and 1, so every earlier month
		// opens page 0.
		assertEquals(month == 11 ? 1 : 0, pager(open()).getCurrentItem());

		// The calendar is out of date: its first page
		config.setCurrentYear("" + (year - 1));
		config.setPrevYear("" + (year - 2));
		assertEquals(0, pager(open()).getCurrentItem());
	}
}
