package com.zalderio.mcomm.model;

/**
 * Order id and url returned after placing an order.
 */
public class OrderPlacedResponse extends ApiResponse {
    @com.google.a.a.c(a = "order_id")
    public String orderId;

    @com.google.a.a.c(a = "url")
    public String url;

    public String getOrderId() {
        return orderId;
    }

}
