/*
 * Callbacks that InfiniteScrollListener calls as a paged list scrolls and nears its end.
 */
package com.zalderio.mcomm.grid;

public interface ScrollListener {
	public void onLoadMore();
	public void onPageChanged(int newPage);
	public void onFirstLoad();
}
