package com.zalderio.mcomm.fragments;

import android.view.View;

/**
 * The Class PasswordDialogCloseListener.
 */
class PasswordDialogCloseListener implements View.OnClickListener {

    /**
     * The profile.
     */
    final ProfileFragment profile;

    /**
     * Instantiates a new password dialog close listener.
     *
     * @param pf the profile fragment owning the password dialog
     */
    PasswordDialogCloseListener(final ProfileFragment pf) {
        // The fragment is held, not its dialog, so each click dismisses whichever dialog the
        // fragment holds at that time.
        profile = pf;
    }

    @Override
    public void onClick(final View view) {
        // This assumes the dialog has been shown; passwordDialog is null before the first
        // showChangePasswordDialog.
        profile.passwordDialog.dismiss();

    }

}
