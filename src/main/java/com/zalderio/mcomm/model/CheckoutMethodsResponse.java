package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * This class holds checkout method response information.
 * 
 */
public class CheckoutMethodsResponse extends ApiResponse {
    /**
     * hold checkout information
     */
    @SerializedName("result")
    private CheckoutMethods checkout;

    /**
     * @return the checkout
     */
    public CheckoutMethods getCheckout() {
        // Null when the response has no "result" object.
        return checkout;
    }

}
