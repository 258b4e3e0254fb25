/*
 * Click handler that finishes the given Authentication activity, closing that screen when its view
 * is clicked.
 */
package com.seldanix.ecommerce;

import android.view.View;

/**
 * Closes the authentication screen.
 */
class AuthenticationCloseListener implements View.OnClickListener {
    final Authentication authActivity;

    AuthenticationCloseListener(final Authentication auth) {
        this.authActivity = auth;
    }

    @Override
    public void onClick(View v) {
        authActivity.finish();
    }
}
