/*
 * Runs app start-up under Robolectric. The first test checks the configured years, touches the
 * splash image and waits for an Intent aimed at DashboardActivity. It then builds the dashboard
 * from that same Intent and prints its title, the latest alert dialog and each button label. The
 * second test leaves the splash right after setup and, after a long wait, expects that nothing was
 * started.
 */
package gallanix.odia.oriya.calendar;

import static gallanix.odia.oriya.calendar.FeedServer.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import gallanix.odia.oriya.calendar.activity.DashboardActivity;
import gallanix.odia.oriya.calendar.activity.SplashScreen;
import gallanix.odia.oriya.calendar.util.PanchangApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start: the Application, the launcher SplashScreen, and on to the dashboard, which it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashGoesOnToDashboardOnTouch() throws Exception {
		assertEquals("2026", PanchangApplication.getAppConfig().getCurrentYear());
		assertEquals("2025", PanchangApplication.getAppConfig().getPrevYear());

		SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
		splash.findViewById(R.id.splash_image)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The touch does not have to start the next activity at once, so the test waits on
		// peekNextStartedActivity, which looks without consuming, before taking the Intent.
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent next = FeedServer.nextStarted();
		assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());

		// Building from the Intent the splash started hands the dashboard whatever extras the
		// splash put on it.
		DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
		String title = ((TextView) dashboard.findViewById(R.id.title)).getText().toString();
		assertEquals(dashboard.getString(R.string.dashboard_title), title);
		System.out.println("Dashboard: " + title);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog returns the last dialog shown, so these prints depend on the
		// dashboard having shown a notice during setup.
		System.out.println("Notice: " + shadowOf(notice).getTitle() + ": " + shadowOf(notice).getMessage());
		// Two getParent steps up from the calendar button reach the group that holds every button
		// cell; index 1 of each cell is read as its label TextView.
		ViewGroup buttons = (ViewGroup) dashboard.findViewById(R.id.btn_calendar).getParent().getParent();
		for (int i = 0; i < buttons.getChildCount(); i++) {
			System.out.println("Button: " + ((TextView) ((ViewGroup) buttons.getChildAt(i)).getChildAt(1)).getText());
		}
	}

	@Test
	public void aSplashLeftBeforeItsTimerStartsNothing() throws Exception {
		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		// The 7000 ms wait gives any delayed start from the splash time to happen, so null
		// afterwards means that leaving the splash stopped it.
		Thread.sleep(7000);
		assertNull(FeedServer.nextStarted());
	}
}
