package com.zalderio.mcomm.fragments;

/**
 * Runs the drawer toggle's deferred action on the navigation drawer fragment.
 */
class DeferredTask implements Runnable {
    final NavigationDrawerFragment owner;

    DeferredTask(NavigationDrawerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        // syncState brings the toggle's indicator in line with whether the drawer is currently
        // open or closed.
        owner.drawerToggle.syncState();
    }
}
