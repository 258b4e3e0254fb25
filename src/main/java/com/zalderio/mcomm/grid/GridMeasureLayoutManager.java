package com.zalderio.mcomm.grid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Measures a few children itself so the grid can size to its content when the parent does not fix
 * its size.
 */
public class GridMeasureLayoutManager extends GridLayoutManager {

	private int[] childDimensions = new int[2];
	private int orientation;

	public GridMeasureLayoutManager(Context context, int orientation) {
		super(context, orientation);
		// Any value other than VERTICAL is stored as HORIZONTAL.
		this.orientation = orientation == VERTICAL ? VERTICAL : HORIZONTAL;
	}

	/**
	 * Fills dimensions with the child's measured size plus margins; if no view comes back,
	 * dimensions keeps its previous values.
	 */
	private void measureChild(RecyclerView.Recycler recycler, int position,
			int widthSpec, int heightSpec, int[] dimensions) {
		final View view = recycler.getViewForPosition(position);
		if (view != null) {
			final RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

			final int widthPadding = getPaddingLeft()
					+ getPaddingRight();
			final int heightPadding = getPaddingTop() + getPaddingBottom();

			final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
					widthPadding, p.width);
			final int childHeightSpec = ViewGroup.getChildMeasureSpec(
					heightSpec, heightPadding, p.height);

			view.measure(childWidthSpec, childHeightSpec);
			dimensions[0] = view.getMeasuredWidth() + p.leftMargin
					+ p.rightMargin;
			dimensions[1] = view.getMeasuredHeight() + p.bottomMargin
					+ p.topMargin;
			// Hands the view back to the recycler so measuring leaves no extra views attached.
			recycler.recycleView(view);
		}
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
			int heightSpec) {
		final int widthMode = View.MeasureSpec.getMode(widthSpec);
		final int heightMode = View.MeasureSpec.getMode(heightSpec);

		int width = 0;
		int height = 0;
		int widthSize = View.MeasureSpec.getSize(widthSpec);
		int heightSize = View.MeasureSpec.getSize(heightSpec);

		// Steps by getSpanCount(), so only one child per step is measured; with 10 items and a span
		// count of 3, positions 0, 3, 6 and 9.
		for (int i = 0; i < state.getItemCount(); i += getSpanCount()) {
			// The loop index is passed as the size of an UNSPECIFIED spec, so children are
			// measured without a real bound.
			int measureMeasureSpec = View.MeasureSpec.makeMeasureSpec(i,
					View.MeasureSpec.UNSPECIFIED);

			measureChild(recycler, i, measureMeasureSpec, measureMeasureSpec,
					childDimensions);
			// When getOrientation() is HORIZONTAL widths are summed and the height comes from the
			// first child; otherwise heights are summed and the width comes from the first child.
			if (getOrientation() == HORIZONTAL) {
				width = (i % getSpanCount() == 0) ? width + childDimensions[0]
						: width;
				height = (i == 0) ? childDimensions[1] : height;
			} else {
				height = (i % getSpanCount() == 0) ? height
						+ childDimensions[1] : height;
				width = (i == 0) ? childDimensions[0] : width;
			}
		}

		// An EXACTLY spec overrides the summed size; other modes keep the measured total.
		switch (widthMode) {
		case View.MeasureSpec.EXACTLY:
			width = widthSize;
			break;
		default:
			break;
		}
		switch (heightMode) {
		case View.MeasureSpec.EXACTLY:
			height = heightSize;
			break;
		}

		setMeasuredDimension(width, height);

	}
}
