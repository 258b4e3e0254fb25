/*
 * One page of order summaries under result, with the overall count as a string.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListResponse extends ApiResponse {
    @SerializedName("total_count")
    public String totalCount;

    @SerializedName("result")
    public List<OrderSummary> orders;

}
