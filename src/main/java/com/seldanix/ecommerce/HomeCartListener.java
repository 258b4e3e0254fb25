/*
 * On click, closes the Home drawer and starts NavigationActivity with navType 2, which that
 * activity maps to the cart screen, shown only after its login-and-network check.
 */
package com.seldanix.ecommerce;

import android.content.Intent;
import android.view.View;

/**
 * Opens the cart from the Home activity.
 */
class HomeCartListener implements View.OnClickListener {
   final  Home homeActivity;

    HomeCartListener(final Home home) {
        this.homeActivity = home;
    }

    @Override
    public void onClick(View v) {
        homeActivity.closeDrawer();
        Intent cartIntent = new Intent(homeActivity, NavigationActivity.class);
        cartIntent.putExtra("navType", 2);
        homeActivity.startActivity(cartIntent);
    }
}
