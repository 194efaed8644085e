package gallanix.odia.oriya.calendar.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import gallanix.odia.oriya.calendar.R;

/**
 * Pager adapter over the calendar's 14 month pages: November and December of the
 * previous year at 0 and 1, then January to December of the current year at 2 to 13.
 * Each page title is the month's name in Odia.
 */
public class OdiaTextConverter extends FragmentStatePagerAdapter {

	/**
	 * Month page images, in page order
	 */
	private static final int[] MONTH_PAGES = { R.drawable.month_00, R.drawable.month_01, R.drawable.month_02,
			R.drawable.month_03, R.drawable.month_04, R.drawable.month_05, R.drawable.month_06, R.drawable.month_07,
			R.drawable.month_08, R.drawable.month_09, R.drawable.month_10, R.drawable.month_11, R.drawable.month_12,
			R.drawable.month_13 };

	/**
	 * Odia month names, January to December
	 */
	private String[] monthNames;

	public OdiaTextConverter(Context context, FragmentManager fragmentManager) {
		super(fragmentManager);
		monthNames = context.getResources().getStringArray(R.array.month_names);
	}

	@Override
	public Fragment getItem(int position) {
		return ZoomImageFragment.newInstance(MONTH_PAGES[position], position);
	}

	@Override
	public int getCount() {
		return MONTH_PAGES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Page 0 is November
		return monthNames[(position + 10) % 12];
	}
}
