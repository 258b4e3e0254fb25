package com.zalderio.mcomm.fragments;

import com.zalderio.mcomm.model.ProductSummary;

/**
 * Callbacks implemented by the activity that hosts the wishlist fragment.
 */
public interface WishlistFragmentListener {

    /**
     * Selected item to be opened in Product List.
     *
     * @param fragmentName the fragment to show
     * @param item the item
     */
    void onItemSelected(final String fragmentName, final ProductSummary item);


    /**
     * Set to loading.
     *
     * @param settingLoading true to show the loading state
     */
    void setLoading(final boolean settingLoading);
}
