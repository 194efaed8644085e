/*
 * Measures and lays out DashboardLayout in a fixed 480 x 600 px box and checks each child's
 * bounds. The cases cover the even gaps of the grid it picks and its handling of GONE children.
 */
package gallanix.odia.oriya.calendar;

import static org.junit.Assert.*;

import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;

import gallanix.odia.oriya.calendar.activity.DashboardLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardLayoutTest {

	/** Eight 120 px buttons in a 480 x 600 px dashboard. */
	private static DashboardLayout layOut(int goneChild) {
		// A goneChild of -1 hides none of the eight buttons.
		DashboardLayout layout = new DashboardLayout(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 8; i++) {
			ImageView button = new ImageView(RuntimeEnvironment.getApplication());
			button.setMinimumWidth(120);
			button.setMinimumHeight(120);
			button.setVisibility(i == goneChild ? View.GONE : View.VISIBLE);
			layout.addView(button);
		}
		// Exact specs fix the space to share out, so the expected pixel bounds do not vary.
		layout.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
		layout.layout(0, 0, 480, 600);
		return layout;
	}

	private static void assertBounds(View child, int left, int top, int right, int bottom) {
		assertEquals(left, child.getLeft());
		assertEquals(top, child.getTop());
		assertEquals(right, child.getRight());
		assertEquals(bottom, child.getBottom());
	}

	@Test
	public void evenlySpacesTheButtonsInTheGridThatBestEvensTheGaps() {
		// Two columns of four rows: 80 px between columns, 24 px between rows
		DashboardLayout grid = layOut(-1);
		// Columns: 480 - 2 x 120 = 240 px over 3 gaps gives 80. Rows: 600 - 4 x 120 = 120 px over
		// 5 gaps gives 24. Child 7 therefore starts at 24 + 3 x 144 = 456.
		assertBounds(grid.getChildAt(0), 80, 24, 200, 144);
		assertBounds(grid.getChildAt(1), 280, 24, 400, 144);
		assertBounds(grid.getChildAt(7), 280, 456, 400, 576);
	}

	@Test
	public void skipsGoneButtonsAndAvoidsAGridWithEmptyCells() {
		// Seven buttons would leave a 2 x 4 grid's cell empty: one column, rows filling the height
		DashboardLayout column = layOut(3);
		// Seven visible rows share 600 px at about 85 each, and the last row runs on to 600. The
		// column is centred at (480 - 120) / 2 = 180.
		assertBounds(column.getChildAt(2), 180, 170, 300, 255);
		// The gone child is never laid out, so its bounds stay zero.
		assertBounds(column.getChildAt(3), 0, 0, 0, 0);
		assertBounds(column.getChildAt(4), 180, 255, 300, 340);
		assertBounds(column.getChildAt(7), 180, 510, 300, 600);
	}
}
