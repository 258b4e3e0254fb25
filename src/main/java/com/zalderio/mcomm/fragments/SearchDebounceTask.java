/*
 * Runs a delayed search step. It copies the input text into the fragment's query and requests
 * pre-search results only when that text is non-empty and 300 ms or more have passed since
 * requestTime; otherwise it clears any results shown.
 */
package com.zalderio.mcomm.fragments;

import android.text.TextUtils;

class SearchDebounceTask implements Runnable {

    final SearchFragment fragment;

    final long requestTime;

    SearchDebounceTask(SearchFragment fragment, long requestTime) {
        this.fragment = fragment;
        this.requestTime = requestTime;
    }

    @Override public void run() {
        fragment.query = fragment.searchInput.getText().toString();
        // With a requestTime of 1000, a run at 1350 gives 350 and searches, while a run at 1200
        // gives 200 and falls through to clearing.
        if (!TextUtils.isEmpty(fragment.query)
                && System.currentTimeMillis() - requestTime >= 300) {
            fragment.requestPreSearch(fragment.query);
        } else if (fragment.products != null) {
            fragment.clearResults();
        }
    }
}
