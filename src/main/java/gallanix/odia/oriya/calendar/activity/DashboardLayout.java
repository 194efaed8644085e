/*
 * Arranges the visible children in an evenly spaced grid of equal cells. onMeasure sizes every
 * visible child to the largest measured child and stores that size in the two max fields, which
 * onLayout then reads, so layout relies on the framework measuring first. onLayout tries column
 * counts from one upward and keeps the one whose horizontal and vertical gaps are closest. It then
 * places the children row by row in child order, skipping GONE ones.
 */
package gallanix.odia.oriya.calendar.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DashboardLayout extends ViewGroup {

	/**
	 * Largest measured width among visible children, written by onMeasure and read by onLayout as
	 * the cell size used to score each grid shape.
	 */
	private int maxChildWidth = 0;
	private int maxChildHeight = 0;

	public DashboardLayout(Context context) {
		this(context, null);
	}

	public DashboardLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DashboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;

		int childCount = getChildCount();

		// Calculate the number of visible children.
		int visibleCount = 0;
		for (int i = 0; i < childCount; ++i) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE)
				++visibleCount;
		}
		// Nothing to place when every child is GONE.
		if (visibleCount == 0)
			return;

		// Calculate what number of rows and columns will optimize for
		// even horizontal and vertical whitespace between items.
		int columnCount = 1, rowCount = 1;
		int horizontalSpacing = 0, verticalSpacing = 0;
		int bestSpaceDiff = Integer.MAX_VALUE;

		// A grid whose last row is incomplete scores ten times worse. Example: six visible 60x60
		// children in 300x200 give gaps of 120 and -22 for one column (diff 142), 60 and 5 for two
		// (55), 30 and 26 for three (4), and 12 and 26 for four (14, times 10 because 4x2 is not
		// 6, so 140). That is worse, so the loop stops at three columns and two rows.
		for (int c = 1; c <= visibleCount; ++c) {
			int r2 = ((visibleCount - 1) / c) + 1;

			int hSpace = ((width - maxChildWidth * c) / (c + 1));
			int vSpace = ((height - maxChildHeight * r2) / (r2 + 1));
			int spaceDiff = Math.abs(vSpace - hSpace);
			if ((r2 * c) != visibleCount)
				spaceDiff *= 10;
			if (spaceDiff < bestSpaceDiff) {
				bestSpaceDiff = spaceDiff;
				columnCount = c;
				rowCount = r2;
				horizontalSpacing = hSpace;
				verticalSpacing = vSpace;
			} else {
				// Exit early if results are getting worse, as further
				// iteration is pointless.
				break;
			}
		}
		// A negative gap means the children do not fit at their measured size; clamping to zero
		// makes the cells shrink to share the space instead.
		horizontalSpacing = Math.max(0, horizontalSpacing);
		verticalSpacing = Math.max(0, verticalSpacing);

		// Continuing the example, cells are (300 - 30*4)/3 = 60 wide and (200 - 26*3)/2 = 61 high.
		int cellWidth = (width - (horizontalSpacing * (columnCount + 1))) / columnCount;
		int cellHeight = (height - (verticalSpacing * (rowCount + 1))) / rowCount;

		int cellXOffset = horizontalSpacing;
		int cellYOffset = verticalSpacing;

		int visibleIdx = 0;
		for (int i = 0; i < childCount; ++i) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int col = visibleIdx % columnCount;
			int row = visibleIdx / columnCount;

			int left = cellXOffset + col * (cellWidth + horizontalSpacing);
			int top = cellYOffset + row * (cellHeight + verticalSpacing);
			int right, bottom;
			// With no spacing, the last column and row stretch to the edge so the pixels lost to
			// integer division in the cell size are not left empty.
			if (horizontalSpacing == 0 && col == columnCount - 1)
				right = width;
			else
				right = left + cellWidth;
			if (verticalSpacing == 0 && row == rowCount - 1)
				bottom = height;
			else
				bottom = top + cellHeight;

			child.layout(left, top, right, bottom);
			++visibleIdx;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Reset on every pass so children hidden or removed since the last measure do not keep an
		// old maximum.
		maxChildWidth = 0;
		maxChildHeight = 0;

		int n = getChildCount();
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// The first-pass height bound reuses the width size, so each child is measured within a
		// square no larger than the available width.
		int heightSize = widthSize;

		int childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);

		for (int i = 0; i < n; ++i) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			child.measure(childWidthSpec, childHeightSpec);
			maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}

		// The second pass forces every visible child to exactly the largest size, so all cells
		// match.
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.EXACTLY);
		int cellHeightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);

		for (int i = 0; i < n; ++i) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			child.measure(cellWidthSpec, cellHeightSpec);
		}

		// The wanted size is one cell; resolveSize lets an EXACTLY or AT_MOST parent spec override
		// it.
		int wantedWidth = maxChildWidth;
		int wantedHeight = maxChildHeight;

		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
	}
}
