/*
 * On a click, first closes the Home drawer, then loads a fresh SearchFragment instance on Home
 * with true as the second argument.
 */
package com.seldanix.ecommerce;

import android.view.View;

import com.zalderio.mcomm.fragments.SearchFragment;

/**
 * Opens the search screen from the Home activity.
 */
class HomeSearchListener implements View.OnClickListener {
  final   Home homeActivity;

    HomeSearchListener(final Home home) {
        this.homeActivity = home;
    }

    @Override
    public void onClick(View v) {
        homeActivity.closeDrawer();
        homeActivity.loadFragment(SearchFragment.newInstance(), true);
    }
}
