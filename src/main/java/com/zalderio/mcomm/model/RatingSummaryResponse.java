package com.zalderio.mcomm.model;

/**
 * Summary without reviews under result.
 */
public class RatingSummaryResponse extends ApiResponse {

    @com.google.a.a.c(a = "result")
    public ReviewSummary result;

}
