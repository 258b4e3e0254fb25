package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Billing and shipping addresses. Both are public and may be null on their own.
 */
public class OrderAddresses {
    public OrderAddresses() {
    }

    /**
     * Public, so the setters are optional for callers.
     */
    @SerializedName("billing")
    public Address billing;
    @SerializedName("shipping")
    public Address shipping;

    /**
     * @return the shipping
     */
    public Address getShipping() {
        // Null when the "shipping" key is absent.
        return shipping;
    }

    /**
     * @param shipping the shipping to set
     */
    public void setShipping(Address shipping) {
        this.shipping = shipping;
    }

    /**
     * @return the billing
     */
    public Address getBilling() {
        // Null when the "billing" key is absent.
        return billing;
    }

    /**
     * @param billing the billing to set
     */
    public void setBilling(Address billing) {
        this.billing = billing;
    }

}
