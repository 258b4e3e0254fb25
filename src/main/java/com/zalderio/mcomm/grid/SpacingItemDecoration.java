/*
 * Adds equal spacing around the cells of a grid whose items fill rows left to right, giving only
 * the first row a top gap and only the first column a left gap, so that neighbouring cells never
 * double their spacing.
 */
package com.zalderio.mcomm.grid;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;
	/**
	 * One shared decoration: the first getInstance call fixes the spacing, and later calls return
	 * that same object and ignore their arguments.
	 */
	private static SpacingItemDecoration instance = null;

	private int spanCount = 1;

	private SpacingItemDecoration(int spanCount, int spacing) {
		this.spanCount = spanCount;
		this.spacing = spacing;
	}

	public static SpacingItemDecoration getInstance(int spanCount, int spacing) {
		if (instance == null) {
			instance = new SpacingItemDecoration(spanCount, spacing);
		}
		return instance;
	}

	/**
	 * The only way to change the column count after the instance exists, for example when the
	 * grid's span count changes.
	 */
	public void setSpanCount(int spanCount) {
		this.spanCount = spanCount;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		// With spanCount 3, position 4 gets only right and bottom spacing (4 is not below 3, and 4
		// % 3 is 1), while position 3 also gets left spacing.
		outRect.right = spacing;
		outRect.bottom = spacing;

		// Need to add spacing at the top for the top children
		if (parent.getChildAdapterPosition(view) < spanCount)
			outRect.top = spacing;

		// Need to add spacing left for the left children
		if (parent.getChildAdapterPosition(view) % spanCount == 0)
			outRect.left = spacing;
	}
}
