package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a written seller review: the seller's new summary rating and ratings.
 * 
 */
public class SellerReviewResponse extends ApiResponse {

    /** The summary rating */
    @SerializedName("summary_rating")
    public String summaryRating;
    /** The ratings */
    @SerializedName("ratings")
    public String ratings;

    /**
     * Gets the summary rating.
     * 
     * @return The Summary Rating
     */
    public String getSummaryRating() {
        // Public fields, so callers can read or change this without the getter.
        return summaryRating;
    }

    /**
     * Gets ratings
     * 
     * @return ratings
     */
    public String getRatings() {
        // Null when the response omits "ratings".
        return ratings;
    }

}
