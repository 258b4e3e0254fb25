package com.zalderio.mcomm.fragments;

import com.zalderio.mcomm.model.CartDetails;

/**
 * Callback for selecting a cart item to review, or clearing that selection.
 */
public interface ReviewSelectionListener {

    void onItemSelected(CartDetails cartItem);

    void onSelectionCleared();
}
