package com.zalderio.mcomm.model;

/**
 * Summary with reviews under result.
 */
public class ReviewListResponse extends ApiResponse {
    @com.google.a.a.c(a = "result")
    public ReviewSummaryWithReviews result;
}
