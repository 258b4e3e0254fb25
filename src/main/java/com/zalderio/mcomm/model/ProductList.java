/*
 * One page of product summaries under result, and the total count as a string.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductList extends ApiResponse {

    @SerializedName("total_count")
    public String totalCount;

    @SerializedName("result")
    public List<ProductSummary> products;

}
