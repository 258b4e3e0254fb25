package com.zalderio.mcomm.model;

import java.util.List;

/**
 * Total count as a string plus one page of order summaries.
 */
public class OrderListResponse extends ApiResponse {
    @com.google.a.a.c(a = "total_count")
    public String totalCount;

    @com.google.a.a.c(a = "result")
    public List<OrderSummary> orders;

}
