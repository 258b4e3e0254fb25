package com.zalderio.mcomm.fragments;

/**
 * Receives query changes while typing and the final submitted query.
 */
public interface SearchQueryListener {

    void onQueryChanged(String enteredQuery);

    void onQuerySubmitted(String submittedQuery);
}
