/*
 * Adds the reviews key, read as a list of ReviewEntry, to the common reply fields. Its @Expose has
 * an effect only when the Gson instance excludes unexposed fields.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewsResponse extends ApiResponse {
    /**
     * Hold review information as list
     */
    @SerializedName("reviews")
    @Expose
    private List<ReviewEntry> reviews;

    /**
     * @return the reviews
     */
    public List<ReviewEntry> getReviews() {
        return reviews;
    }

}
