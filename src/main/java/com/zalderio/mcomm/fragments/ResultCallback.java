package com.zalderio.mcomm.fragments;

/**
 * Callback used by the navigation drawer fragment to report results and drawer events.
 */
public interface ResultCallback {

    /**
     * goBack receives the drawer fragment's homeClicked flag when ResultNotifier runs.
     */
    void onResult(int requestCode, Object data, boolean goBack);

    void onNavigationClosed();
}
