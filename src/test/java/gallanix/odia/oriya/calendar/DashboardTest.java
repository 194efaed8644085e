/*
 * Tests the dashboard screen under Robolectric: its one-time notice, the buttons and their choice
 * dialogs, the drawer menu, the options menu, the store fallbacks and the double-back exit. setUp
 * builds a fresh dashboard for each test. Started activities are read with FeedServer.nextStarted,
 * which idles the main looper and clears the queue, so each call sees only what the last action
 * started. onlyStarted instead fails if more than one activity was queued. choose() and find()
 * turn dialog and menu navigation into single calls.
 */
package gallanix.odia.oriya.calendar;

import static gallanix.odia.oriya.calendar.FeedServer.nextStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.io.File;

import gallanix.odia.oriya.calendar.activity.DashboardActivity;
import gallanix.odia.oriya.calendar.activity.DindarshikaActivity;
import gallanix.odia.oriya.calendar.activity.ExitActivity;
import gallanix.odia.oriya.calendar.activity.ListDetailsDirectActivity;
import gallanix.odia.oriya.calendar.activity.ListViewActivity;
import gallanix.odia.oriya.calendar.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	private Application app;
	private DashboardActivity dashboard;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		dashboard = Robolectric.setupActivity(DashboardActivity.class);
	}

	/**
	 * A null section checks that the intent carries no section extra.
	 */
	private static void assertScreen(Class<?> screen, String section, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(section, intent.getStringExtra("section"));
	}

	/** Clicks a dashboard button, picks a choice of its dialog and returns what that started. */
	private Intent choose(int buttonId, int choice) {
		dashboard.findViewById(buttonId).performClick();
		// The latest dialog is the one the click just opened; the item is clicked with both
		// position and id set to the choice index.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getListView().performItemClick(null, choice, choice);
		return nextStarted();
	}

	@Test
	public void showsItsTitleAndTheNoticeOnlyOnce() {
		assertEquals(dashboard.getString(R.string.dashboard_title),
				((TextView) dashboard.findViewById(R.id.title)).getText().toString());
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(dashboard.getString(R.string.advtDiaLogTitle), shadowOf(notice).getTitle().toString());
		assertEquals(dashboard.getString(R.string.advtDiaLogText), shadowOf(notice).getMessage().toString());

		// After a reset, a second dashboard shows no notice, so the record that the notice was
		// seen outlives the first activity.
		ShadowAlertDialog.reset();
		Robolectric.setupActivity(DashboardActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void muhurtChoicesOpenTheirScreens() {
		dashboard.findViewById(R.id.btn_muhurt).performClick();
		assertEquals(4, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
		assertScreen(ListDetailsDirectActivity.class, "vivahdin", choose(R.id.btn_muhurt, 0));
		assertScreen(ListViewActivity.class, "holidays", choose(R.id.btn_muhurt, 1));
		Intent panchang = choose(R.id.btn_muhurt, 2);
		assertScreen(DindarshikaActivity.class, null, panchang);
		// The panchang choice opens the calendar with choice 5 instead of a section.
		assertEquals(5, panchang.getIntExtra("choice", -1));
		assertScreen(ListViewActivity.class, "anyamuhurt", choose(R.id.btn_muhurt, 3));
	}

	@Test
	public void dharmaShikshanChoicesOpenTheListAndTheShop() {
		assertScreen(ListViewActivity.class, "hindutvadarshan", choose(R.id.btn_hindutva, 0));
		Intent shop = choose(R.id.btn_hindutva, 1);
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		// Only the prefix is checked, so more parameters may follow the tracking ones.
		assertTrue(shop.getDataString().startsWith(dashboard.getString(R.string.gallanix_shop_url)
				+ "?utm_source=androidapp&utm_medium=dharma.shikshan"));
	}

	@Test
	public void sectionButtonsOpenTheirSections() {
		// Buttons and sections are paired by index.
		int[] buttons = { R.id.btn_dharmarakshan, R.id.btn_rashtrarakshan, R.id.btn_dharmapalan, R.id.btn_hindurashtra };
		String[] sections = { "dharmarakshan", "rashtrarakshan", "dharmapalan", "hindurashtra" };
		for (int i = 0; i < buttons.length; i++) {
			dashboard.findViewById(buttons[i]).performClick();
			assertScreen(ListViewActivity.class, sections[i], nextStarted());
		}
		// Festival opens the single-article screen straight away, with no dialog.
		dashboard.findViewById(R.id.btn_san).performClick();
		assertScreen(ListDetailsDirectActivity.class, "festival", nextStarted());
	}

	/**
	 * Searches depth first through submenus and returns the first leaf whose title matches, or
	 * null if none does; an item holding a submenu is never itself returned.
	 */
	private MenuItem find(Menu menu, String title) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			MenuItem found = item.hasSubMenu() ? find(item.getSubMenu(), title)
					: title.equals(item.getTitle().toString()) ? item : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The one activity that the last action started; fails if it started more. */
	private Intent onlyStarted() {
		// Idling first runs any start that was posted to the main looper, as nextStarted does.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNull(shadowOf(app).getNextStartedActivity());
		return intent;
	}

	@Test
	public void drawerBuildsItsMenuFromJsonAndOpensItsItems() {
		// Idling before opening lets pending main-looper work, such as building the menu, finish
		// first.
		shadowOf(Looper.getMainLooper()).idle();
		((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
		shadowOf(Looper.getMainLooper()).idle();
		MenuBuilder menu = (MenuBuilder) ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
		// Three groups, holding 6, 1 and 4 items.
		assertEquals(3, menu.size());
		assertEquals(6, menu.getItem(0).getSubMenu().size());
		assertEquals(1, menu.getItem(1).getSubMenu().size());
		assertEquals(4, menu.getItem(2).getSubMenu().size());

		menu.performItemAction(find(menu, dashboard.getString(R.string.menu_holidays)), 0);
		assertScreen(ListViewActivity.class, "holidays", nextStarted());
		menu.performItemAction(find(menu, dashboard.getString(R.string.menu_shubhdin)), 0);
		assertScreen(ListDetailsDirectActivity.class, "shubhdin", nextStarted());
		menu.performItemAction(find(menu, dashboard.getString(R.string.menu_panchang)), 0);
		// The panchang entry must start exactly one activity, hence onlyStarted.
		assertScreen(DindarshikaActivity.class, null, onlyStarted());
		menu.performItemAction(find(menu, dashboard.getString(R.string.menu_granthsampada)), 0);
		// The drawer's shop link carries its own tracking parameters, which differ from those of
		// the Dharma Shikshan choice.
		assertEquals(dashboard.getString(R.string.gallanix_shop_url)
				+ "?utm_source=androidapp&utm_medium=drawer.menu&utm_campaign=oriya.panchang", onlyStarted().getDataString());
		menu.performItemAction(find(menu, "Donate"), 0);
		assertEquals(dashboard.getString(R.string.gallanix_donate_url), onlyStarted().getDataString());
		menu.performItemAction(find(menu, "Twitter"), 0);
		assertEquals(dashboard.getString(R.string.gallanix_twitter_url), nextStarted().getDataString());
	}

	@Test
	public void optionsMenuItems() throws Exception {
		shadowOf(dashboard).clickMenuItem(R.id.about_panchang);
		assertScreen(ListDetailsDirectActivity.class, "aboutpanchang", nextStarted());

		File cached = new File(dashboard.getCacheDir(), "festival");
		assertTrue(cached.createNewFile());
		// Settings must delete the cached festival file created just above.
		shadowOf(dashboard).clickMenuItem(R.id.action_settings);
		assertFalse(cached.exists());

		shadowOf(dashboard).clickMenuItem(R.id.first_page);
		Intent firstPage = nextStarted();
		assertScreen(SplashActivity.class, null, firstPage);
		// The splash is built from the started intent to check that it sets up without failing.
		Robolectric.buildActivity(SplashActivity.class, firstPage).setup();
		shadowOf(dashboard).clickMenuItem(R.id.other_apps);
		// Other apps opens a market search for the publisher; rate opens this package's market
		// page.
		assertEquals("market://search?q=pub:Sample Publisher", nextStarted().getDataString());
		shadowOf(dashboard).clickMenuItem(R.id.rate);
		assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
		shadowOf(dashboard).clickMenuItem(R.id.share);
		// Share starts a chooser, and the text lives on the intent wrapped in its EXTRA_INTENT.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(dashboard.getString(R.string.share_app_content, app.getPackageName()),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withoutAMarketTheStoreOpensInTheBrowserElseAToastSaysSo() {
		// With activity checking on, starting an intent that nothing resolves fails, so only the
		// http store intent registered below can open.
		shadowOf(app).checkActivities(true);
		Intent browser = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "browser";
		info.activityInfo.name = "browser.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(browser, info);

		shadowOf(dashboard).clickMenuItem(R.id.rate);
		// Rate falls back from the market to this browser intent.
		assertEquals(browser.getData(), nextStarted().getData());
		shadowOf(dashboard).clickMenuItem(R.id.other_apps);
		// Other apps has no registered fallback, so nothing starts and the toast reports the
		// missing market.
		assertNull(nextStarted());
		assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		dashboard.onBackPressed();
		// The first back only shows the exitText snackbar and starts nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(dashboard.getString(R.string.exitText),
				((TextView) dashboard.findViewById(R.id.snackbar_text)).getText().toString());
		assertNull(nextStarted());

		dashboard.onBackPressed();
		// A second back within two seconds starts ExitActivity and finishes the dashboard;
		// building that screen shows the exitText toast.
		Intent exit = nextStarted();
		assertScreen(ExitActivity.class, null, exit);
		assertTrue(dashboard.isFinishing());
		Robolectric.buildActivity(ExitActivity.class, exit).setup();
		assertEquals(dashboard.getString(R.string.exitText), ShadowToast.getTextOfLatestToast());
	}
}
