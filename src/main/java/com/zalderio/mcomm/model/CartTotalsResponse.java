package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Totals under "result" with no top-level item count.
 */
public class CartTotalsResponse extends ApiResponse {
    /**
     * Holds total cart details in CartTotals
     */
    @SerializedName("result")
    private CartTotals totals;

    /**
     * @return the totals
     */
    public CartTotals getTotals() {
        // Null when the response carries no totals.
        return totals;
    }

}
