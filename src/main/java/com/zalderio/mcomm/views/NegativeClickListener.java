package com.zalderio.mcomm.views;

import android.content.DialogInterface;

/**
 * The Class NegativeClickListener.
 */
class NegativeClickListener implements DialogInterface.OnClickListener {

    /** The instance of confirm dialog. */
    final ConfirmDialogFragment dialogFragment;

    /**
     * Instantiates a new negative click listener.
     *
     * @param confirmorderdialog the ConfirmDialogFragment
     */
    NegativeClickListener(final ConfirmDialogFragment confirmorderdialog) {
        // The listener is read from the fragment at click time, not stored here.
        dialogFragment = confirmorderdialog;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogFragment.listener.onNegativeClick(dialogFragment.dialogType);
    }
}
