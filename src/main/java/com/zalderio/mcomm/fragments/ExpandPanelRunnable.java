/*
 * Opens the review fragment's sliding panel fully and then turns off its touch handling;
 * bindProductData posts it when the product has no reviews.
 */
package com.zalderio.mcomm.fragments;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class ExpandPanelRunnable implements Runnable {
	final ReviewFragment review;

	ExpandPanelRunnable(ReviewFragment reviewFragment) {
		review = reviewFragment;
	}

	@Override
	public void run() {
		review.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
		review.slidingPanel.setTouchEnabled(false);
	}
}
