/*
 * Rating summary, read from the response's result key.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class RatingSummaryResponse extends ApiResponse {

    @SerializedName("result")
    public ReviewSummary result;

}
