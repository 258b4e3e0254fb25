/*
 * Starts a search on the keyboard's search or done action, or when the fragment's isEnterKey
 * accepts the key event. Returning true marks the action handled; returning false leaves it to
 * other handling.
 */
package com.zalderio.mcomm.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchFragment fragment;

    SearchEditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH  || actionId == EditorInfo.IME_ACTION_DONE ||
                fragment.isEnterKey(event)) {
            fragment.performSearch();
            return true;
        }
        return false;
    }
}
