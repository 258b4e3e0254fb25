/*
 * Rating summary with its reviews, read from the response's result key.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class ReviewListResponse extends ApiResponse {
    @SerializedName("result")
    public ReviewSummaryWithReviews result;
}
