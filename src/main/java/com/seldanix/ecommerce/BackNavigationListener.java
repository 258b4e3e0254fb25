package com.seldanix.ecommerce;

import android.view.View;

/**
 * Runs the back handling of the NavigationActivity from the toolbar.
 */
class BackNavigationListener implements View.OnClickListener {
    final NavigationActivity navigationActivity;

    BackNavigationListener(final NavigationActivity activity) {
        this.navigationActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Always goes to handleBack, unlike ToolbarNavigationListener, which uses onBackPressed
        // for screens that are not single-view.
        navigationActivity.handleBack();
    }
}
