/*
 * Result of placing an order: the new order's id and a url, both public fields.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class OrderPlacedResponse extends ApiResponse {
    @SerializedName("order_id")
    public String orderId;

    @SerializedName("url")
    public String url;

    public String getOrderId() {
        return orderId;
    }

}
