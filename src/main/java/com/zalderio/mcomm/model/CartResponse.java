/*
 * A cart count reply whose result key holds the full cart as CartDetails.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class CartResponse extends CartCountResponse {
    /**
     * Hold cart response information
     */
    @SerializedName("result")
    public CartDetails cart;
}
