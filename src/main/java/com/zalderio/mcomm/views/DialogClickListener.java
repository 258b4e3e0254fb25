package com.zalderio.mcomm.views;

/**
 * The listener interface for receiving dialogClick events. It is implemented by the fragment that shows a
 * ConfirmDialogFragment, which calls the matching method when one of its buttons is clicked.
 * 
 */
public interface DialogClickListener {

	/**
	 * On positive click.
	 *
	 * @param dialogType the dialogue type.
	 */
	public void onPositiveClick(int dialogType);

	/**
	 * On negative click.
	 *
	 * @param dialogType the dialogue type.
	 */
	public void onNegativeClick(int dialogType);
}
