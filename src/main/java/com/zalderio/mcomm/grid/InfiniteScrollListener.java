package com.zalderio.mcomm.grid;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;

/**
 * Scroll listener for paged lists.
 * 
 * onLoadMore(), onFirstLoad(), onPageChanged() will be invoked based on the
 * position.
 */
public class InfiniteScrollListener extends RecyclerView.OnScrollListener {
	public static String TAG = InfiniteScrollListener.class.getSimpleName();

	int visibleItemCount, totalItemCount, firstCompletelyVisibleItem;
	int firstVisibleItem, lastCompletelyVisibleItem;

	private int previousTotal = 0;
	/**
	 * Starts true so nothing is requested until the first page has arrived and the item count has
	 * grown.
	 */
	private boolean loading = true; 
	/**
	 * Number of items from the end at which the next page is requested.
	 */
	private int visibleThreshold = 4;
	private int currentPage = 1;
	private int pageSize, firstLoadThreshold = 3;
	private boolean firstLoadTriggered;
	int layoutType = 0;

	/**
	 * Cast to GridLayoutManager when layoutType is 1 and to LinearLayoutManager otherwise, so it
	 * must match layoutType.
	 */
	RecyclerView.LayoutManager layoutManager;
	// default one
	ScrollListener loadMoreListener;
	// used when the number of items per row can change
	SpanAwareScrollListener spanAwareListener;

	public InfiniteScrollListener(LinearLayoutManager layoutManager,
			int pageSize) {
		this.layoutManager = layoutManager;
		this.pageSize = pageSize;
		layoutType = 0;
	}

	public InfiniteScrollListener(
			RecyclerView.LayoutManager layoutManager, int pageSize,
			int layoutType) {
		this.layoutManager = layoutManager;
		this.pageSize = pageSize;
		this.layoutType = layoutType;

	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// Number of child views currently attached.
		visibleItemCount = recyclerView.getChildCount(); // The number of items shown
		totalItemCount = layoutManager.getItemCount(); // total number of items

		if (layoutType == 1) {
			firstCompletelyVisibleItem = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition(); // Top completely visible item
			firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition(); // Top visible item
			lastCompletelyVisibleItem = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition(); // last completely visible item
		} else {
			firstCompletelyVisibleItem = ((LinearLayoutManager) layoutManager)
					.findFirstCompletelyVisibleItemPosition(); // Top completely visible item
			firstVisibleItem = ((LinearLayoutManager) layoutManager)
					.findFirstVisibleItemPosition(); // Top visible item
			lastCompletelyVisibleItem = ((LinearLayoutManager) layoutManager)
					.findLastCompletelyVisibleItemPosition();
		}

		// Report the current first position to the span aware listener.
		if (layoutType > 0) {
			// Needs setSpanAwareListener to have been called whenever layoutType is above 0, or
			// this throws.
			spanAwareListener
					.setScrollPosition((firstCompletelyVisibleItem > 0) ? firstCompletelyVisibleItem
							: firstVisibleItem);
		}

		// Paging runs only while the page size exceeds the visible count plus the first visible
		// position; otherwise only the first-load check runs.
		if (pageSize > visibleItemCount + firstVisibleItem) {
			// A larger total means the requested page arrived, so a new request may be made.
			if (loading && (totalItemCount > previousTotal)) {
				loading = false;
				previousTotal = totalItemCount;
			}

			// Ask for the next page when close to the end of the loaded items
			if (!loading && totalItemCount - visibleItemCount <= (firstVisibleItem) + visibleThreshold) {
				currentPage++;
				loadMoreListener.onPageChanged(currentPage);
				loading = true;
			}

			// Fires when the view is exactly at the end of the loaded items, independent of the
			// loading flag.
			if (totalItemCount == firstVisibleItem + visibleItemCount) {
				loadMoreListener.onLoadMore();
			}
		} else {
			// Triggered once when the last completely visible item passes the first load threshold
			if (!firstLoadTriggered && loading && lastCompletelyVisibleItem > firstLoadThreshold) {
				loadMoreListener.onFirstLoad();
				firstLoadTriggered = true;
			}
		}

	}

	public void setLoadMoreListener(ScrollListener listener) {
		loadMoreListener = listener;
	}

	/**
	 * Also becomes the load-more listener, so one object gets every callback.
	 */
	public void setSpanAwareListener(SpanAwareScrollListener listener) {
		spanAwareListener = listener;
		loadMoreListener = listener;
	}

	public void setFirstLoadTriggered(boolean firstLoadTriggered) {
		this.firstLoadTriggered = firstLoadTriggered;
	}

}
