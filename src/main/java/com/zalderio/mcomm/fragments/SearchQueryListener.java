package com.zalderio.mcomm.fragments;

/**
 * Receives the id of a product picked from the search results, and the final submitted query.
 */
public interface SearchQueryListener {

    void onProductPicked(String productId);

    void onQuerySubmitted(String submittedQuery);
}
