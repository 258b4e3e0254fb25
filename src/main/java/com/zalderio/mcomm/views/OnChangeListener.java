package com.zalderio.mcomm.views;

/**
 * The listener interface for receiving onChange events. The class that is interested in processing a onChange event
 * implements this interface, and the object created with that class is registered with a component using the
 * component's setOnChangeListener method. When the onChange event occurs, that object's appropriate method is invoked.
 */
public interface OnChangeListener {

	/**
	 * On value changed.
	 * 
	 * @param picker the picker
	 * @param oldVal the old value
	 * @param newVal the new value
	 * @param position the item position
	 */
	void onValueChanged(NumberPicker picker, Float oldVal, Float newVal, int position);
}
