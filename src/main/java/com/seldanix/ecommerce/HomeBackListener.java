/*
 * On click, hides the soft keyboard through the Home activity's context, then asks that activity
 * to handle one back step.
 */
package com.seldanix.ecommerce;

import android.view.View;

import com.zalderio.mcomm.utils.AppUtils;

/**
 * Home Activity listener.
 */
class HomeBackListener implements View.OnClickListener {
    final Home homeActivity;

    HomeBackListener(final Home home) {
        this.homeActivity = home;
    }

   @Override
    public void onClick(View v) {
       AppUtils.hideKeyboard(homeActivity.context);
       homeActivity.handleBack();
    }
}
