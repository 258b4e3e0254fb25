package com.zalderio.mcomm.grid;

/**
 * Use this callback when a grid also needs the first visible position as it
 * scrolls.
 */
public interface SpanAwareScrollListener extends ScrollListener {
	/**
	 * Receives the first visible position reported on each scroll.
	 */
	public void setScrollPosition(int position);
}
