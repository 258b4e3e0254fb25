package com.zalderio.mcomm.model;

import java.util.List;

/**
 * Rating summary; counts stay strings as sent.
 */
public class ReviewSummary {

    @com.google.a.a.c(a = "summary_rating")
    public String summaryRating;

    @com.google.a.a.c(a = "total_reviews_count")
    public String totalReviewsCount;

    @com.google.a.a.c(a = "rating")
    public List<RatingCount> ratings;

    @com.google.a.a.c(a = "review_status")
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
