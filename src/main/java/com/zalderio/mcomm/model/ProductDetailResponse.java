package com.zalderio.mcomm.model;

/**
 * Wraps one product detail under result.
 */
public class ProductDetailResponse extends ApiResponse {
    @com.google.a.a.c(a = "result")
    public ProductDetail result;

}
