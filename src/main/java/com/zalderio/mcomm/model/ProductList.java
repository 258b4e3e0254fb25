package com.zalderio.mcomm.model;

import java.util.List;

/**
 * Total count as a string and one page of product summaries.
 */
public class ProductList extends ApiResponse {

    @com.google.a.a.c(a = "total_count")
    public String totalCount;

    @com.google.a.a.c(a = "result")
    public List<ProductSummary> products;

}
