package com.zalderio.mcomm.fragments;

import com.zalderio.mcomm.model.CartDetails;
import com.zalderio.mcomm.model.CheckoutMethods;

/**
 * This interface must be implemented by activities that contain this fragment
 * to allow an interaction in this fragment to be communicated to the activity
 * and potentially other fragments contained in that activity.
 * 
 * 
 */
public interface CheckoutInteractionListener {

    /**
     * Called when checkout methods are received and ready to process.
     * 
     * @param total Cart total, before shipping.
     * @param checkout Checkout response.
     */
    void onCheckoutReady(String total, CheckoutMethods checkout);

    /**
     * Called when user wants to edit address details.
     * 
     * @param cart Cart details.
     */
    void onAddressEditRequested(CartDetails cart);

}
