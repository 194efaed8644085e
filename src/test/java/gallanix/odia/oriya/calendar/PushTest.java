/*
 * Tests the push path under Robolectric with the Firebase stubs shown. The messaging service stub
 * turns each start intent's extras into one message's data, so each test message is just an Intent
 * with extras. The first test counts what reaches the NotificationManager shadow, follows the
 * notification's PendingIntent into ReceiveActivity, and reads the HTML loaded into its WebView.
 * The second test starts the instance-ID service and looks for a log line that carries the current
 * token.
 */
package gallanix.odia.oriya.calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;

import gallanix.odia.oriya.calendar.activity.ReceiveActivity;
import gallanix.odia.oriya.calendar.service.MyFirebaseInstanceIDService;
import gallanix.odia.oriya.calendar.service.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void aPushMessageNotifiesAndItsTapShowsItsContent() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A message with no data notifies nothing
		Robolectric.buildService(MyFirebaseMessagingService.class, new Intent()).create().startCommand(0, 1);
		// An intent with no extras becomes a message with an empty data map, and this expects such
		// a message to post no notification.
		assertEquals(0, shadowOf(manager).getAllNotifications().size());

		Intent message = new Intent().putExtra("notification_title", "Ekadashi")
				.putExtra("notification_message", "Fast today").putExtra("content", "<p>Vrat katha</p>");
		Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 2);
		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		assertEquals(1, notifications.size());
		Notification notification = notifications.get(0);
		assertEquals("Ekadashi", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Fast today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// getSavedIntent reads the Intent wrapped by the PendingIntent, so the tap can be replayed
		// without sending it.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ReceiveActivity.class.getName(), tap.getComponent().getClassName());
		// setup runs the activity through create, start and resume, so its WebView is loaded from
		// the tap's extras before it is inspected.
		ReceiveActivity screen = Robolectric.buildActivity(ReceiveActivity.class, tap).setup().get();
		assertEquals("<p>Vrat katha</p>",
				shadowOf((WebView) screen.findViewById(R.id.wvAll)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void aRefreshedTokenReachesSendRegistrationToServer() {
		// In the instance-ID stub every service start counts as a token refresh, so this one start
		// drives onTokenRefresh.
		Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent()).create().startCommand(0, 1);
		boolean sent = false;
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("MyFirebaseInstanceIDService")) {
			// The stub makes one token and keeps it, so the expected log text can be rebuilt here;
			// |= leaves sent true once any line has matched.
			sent |= log.msg.equals("sendRegistrationToServer: " + FirebaseInstanceId.getInstance().getToken());
		}
		assertTrue(sent);
	}
}
