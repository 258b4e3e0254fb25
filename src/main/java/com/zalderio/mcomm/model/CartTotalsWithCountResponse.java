/*
 * A cart count reply whose result key holds only the totals, without cart lines.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class CartTotalsWithCountResponse extends CartCountResponse {
    /**
     * hold base product information
     */
    @SerializedName("result")
    public CartTotals totals;

}
