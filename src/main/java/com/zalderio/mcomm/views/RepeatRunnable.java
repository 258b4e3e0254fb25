package com.zalderio.mcomm.views;

/**
 * The Class RepeatRunnable.
 */
class RepeatRunnable implements Runnable {

	/** The enclosing picker. */
	final NumberPicker picker;

	/**
	 * Instantiates a new repeat runnable.
	 *
	 * @param numberpicker the NumberPicker.
	 */
	RepeatRunnable(final NumberPicker numberpicker) {
		picker = numberpicker;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {

		// Reschedules itself every 300 ms until the release handler clears the flag; a release
		// before this first run means no step at all.
		if (picker.incrementing) {
			// Uses step rather than increment, and setValue wraps at the bounds.
			picker.setValue(picker.current + picker.step);
			picker.handler.postDelayed(this, 300L);
		} else if (picker.decrementing) {
			picker.setValue(picker.current - picker.step);
			picker.handler.postDelayed(this, 300L);
		}	
	}

}
