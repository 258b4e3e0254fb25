package com.zalderio.mcomm.fragments;

import android.app.Dialog;
import android.view.View;

/**
 * The Class PasswordDialogClickListener.
 */
class PasswordDialogClickListener implements View.OnClickListener {

    /**
     * The profile.
     */
    final ProfileFragment profile;

    /**
     * The dialog.
     */
    public final Dialog dialog;

    /**
     * Instantiates a new password dialog click listener.
     *
     * @param pf the profile fragment that validates the form
     * @param dialog the dialog
     */
    public PasswordDialogClickListener(final ProfileFragment pf,
                                       final Dialog dialog) {
        profile = pf;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // The dialog is not dismissed here; it closes only after a successful reply.
        profile.validatePasswordForm();
    }

}
