/*
 * Runnable that passes a request code and data to the drawer fragment's callbacks, together with
 * whether home was clicked.
 */
package com.zalderio.mcomm.fragments;

/**
 * Delivers a result to the navigation drawer fragment's callback.
 */
class ResultNotifier implements Runnable {
    final NavigationDrawerFragment owner;
    final Object data;

    final int requestCode;

    ResultNotifier(NavigationDrawerFragment fragment, int requestCode,
            Object data) {
        owner = fragment;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public void run() {
        if (owner.callbacks != null) {
            owner.callbacks.onResult(requestCode, data, owner.homeClicked);
            // Cleared after use so the home flag applies to one result only.
            owner.homeClicked = false;
        }
    }
}
