package gallanix.odia.oriya.calendar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.Calendar;

import gallanix.odia.oriya.calendar.R;
import gallanix.odia.oriya.calendar.ads.AdMobWrapper;
import gallanix.odia.oriya.calendar.config.AppConfig;
import gallanix.odia.oriya.calendar.util.OdiaTextConverter;
import gallanix.odia.oriya.calendar.util.PanchangApplication;

/**
 * Shows the panchang one month per page in a pager with a title indicator, opening on the current
 * month.
 */
public class DindarshikaActivity extends FragmentActivity

{
	private static Tracker tracker;
	// Pager and Indicator related objects
	private static AppConfig calendarData;
	OdiaTextConverter pagerAdapter;
	ViewPager viewPager;
	PageIndicator indicator;
	SharedPreferences preferences;
	String helpKey = null;

	// fetch current month . Will be used to show current month panchang as
	// defaul landing page
	private int getCurrentMonthIndex() {

		// Current year and previous year of appropriate calendar. Used to find
		// which tab to select
		int currentYear = Integer.parseInt(calendarData.getCurrentYear());
		int prevYear = Integer.parseInt(calendarData.getPrevYear());

		// Page order is November and December of prevYear at 0 and 1, then January to December of
		// the current year at 2 to 13. For example, March of the current year is MONTH 2 + 2 = 4.
		// Any other date falls back to 0.
		Calendar now = Calendar.getInstance();
		int theCurrentYear = now.get(Calendar.YEAR); // year e.g. 2008
		int theCurrentMonth = now.get(Calendar.MONTH); // month value, starting
														// 0

		// November and December of the previous year have index 0 and 1
		int index = 0;

		// check if current year is the previous year of the calendar.
		if ((theCurrentYear == prevYear) && (theCurrentMonth >= Calendar.NOVEMBER)) {

			if (theCurrentMonth == Calendar.NOVEMBER) {
				index = 0;
			} else if (theCurrentMonth == Calendar.DECEMBER) {
				index = 1;
			}
		} else if (theCurrentYear == currentYear) {
			index = theCurrentMonth + 2; // add 2 for the two previous year months
		}

		System.out.println("## current Month is " + index);

		return index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting intent must carry extras. Its int "choice" (0 when absent) goes to
		// PanchangApplication before the config is read.
		setContentView(R.layout.dindarshika);

		// Get the counter value from intent.
		PanchangApplication.setCounter(getIntent().getExtras().getInt("choice"));
		// Get configuration details
		calendarData = PanchangApplication.getAppConfig();
		// The first-run flag is stored under a key taken from the config, so each configuration
		// keeps its own first-run state.
		helpKey = calendarData.getHelpScreenShownPref();

		tracker = PanchangApplication.getTracker();
		tracker.set("&cd", "DindarshikaActivity");

		AdMobWrapper mobAdWrapper;
		/*
		 * show help to user only first time on Landing screen;
		 */
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// if first time show help, else show small toast
		if (!preferences.getBoolean(helpKey, false)) {

			// Report "New Installation" event to Google Analytics
			PanchangApplication.getTracker().send(MapBuilder.createAppView().set("&cd", "Installation").build());

			String titleString = getResources().getString(R.string.helpTitle);
			String messageString = getResources().getString(R.string.helpText);
			SpannableString ok = new SpannableString(
					PanchangApplication.getFontSpan().applyFont(getApplicationContext(), getString(R.string.ok)));

			// Start alert dialog
			new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(titleString)
					.setMessage(
							PanchangApplication.getFontSpan().applyFont(getApplicationContext(),
									messageString))
					.setPositiveButton(ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					})

					.show();

			// update preference that user has seen the help message and next
			// time
			// should show toast instead
			SharedPreferences.Editor editor = preferences.edit();
			// The flag is written as soon as the dialog is shown, so the help counts as seen
			// however the dialog is closed. commit() writes synchronously.
			editor.putBoolean(helpKey, true);
			editor.commit();
		}

		else// just show a small toast to guide the user
		{

			Toast.makeText(this,
					PanchangApplication.getFontSpan().applyFont(getApplicationContext(), getString(R.string.helpText)),
					Toast.LENGTH_LONG).show();

		}

		// Start a pager adapter to render Odia formatted panchang in viewer
		pagerAdapter = new OdiaTextConverter(this.getApplicationContext(), getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps one page on each side of the current page alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(pagerAdapter);

		// Bind the title indicator to the adapter
		TitlePageIndicator indicator = (TitlePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);
		indicator.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),
				"fonts/" + this.getString(R.string.typeface_name)));
		// The local indicator hides the field of the same name, so it is copied into the field
		// here.
		this.indicator = indicator;

		// This has to come after setViewPager, because the indicator moves the bound pager to the
		// computed month.
		this.indicator.setCurrentItem(getCurrentMonthIndex());

		// Start code for admob
		LinearLayout layout = (LinearLayout) findViewById(R.id.dindarshika_linearlayout);
		mobAdWrapper = new AdMobWrapper(this);
		layout.addView(mobAdWrapper.getBannerView());
		// End Admob code

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Adds a fixed entry to the bundle before the superclass saves its own state, so outState
		// is never empty.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

}
