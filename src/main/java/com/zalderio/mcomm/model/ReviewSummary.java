/*
 * Rating overview as read from JSON: average rating, review count, per-star counts and review
 * status; its fields are public and have getters too.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewSummary {

    @SerializedName("summary_rating")
    public String summaryRating;

    @SerializedName("total_reviews_count")
    public String totalReviewsCount;

    @SerializedName("rating")
    public List<RatingCount> ratings;

    /**
     * A status string as the server sends it; this class does not interpret it.
     */
    @SerializedName("review_status")
    public String reviewStatus;

    public List<RatingCount> getRatings() {
        return ratings;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }

    public String getSummaryRating() {
        return summaryRating;
    }

    public String getTotalReviewsCount() {
        return totalReviewsCount;
    }
}
