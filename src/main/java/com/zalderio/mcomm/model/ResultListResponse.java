package com.zalderio.mcomm.model;

import java.util.List;

/**
 * Result list of product options under the result key.
 */
public class ResultListResponse extends ApiResponse {

    @com.google.a.a.c(a = "result")
    public List<ProductOption> results;

}
