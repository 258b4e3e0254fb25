package com.seldanix.ecommerce;

import android.view.View;

import com.zalderio.mcomm.utils.AppUtils;

/**
 * Home Activity listener.
 */
class HomeLogoutListener implements View.OnClickListener {
    final Home homeActivity;

    HomeLogoutListener(final Home home) {
        this.homeActivity = home;
    }

   @Override
    public void onClick(View v) {
       AppUtils.hideKeyboard(homeActivity.context);
       // Despite the class name, this runs Home's back handling and does not log out.
       homeActivity.handleBack();
    }
}
