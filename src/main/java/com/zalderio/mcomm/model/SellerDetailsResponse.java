package com.zalderio.mcomm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Seller page payload with the seller info, the seller's products and the seller's reviews, on top
 * of the common error, success and message fields.
 */
public class SellerDetailsResponse extends ApiResponse {
    /**
     * Seller information as json
     */
    @Expose
    @SerializedName("seller_info")
    private SellerInfo sellerInfo;
    /**
     * Seller product as list
     */
    @Expose
    @SerializedName("seller_product")
    private List<ProductSummary> sellerProducts;
    /**
     * Seller Review information as list
     */
    @Expose
    @SerializedName("reviews")
    private List<ReviewEntry> reviews;

    /**
     * @return the list of review
     */
    public List<ReviewEntry> getReviews() {
        // Null, not empty, when the "reviews" key is missing.
        return reviews;
    }

    /**
     * @return sellerInfo json
     */
    public SellerInfo getSellerInfo() {
        return sellerInfo;
    }

    /**
     * @return list of seller product
     */
    public List<ProductSummary> getSellerProducts() {
        // Null when "seller_product" is absent. Callers should check for null before iterating.
        return sellerProducts;
    }

}
