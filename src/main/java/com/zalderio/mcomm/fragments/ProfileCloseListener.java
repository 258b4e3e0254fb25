package com.zalderio.mcomm.fragments;

import android.view.View;

/**
 * The Class ProfileCloseListener.
 */
class ProfileCloseListener implements View.OnClickListener {

    /**
     * The profile.
     */
    final ProfileFragment profile;

    /**
     * Instantiates a new profile close listener.
     *
     * @param pf the profile fragment owning the password dialog
     */
    ProfileCloseListener(final ProfileFragment pf) {
        profile = pf;
    }

    @Override
    public void onClick(final View view) {
        // This assumes the dialog has been shown; passwordDialog is null before the first
        // showChangePasswordDialog.
        profile.passwordDialog.dismiss();

    }

}
