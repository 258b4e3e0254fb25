package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class holds checkout methods information.
 * 
 */
public class CheckoutMethods {
    /**
     * hold shipping information
     */
    @SerializedName("shipping_methods")
    private List<ShippingMethod> shippingMethods;
    /**
     * hold payment information
     */
    @SerializedName("payment_methods")
    private List<NamedCode> paymentMethods;

    /**
     * @return the shippingMethods
     */
    public List<ShippingMethod> getShippingMethods() {
        // Null when "shipping_methods" is absent.
        return shippingMethods;
    }

    /**
     * @return the paymentMethods
     */
    public List<NamedCode> getPaymentMethods() {
        // Null when "payment_methods" is absent.
        return paymentMethods;
    }
}
