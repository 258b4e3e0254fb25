/*
 * Handles the review button's slide animation started in ReviewFragment.onPanelExpanded. Panel
 * touch is off while it runs. At the end the submit button is shown, the review button is blanked
 * and hidden, and touch returns.
 */
package com.zalderio.mcomm.fragments;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

class ButtonAnimationListener implements Animation.AnimationListener {
	final ReviewFragment review;

	ButtonAnimationListener(ReviewFragment reviewFragment) {
		review = reviewFragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		review.slidingPanel.setTouchEnabled(false);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		review.writeReviewButton.setVisibility(View.VISIBLE);
		review.reviewButton.setBackgroundColor(Color.TRANSPARENT);
		review.reviewButton.setText("");
		review.reviewButton.setVisibility(View.INVISIBLE);
		review.slidingPanel.setTouchEnabled(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
