package com.zalderio.mcomm.model;

import java.util.List;

/**
 * Adds the review list to the summary fields.
 */
public class ReviewSummaryWithReviews extends ReviewSummary {

    @com.google.a.a.c(a = "reviews")
    private List<ReviewItem> reviews;

    public List<ReviewItem> getReviews() {
        return reviews;
    }
}
