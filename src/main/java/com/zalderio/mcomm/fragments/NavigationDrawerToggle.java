/*
 * Extends the support drawer toggle so drawer events also reach the owning navigation drawer
 * fragment. Opening the drawer calls the fragment's callbacks through onNavigationClosed and marks
 * the drawer as learned. Closing it refreshes the activity's options menu.
 */
package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Drawer toggle that forwards drawer events to the navigation drawer fragment.
 */
class NavigationDrawerToggle extends ActionBarDrawerToggle {
    final NavigationDrawerFragment owner;

    NavigationDrawerToggle (NavigationDrawerFragment fragment,
            Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescRes, int closeDescRes) {
        super(activity, drawerLayout, toolbar, openDescRes, closeDescRes);
        this.owner = fragment;
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        this.owner.callbacks.onNavigationClosed();
        this.owner.markDrawerLearned();
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        // A detached fragment has no activity and getActivity would return null, so the menu is
        // only refreshed while the fragment is added.
        if (this.owner.isAdded()) {
            this.owner.getActivity().supportInvalidateOptionsMenu();
        }

    }
}
