/*
 * On click, hides the soft keyboard, closes the Home drawer, then asks Home to load a new
 * notification list fragment, passing true as loadFragment's second argument.
 */
package com.seldanix.ecommerce;

import android.view.View;

import com.zalderio.mcomm.fragments.NotificationListFragment;
import com.zalderio.mcomm.utils.AppUtils;

/**
 * Opens the notification list from the Home activity.
 */
class HomeNotificationListener implements View.OnClickListener {
    final Home homeActivity;

    HomeNotificationListener(final Home home) {
        this.homeActivity = home;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(homeActivity.context);
        homeActivity.closeDrawer();
        homeActivity.loadFragment(new NotificationListFragment(), true);
    }
}
