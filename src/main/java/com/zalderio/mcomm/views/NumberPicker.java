package com.zalderio.mcomm.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalderio.mcomm.model.CartItem;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.Logger;
import com.seldanix.ecommerce.R;

/**
 * The Class NumberPicker.<br/> <br/> The Class for Number Picker.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener,
		View.OnLongClickListener, TextView.OnEditorActionListener {
	/**
	 * Stock limit, parsed from text in setQuantity; many methods unbox it, so it must be set
	 * before any click or typed input.
	 */
	private Float quantity;
	private Context context;

	private static Float DEFAULT_VALUE = 1f;
	/** The current. */
	Float current = 1f;
	
	/**
	 * Step used by clicks; null until resetIncrement or bindItem runs.
	 */
	protected Float increment;
	/** The step. */
	Float step = 1f;

	/** The change listener. */
	private OnChangeListener changeListener;

	/** The show decimals. */
	private boolean showDecimals;
	private String[] displayValues;
	boolean decrementing;
	boolean incrementing;
	/**
	 * The handler.
	 */
	final Handler handler;

	/** The quantity view. */
	private CustomEditTextView quantityView;

	/** The min value. */
	private Float minValue;

	/** The previous value. */
	private Float previousValue;

	/** The max value. */
	private Float maxValue;
	private int position;

	private NumberPickerTextView incrementView;
	private NumberPickerTextView decrementView;

	/** The last current. */
	private float lastCurrent = DEFAULT_VALUE;

	/** The default max. */
	private Float defaultMax = 1f;

	/** The value formatter. */
	private NumberPickerFormatter valueFormatter;

	/**
	 * Instantiates a new number picker.
	 * 
	 * @param context the context
	 */
	public NumberPicker(Context context) {
		this(context, null);
	}

	/**
	 * Instantiates a new number picker.
	 * 
	 * @param context the context
	 * @param attrs the attrs
	 */
	public NumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Instantiates a new number picker.
	 * 
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public NumberPicker(final Context context, AttributeSet attrs, int defStyle) {
		// defStyle is not passed on to LinearLayout.
		super(context, attrs);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.number_picker, this, true);
		handler = new Handler();
		incrementView = (NumberPickerTextView) findViewById(R.id.increment);
		incrementView.setOnClickListener(this);
		incrementView.setOnLongClickListener(this);
		incrementView.setNumberPicker(this);
		decrementView = (NumberPickerTextView) findViewById(R.id.decrement);
		decrementView.setOnClickListener(this);
		decrementView.setOnLongClickListener(this);
		decrementView.setNumberPicker(this);
		quantityView = (CustomEditTextView) findViewById(R.id.numberquantity);
		// Pushes an inflated disabled state down to the child buttons and the input field.
		if (!isEnabled()) {
			setEnabled(false);
		}
		quantityView.setOnEditorActionListener(this);
		// Starts at a range of 1 to 1; the real upper bound comes from the quantity after the
		// first click or setCurrentQty.
		minValue = DEFAULT_VALUE;
		maxValue = defaultMax;
	}

	/** The repeat runnable. */
	private final Runnable repeatRunnable = new RepeatRunnable(this);

	/*
	 * Parse the string and cap the value at the quantity
	 */
	private Float parseClampedValue(String number) {
		Float newCurrent;

		newCurrent = Float.parseFloat(number);
		// Input at or above the stock is capped to it, so typing 50 with a stock of 12 gives 12.
		if (newCurrent >= getQuantity()) {
			return getQuantity();
		} else {
			return newCurrent;
		}
	}

	/**
	 * Format value.
	 * 
	 * @param value the value
	 * @return the string
	 */
	private String formatValue(float value) {
		String newText;
		if (valueFormatter != null) {
			// When a formatter is set, the value is shown as empty text.
			newText = "";
		} else {
			newText = formatNumber(value);
		}
		return newText;
	}

	/**
	 * Apply text value.
	 * 
	 * @param v the v
	 */
	private void applyTextValue(View v) {
		String text = String.valueOf(((TextView) v).getText());
		switch (text) {
			// Empty or "0" input is dropped and the last valid value is shown again.
			case "":
				updateText();
				break;
			case "0":
				updateText();
				break;
			default:
				applyTypedValue(text);
				break;
		}
	}

	/**
	 * Apply typed value.
	 * 
	 * @param typedValue the typed value
	 */
	private void applyTypedValue(CharSequence typedValue) {
		Float newTypedValue = parseInput(typedValue.toString());
		// Listeners hear only of values inside the current range. The != compares Float
		// references, not values, so an equal value can still notify.
		if ((newTypedValue >= minValue) && (newTypedValue <= maxValue) && current != newTypedValue) {
			previousValue = current;
			current = newTypedValue;
			notifyChange();
		}
		// The toast fires whenever input reaches the stock, even if the value did not change.
		if (newTypedValue >= getQuantity()) {
			AppUtils.showToast(context, getResources().getString(R.string.maximum_quantity) + " "
					+ formatNumber(getQuantity()), Toast.LENGTH_SHORT);
		}
		updateText();
	}

	/**
	 * Parse input.
	 * 
	 * @param input the input
	 * @return the parsed value
	 */
	private Float parseInput(String input) {
		Float typedValue;
		try {
			typedValue = parseClampedValue(input);
			if (displayValues != null) {
				indexOfDisplay(input);
			}
		} catch (NumberFormatException e) {
			Logger.logError("Exception:", e.getMessage());

			// Unparseable text becomes the current upper bound rather than an error.
			typedValue = maxValue;
		}
		return typedValue;
	}

	/**
	 * Format number.
	 * 
	 * @param number the number
	 * @return the string
	 */
	private String formatNumber(float number) {
		String formatedNumber;
		if (showDecimals)
			formatedNumber = String.valueOf(number);
		else
			formatedNumber = String.valueOf((int) number);
		return formatedNumber;
	}

	/**
	 * Index of display.
	 * 
	 * @param input the input
	 * @return the value of the matching display entry, or 0
	 */
	private float indexOfDisplay(String input) {
		String c;

		for (int i = 0; i < displayValues.length; i++) {
			c = displayValues[i];
			if (c.toLowerCase().startsWith(input.toLowerCase()))
				return (minValue + i);
		}
		// 0 means no display entry starts with the input.
		return 0;
	}

	private void decrement() {
		// Shrinking the upper bound to the last incremented or bound value means a step below the
		// minimum wraps to that value, not to the stock.
		if (getCurrent() != 0)
			maxValue = lastCurrent;
		else
			maxValue = 0f;
		setValue(current - getIncrementValue());
	}

	public void resetIncrement() {
		increment = 1f;
	}

	public void bindItem(int aPosition, CartItem aCart) {
		setQuantity(aCart.getStockQty());
		setCurrent(Float.parseFloat(aCart.getQty()));
		lastCurrent = getCurrent();
		resetIncrement();
		this.position = aPosition;
		this.showDecimals = false;
	}

	protected void setValue(Float newStep) {
		// Values past either bound wrap to the opposite bound rather than clamping.
		if (newStep > maxValue) {
			newStep = minValue;
		} else if (newStep < minValue) {
			newStep = maxValue;
		}
		previousValue = current;
		current = newStep;
		notifyChange();
		updateText();
	}

	protected void notifyChange() {
		if (changeListener != null) {
			changeListener.onValueChanged(this, previousValue, this.current, position);
		}
	}

	/**
	 * Update text.
	 */
	protected void updateText() {
		// Zero or below leaves the old text shown, but the cursor is still moved to the end.
		if (this.current > 0)
			quantityView.setText(formatValue(current));
		quantityView.setSelection(quantityView.getText().length());
	}

	public void stopIncrementing() {
		incrementing = false;
	}

	public void stopDecrementing() {
		decrementing = false;

	}

	public Float getCurrent() {
		return current;
	}

	public float getIncrementValue() {
		return increment;
	}

	public Float getQuantity() {
		return quantity;
	}

	@Override
	public void onClick(View v) {
		AppUtils.hideKeyboard(context);
		if (R.id.increment == v.getId()) {
			// At the stock, the click first steps down so the step up below lands back on the
			// stock.
			if (getCurrent() >= (getQuantity())) {
				decrement();
			}
			// != compares Float references, so this may be true even when the values are equal.
			if (getCurrent() != getQuantity()) {
				setValue(current + getIncrementValue());
			}
			// Each increment click widens the bound back to the stock.
			maxValue = getQuantity();
			lastCurrent = getCurrent();
		} else if (R.id.decrement == v.getId()) {
			decrement();
		}
		// Re-reads the field so typed but uncommitted text is applied after every click.
		applyTextValue(quantityView);
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		applyTextValue(view);
		// Returning false lets the default editor action, such as closing the keyboard, still run.
		return false;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			applyTextValue(view);
		}

	}

	@Override
	public boolean onLongClick(View v) {
		// Clears focus so the field's pending text does not compete with the repeated steps.
		quantityView.clearFocus();
		if (R.id.increment == v.getId()) {
			incrementing = true;
			handler.post(repeatRunnable);
		} else if (R.id.decrement == v.getId()) {
			decrementing = true;
			handler.post(repeatRunnable);
		}
		return true;
	}

	/**
	 * Shows the value without notifying the listener or checking the range.
	 */
	public void setCurrent(Float original) {
		this.current = original;
		updateText();
	}

	/**
	 * Resets the upper bound to the stock; the listener is not notified.
	 */
	public void setCurrentQty(String original) {
		this.current = Float.parseFloat(original);
		maxValue = getQuantity();
		lastCurrent = getCurrent();
		quantityView.setText(formatValue(current));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		incrementView.setEnabled(enabled);
		decrementView.setEnabled(enabled);
		quantityView.setEnabled(enabled);

	}

	/**
	 * Set the listener to be notified on change of the picker's current value.
	 */
	public void setOnChangeListener(OnChangeListener listener) {
		changeListener = listener;
	}

	public void setQuantity(String original) {
		this.quantity = Float.parseFloat(original);
	}
}
