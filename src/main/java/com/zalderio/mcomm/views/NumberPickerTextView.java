/*
 * Increment or decrement button of a NumberPicker that ends the picker's long-press auto-repeat
 * when the press is released. setNumberPicker must run before any release arrives, as
 * NumberPicker's constructor does, because releasePress calls the picker. Touch or trackball UP or
 * CANCEL, and key-up of DPAD center or Enter, clear the matching incrementing or decrementing
 * flag, so RepeatRunnable stops reposting itself. Each event still goes on to the TextView.
 */
package com.zalderio.mcomm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.seldanix.ecommerce.R;

public class NumberPickerTextView extends TextView {

	private NumberPicker picker;

	public NumberPickerTextView(Context context) {
		super(context);
	}

	public NumberPickerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberPickerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The flag is chosen by this view's id; any other id clears nothing.
	 */
	private void releasePress() {
		if (R.id.increment == getId()) {
			picker.stopIncrementing();
		} else if (R.id.decrement == getId()) {
			picker.stopDecrementing();
		}
	}

	private void handleRelease(MotionEvent event) {
		// CANCEL also ends the repeat, otherwise an aborted gesture would keep stepping.
		if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
			releasePress();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				releasePress();
				break;
			default:
				break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		handleRelease(event);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		handleRelease(event);
		return super.onTrackballEvent(event);

	}

	public void setNumberPicker(NumberPicker base) {
		picker = base;
	}

}
