/*
 * Rating summary that also carries the review list, read from the reviews key.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewSummaryWithReviews extends ReviewSummary {

    @SerializedName("reviews")
    private List<ReviewItem> reviews;

    public List<ReviewItem> getReviews() {
        return reviews;
    }
}
