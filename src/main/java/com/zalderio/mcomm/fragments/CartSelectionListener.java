package com.zalderio.mcomm.fragments;

import com.zalderio.mcomm.model.CartDetails;

/**
 * Callback for passing the cart on to checkout, or clearing that selection.
 */
public interface CartSelectionListener {

    /**
     * Receives the cart to pass on to checkout.
     */
    void onItemSelected(CartDetails cartItem);

    /**
     * Called to drop the cart chosen by onItemSelected.
     */
    void onSelectionCleared();
}
