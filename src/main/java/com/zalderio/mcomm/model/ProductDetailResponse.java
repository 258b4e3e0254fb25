/*
 * Product detail, read from the response's result key.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class ProductDetailResponse extends ApiResponse {
    @SerializedName("result")
    public ProductDetail result;

}
