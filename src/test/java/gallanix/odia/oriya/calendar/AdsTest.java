/*
 * Checks two ad behaviours under Robolectric. The calendar screen's layout must end with a banner
 * AdView. AdMobWrapper's private interstitial check compares the shared static lastAdShownTime
 * with the configured delay, and moves that time forward only when it allows an ad.
 */
package gallanix.odia.oriya.calendar;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.util.Date;

import gallanix.odia.oriya.calendar.activity.DindarshikaActivity;
import gallanix.odia.oriya.calendar.ads.AdMobWrapper;
import gallanix.odia.oriya.calendar.util.PanchangApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void theBannerIsAddedToTheScreen() {
		PanchangApplication.initFont(RuntimeEnvironment.getApplication());
		DindarshikaActivity calendar = Robolectric.buildActivity(DindarshikaActivity.class,
				new Intent().putExtra("choice", 0)).setup().get();
		ViewGroup layout = (ViewGroup) calendar.findViewById(R.id.dindarshika_linearlayout);
		// Only the last child is checked, so any view appended after the banner makes this fail.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
	}

	@Test
	public void anInterstitialWaitsForTheConfiguredDelay() throws Exception {
		AdMobWrapper ads = new AdMobWrapper(RuntimeEnvironment.getApplication());
		// Reflection reaches the private check, so renaming that method breaks the test at
		// getDeclaredMethod.
		Method isTime = AdMobWrapper.class.getDeclaredMethod("isTimeForInterstitial");
		isTime.setAccessible(true);
		long now = System.currentTimeMillis();

		// ads_config.properties: interstitial_ad_timedelay=60000
		AdMobWrapper.lastAdShownTime = new Date(now - 50000);
		// 50 s ago against a 60 s delay is too soon: the check returns false and leaves the stored
		// time as it was.
		assertFalse((Boolean) isTime.invoke(ads));
		assertEquals(now - 50000, AdMobWrapper.lastAdShownTime.getTime());

		AdMobWrapper.lastAdShownTime = new Date(now - 70000);
		// 70 s ago passes the delay: the check returns true and stamps lastAdShownTime from its
		// own clock, so the new time is at or after now.
		assertTrue((Boolean) isTime.invoke(ads));
		assertTrue(AdMobWrapper.lastAdShownTime.getTime() >= now);
	}
}
