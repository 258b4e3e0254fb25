/*
 * Returns true for every touch, so the view it is attached to, such as a rating seek bar, never
 * reacts to any.
 */
package com.zalderio.mcomm.fragments;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final ReviewFragment review;

	ConsumeTouchListener(ReviewFragment reviewFragment) {
		review = reviewFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
