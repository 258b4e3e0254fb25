package com.zalderio.mcomm.grid;

/**
 * Use this callback when a grid is supposed to have a changing number of
 * items per row.
 */
public interface SpanAwareScrollListener extends ScrollListener {
	/**
	 * Receives the first visible position reported on each scroll.
	 */
	public void setItemsPerRow(int spanCount);
}
