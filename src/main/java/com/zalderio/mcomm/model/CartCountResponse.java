/*
 * Adds the top-level item_count key, kept as a string, to the common error, success and message
 * reply fields.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class CartCountResponse extends ApiResponse {
    /**
     * CartCountResponse item count
     */
    @SerializedName("item_count")
    private String itemCount;

    /**
     * @return the itemCount
     */
    public String getItemCount() {
        return itemCount;
    }

}
