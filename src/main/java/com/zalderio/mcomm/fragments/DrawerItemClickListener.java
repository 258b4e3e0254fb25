package com.zalderio.mcomm.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * The Class DrawerItemClickListener.
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The drawer.
     */
    final NavigationDrawerFragment drawer;

    /**
     * Instantiates a new drawer item click listener.
     *
     * @param df the navigation drawer fragment
     */
    DrawerItemClickListener(final NavigationDrawerFragment df) {
        drawer = df;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent,
                            final View view, final int position, final long id) {

        // The position indexes menuItems directly, so the adapter must list items in the same
        // order.
        drawer.selectItem(position,
                drawer.menuItems.get(position));
    }

}
