package com.zalderio.mcomm.externallibraries.customrefresh;

import android.graphics.drawable.Drawable;

/**
 * The Class DrawableCallback.
 *
 * Forwards the callbacks of a child drawable to the owning spinner drawable.
 */

class DrawableCallback implements Drawable.Callback {

	final SpinnerDrawable owner;

	/**
	 * Instantiates a new drawable callback.
	 * 
	 * @param spinnerDrawable
	 *            the spinner drawable
	 */
	DrawableCallback(SpinnerDrawable spinnerDrawable) {
		owner = spinnerDrawable;

	}

	/**
	 * The child is drawn as part of the owner, so its redraw and scheduling requests go to the
	 * owner.
	 */
	@Override
	public void invalidateDrawable (Drawable who) {
		owner.invalidateSelf();

	}

	@Override
	public void scheduleDrawable (Drawable who, Runnable what, long when) {
		// The child passed as who is ignored, and the runnable is scheduled under the owner.
		owner.scheduleSelf(what, when);

	}

	@Override
	public void unscheduleDrawable (Drawable who, Runnable what) {
		owner.unscheduleSelf(what);

	}

}
