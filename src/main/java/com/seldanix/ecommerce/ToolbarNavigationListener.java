package com.seldanix.ecommerce;

import android.view.View;

/**
 * The toolbar's navigation icon of the NavigationActivity: closes a single-view screen, otherwise
 * acts as the device back button.
 */
class ToolbarNavigationListener implements View.OnClickListener {
    final NavigationActivity navigationActivity;

    ToolbarNavigationListener(final NavigationActivity activity) {
        this.navigationActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Single-view screens go straight to handleBack; others take the same path as the device
        // back button.
        if (navigationActivity.singleView) {
            navigationActivity.handleBack();
        } else {
            navigationActivity.onBackPressed();
        }
    }
}
