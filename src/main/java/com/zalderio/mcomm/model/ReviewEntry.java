package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class of reviews.
 * 
 */
public class ReviewEntry {

    /**
     * Feedback
     */
    @SerializedName("feedback")
    private String feedback;
    /**
     * Product Id
     */
    @SerializedName("product_id")
    private String productId;
    /**
     * Customer Name
     */
    @SerializedName("customer_name")
    private String customerName;
    /**
     * Date
     */
    @SerializedName("date")
    private String date;
    /**
     * Rating
     */
    @SerializedName("rating")
    private String rating;

    /**
     * @return the feedback
     */
    public String getFeedback() {
        // Null when the review has no "feedback" key.
        return feedback;
    }

    /**
     * @param feedback the feedback to set
     */
    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    /**
     * @return the customerName
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * @param productId the productId to set
     */
    public void setProductId(String productId) {
        // productId has no getter here, so a value set through this method can only be read back
        // through serialization.
        this.productId = productId;
    }

    /**
     * @return the date
     */
    public String getDate() {
        return date;
    }

    /**
     * @param customerName the customerName to set
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * @return the rating
     */
    public String getRating() {
        // Kept as text; callers convert it and handle null.
        return rating;
    }

    /**
     * @param date the date to set
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @param rating the rating to set
     */
    public void setRating(String rating) {
        // Replaces the deserialized value with no validation.
        this.rating = rating;
    }

}
