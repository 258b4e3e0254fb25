package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The products come from the "result" key. The field is public and is null when the key is
 * missing.
 */
public class ProductListResponse extends ApiResponse {
    /**
     * product info will hold base product of list
     */
    @SerializedName("result")
    public List<ProductItem> products;
}
