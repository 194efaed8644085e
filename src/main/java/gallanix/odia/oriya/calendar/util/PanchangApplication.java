package gallanix.odia.oriya.calendar.util;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.Tracker;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Properties;

import gallanix.odia.oriya.calendar.R;
import gallanix.odia.oriya.calendar.config.AppConfig;

/**
 * Application class holding shared state.
 */
public class PanchangApplication extends Application {

	/**
	 * Shared Google Analytics instance.
	 */
	private static GoogleAnalytics analytics;

	/**
	 * Analytics tracker.
	 */
	private static Tracker tracker;

	/**
	 * Application properties.
	 */
	private static AppConfig appConfig;

	/**
	 * Counter
	 */
	private static int counter;

	/**
	 * Properties loaded from the configuration file.
	 */
	private static Properties properties;

    /**
     * Data set across the application
     */
    private static LinkedHashMap<String,LinkedHashMap<String,String>> dataMap;

	/**
	 * Cached instance of FontSpan object.
	 */
	private static FontSpan fontSpan;

	/**
	 * Log level for Google Analytics configuration
	 */
	private static final Logger.LogLevel logLevel = Logger.LogLevel.ERROR;

	/**
	 * Getter of tracker
	 *
	 * @return the tracker
	 */
	public static Tracker getTracker() {
		// Null until onCreate has run, and also if the configuration could not be read.
		return tracker;
	}

	/**
	 * Setter of counter
	 *
	 * @param counter
	 *            the counter to set
	 */
	public static void setCounter(int counter) {
		PanchangApplication.counter = counter;
	}

	/**
	 * Initializes the application FontSpan based on configured font.
	 * 
	 * @param context
	 *            the application context
	 */
	public static void initFont(Context context) {
		// getFontSpan returns null until this has been called, and ChoiceDialog and
		// ListItemAdapter both use it.
		fontSpan = new FontSpan(context,
				context.getString(R.string.typeface_name));
	}

    /**
     * Sets data map
     *
     * @param dataMap
     */
    public static void setDataMap(LinkedHashMap<String,LinkedHashMap<String,String>> dataMap){
        // Stores the caller's map itself, so later changes to that map are seen here.
        PanchangApplication.dataMap = dataMap;
    }

	/**
	 * Getter of appConfig
	 *
	 * @return the appConfig
	 */
	public static AppConfig getAppConfig() {
		return appConfig;
	}

	/*
	 * Loads app configuration from a configuration file
	 *
	 * @param context The context
	 */
	private static synchronized void loadConfig(Context context) {

		// Read from the properties file
		AssetManager assetManager = context.getResources().getAssets();

		try {
			// The configuration file is read from the app's assets folder.
			InputStream is = assetManager.open("app_config.properties");
			properties = new Properties();
			properties.load(is);
			is.close();

			// Create App config object
			appConfig = new AppConfig();
			// getProperty gives null for a missing key, and that null is stored as is.
			appConfig.setCurrentYear(properties.getProperty("current_year"));
			appConfig.setPrevYear(properties.getProperty("prev_year"));
			appConfig.setHelpScreenShownPref(properties
					.getProperty("help_screen_shown_pref"));
			appConfig.setGaPropertyId(properties.getProperty("ga_property_id"));
			appConfig.setGcmRegUrl(properties.getProperty("gcm_reg_url"));
            appConfig.setHttpTimeout(properties.getProperty("http_timeout"));

		} catch (IOException e) {

			// On failure the error is only printed, and appConfig keeps whatever value it had
			// before.
			System.err.println("Failed to open Panchang App Configuration property file");
			e.printStackTrace();
		}
	}

	/**
	 * Getter of counter
	 *
	 * @return the counter
	 */
	public static int getCounter() {
		return counter;
	}

    /**
     * Gets the data map
     *
     * @return the data map
     */
    public static LinkedHashMap<String,LinkedHashMap<String,String>> getDataMap() {
        return dataMap;
    }

	/**
	 * Getter of fontSpan
	 * 
	 * @return the fontSpan
	 */
	public static FontSpan getFontSpan() {
		return fontSpan;
	}

	/**
	 * Initializes Google Analytics.
	 */
	private void initAnalytics() {
		// Get the shared analytics instance.
		analytics = GoogleAnalytics.getInstance(this);

		// Further analytics settings.
		GAServiceManager.getInstance().setLocalDispatchPeriod(30);

		// Dry run is off, so hits are really sent. They are queued locally and dispatched every 30
		// seconds.
		analytics.setDryRun(false);

		// Set the analytics log level.
		analytics.getLogger().setLogLevel(logLevel);
	}

	@Override
	public void onCreate() {
		// Order matters. Analytics must exist and the configuration must be loaded before the
		// tracker can be created from the property id.
		super.onCreate();
		// Initializes Google Analytics
		initAnalytics();
		// Initialize the application configuration
		loadConfig(this);
		// Initialize the GA Tracker
		tracker = analytics.getTracker(appConfig.getGaPropertyId());
	}

}
