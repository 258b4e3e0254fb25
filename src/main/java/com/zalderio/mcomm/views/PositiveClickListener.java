package com.zalderio.mcomm.views;

import android.content.DialogInterface;

/**
 * The Class PositiveClickListener.<br> <br> This class is used to handle the positive click on the
 * ConfirmDialogFragment.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {

    /**
     * The instance of ConfirmDialogFragment.
     */
    final ConfirmDialogFragment dialogFragment;

    /**
     * Instantiates a new positive click listener.
     *
     * @param instance the instance of ConfirmDialogFragment.
     */
    PositiveClickListener(ConfirmDialogFragment instance) {
        // Reads listener and dialogType from the fragment at click time, so they must be set by
        // then.
        dialogFragment = instance;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogFragment.listener.onPositiveClick(dialogFragment.dialogType);

    }
}
