/*
 * Reads ad unit ids, the test-ads switch and the interstitial delay from ads_config.properties
 * once, into static fields shared by every instance. getBannerView creates and loads a smart
 * banner and shows it only when a network is connected. createInterstitialAd must run before
 * showInterstitial, which uses the interstitial it stores, and the ad reloads itself after each
 * close. showInterstitial shows it only when connected, loaded, and more than the configured delay
 * past lastAdShownTime.
 */
package gallanix.odia.oriya.calendar.ads;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

public class AdMobWrapper {

	private Context context;
	/**
	 * Last built request, shared by all instances; buildAdRequest returns it unchanged when
	 * show_test_ads is neither true nor false.
	 */
	private static AdRequest adRequest = null;

	private static String testDeviceId = "";

	private static String interstitialUid = "";
	private static long interstitialDelay;
	private static String bannerUid = "";
	/**
	 * Time of the last allowed interstitial; it must be set before isTimeForInterstitial runs,
	 * which formats it directly and moves it forward whenever an ad is allowed.
	 */
	public static Date lastAdShownTime;

	private static Properties adConfig;
	private static String showTestAds;

	private AdView adView;
	private InterstitialAd interstitialAd;

	public AdMobWrapper(Context context) {

		setContext(context);
		// Only the first instance loads the file; later instances reuse the static values.
		if (adConfig == null) {
			loadConfig(context);// load ads_config.properties file

		}

	}

	private void setContext(Context context) {
		this.context = context;
	}

	private static synchronized void loadConfig(Context context) {

		AssetManager am = context.getResources().getAssets();
		// load all properties associated with Admob from Properties file
		try {

			InputStream inputStream = am.open("ads_config.properties");
			adConfig = new Properties();
			adConfig.load(inputStream);

			inputStream.close();

			showTestAds = adConfig.getProperty("show_test_ads");
			if ("true".equalsIgnoreCase(showTestAds)) {
				// The test device id is read only when test ads are on; otherwise it stays empty.
				testDeviceId = adConfig.getProperty("test_device_id");
			}

			interstitialUid = adConfig.getProperty("interstitial_ad_uid");
			// Only IOException is caught, so a missing or non-numeric delay value ends the load
			// with an unchecked NumberFormatException.
			interstitialDelay = Long.parseLong(adConfig.getProperty("interstitial_ad_timedelay"));

			bannerUid = adConfig.getProperty("general_banner_uid");

		} catch (IOException io) {
			System.err.println("Failed to open Google Ads Configuration property file");
			io.printStackTrace();
		}
	}

	/*****
	 * Method to return AdRequest object based on test ads configuration
	 **********/
	private AdRequest buildAdRequest() {

		// The match ignores case, so "TRUE" also enables test ads.
		if ("true".equalsIgnoreCase(showTestAds)) {
			adRequest = new AdRequest.Builder()
					.addTestDevice(testDeviceId).build();
		} else if ("false".equalsIgnoreCase(showTestAds)) {
			adRequest = new AdRequest.Builder().build();
		}

		return adRequest;
	}

	/****** Returns the boolean status of the internet connectivity ********/
	private boolean isNetworkConnected() {

		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		// Compares the state's name as text, so only CONNECTED counts; CONNECTING or having no
		// active network gives false.
		if (netInfo != null && netInfo.getState().toString().equals("CONNECTED")) {
			return true;
		} else {
			return false;
		}

	}

	private void showBanner() {
		adView.setVisibility(View.VISIBLE);
	}

	private void hideBanner() {
		adView.setVisibility(View.GONE);
	}

	/***** returns true if the time since the last ad is greater than the configured delay *******/
	private boolean isTimeForInterstitial() {

		// last ad shown time and current time
		Date date1 = null, date2 = null;

		// Formatting and parsing drops milliseconds, so the difference is whole seconds in
		// milliseconds. Example: with a delay of 60000, a last ad at 12:00:00 and now 12:01:01
		// give 61000, which passes and moves lastAdShownTime to now. A failed parse leaves the
		// difference at 0.
		SimpleDateFormat sdfmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		try {
			date1 = sdfmt.parse(sdfmt.format(lastAdShownTime));
		} catch (ParseException e) {
			Log.d("GoogleAdMobWrapper", "Error parsing date1 inside method isThisRightTime()");
			e.printStackTrace();
		}

		Calendar currentTime = Calendar.getInstance();

		try {
			date2 = sdfmt.parse(sdfmt.format(currentTime.getTime()));
		} catch (ParseException e) {
			Log.d("GoogleAdMobWrapper", "Error parsing date2 inside method isThisRightTime()");
			e.printStackTrace();
		}

		Log.i("GoogleAdMobWrapper", "Previous Ad Shown Time: " + date1);
		Log.i("GoogleAdMobWrapper", "Current Time: " + date2);

		long difference = (date1 != null && date2 != null) ? date2.getTime() - date1.getTime() : 0;

		Log.i("GoogleAdMobWrapper", "Time difference between two Ads :" + difference);

		if (difference > interstitialDelay) {
			lastAdShownTime = currentTime.getTime();
			return true;
		}
		return false;
	}

	private void loadInterstitial() {

		AdRequest adRequest = buildAdRequest();

		interstitialAd.loadAd(adRequest);
	}

	public AdView getBannerView() {

		adView = new AdView(context);

		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(bannerUid);

		adView.setAdListener(new AdListener() {

			/******
			 * EventListener gets called whenever some event occurs while displaying Ad on
			 * banner view.
			 ******/

			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdLeftApplication() {

			}
		});

		adRequest = buildAdRequest();
		adView.loadAd(adRequest);

		// Visibility follows connectivity at this moment only; later network changes do not update
		// it.
		if (isNetworkConnected()) {
			showBanner();
		} else {
			hideBanner();
		}

		return adView;

	}

	/***** Checks the interstitial condition and shows the interstitial ad *******/
	public void showInterstitial() {
		// Evaluation stops at the first false test, so the time check, which also resets
		// lastAdShownTime, runs only when connected and loaded.
		if (isNetworkConnected() && interstitialAd.isLoaded() && isTimeForInterstitial()) {
			interstitialAd.show();

		}
	}

	public InterstitialAd createInterstitialAd() {

		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(interstitialUid);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

				// Reloading on close keeps the next interstitial ready for the following
				// showInterstitial call.
				loadInterstitial();
			}
		});
		loadInterstitial();

		return interstitialAd;

	}
}
