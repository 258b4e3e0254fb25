package com.zalderio.mcomm.fragments;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.a.e;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Drawer toggle that forwards drawer events to the navigation drawer fragment.
 */
class NavigationDrawerToggle extends e {
    final NavigationDrawerFragment owner;

    NavigationDrawerToggle (NavigationDrawerFragment fragment,
            Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescRes, int closeDescRes) {
        super(activity, drawerLayout, toolbar, openDescRes, closeDescRes);
        this.owner = fragment;
    }

    @Override
    public void a(View view) {
        super.a(view);
        this.owner.callback.onNavigationClosed();
        this.owner.handleDrawerClosed();
    }

    @Override
    public void b(View view) {
        super.b(view);
        if (this.owner.q()) {
            this.owner.m().d();
        }

    }
}
