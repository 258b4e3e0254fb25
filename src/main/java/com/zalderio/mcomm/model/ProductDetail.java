package com.zalderio.mcomm.model;

import java.util.List;

/**
 * Full product data from the server.
 */
public class ProductDetail {

    @com.google.a.a.c(a = "entity_id")
    private Integer entityId;

    @com.google.a.a.c(a = "name")
    private String name;

    @com.google.a.a.c(a = "image_url")
    private String imageUrl;

    @com.google.a.a.c(a = "description")
    private String description;

    @com.google.a.a.c(a = "short_description")
    private String shortDescription;

    /**
     * The JSON keys hold prices with tax, while the fields and getters drop that suffix.
     */
    @com.google.a.a.c(a = "regular_price_with_tax")
    private String regularPrice;

    @com.google.a.a.c(a = "final_price_with_tax")
    private String finalPrice;

    @com.google.a.a.c(a = "summary_rating")
    private String summaryRating;

    @com.google.a.a.c(a = "is_saleable")
    private Boolean saleable;

    @com.google.a.a.c(a = "is_wishlist")
    private Boolean wishlisted;

    @com.google.a.a.c(a = "is_stock")
    private Boolean inStock;

    @com.google.a.a.c(a = "total_reviews_count")
    private String totalReviewsCount;

    /**
     * Image url list; null if the key is absent.
     */
    @com.google.a.a.c(a = "images")
    private List<String> images;

    @com.google.a.a.c(a = "reviews")
    private List<ReviewItem> reviews;

    @com.google.a.a.c(a = "type_id")
    private String typeId;

    @com.google.a.a.c(a = "url")
    private String url;

    @com.google.a.a.c(a = "rating")
    private List<RatingCount> ratings;

    /**
     * Options object; null for products without options.
     */
    @com.google.a.a.c(a = "options")
    private ProductOptions options;

    /**
     * List of seller profiles; null when the key is absent.
     */
    @com.google.a.a.c(a = "seller_info")
    private List<SellerProfile> sellerInfo;

    public List<SellerProfile> getSellerInfo() {
        return sellerInfo;
    }

    /**
     * Setters change only this object, letting screens update the wishlist, rating and reviews
     * without a reload.
     */
    public void setWishlisted(Boolean wishlisted) {
        this.wishlisted = wishlisted;
    }

    public void setSummaryRating(String summaryRating) {
        this.summaryRating = summaryRating;
    }

    public void setSellerInfo(List<SellerProfile> sellerInfo) {
        this.sellerInfo = sellerInfo;
    }

    public List<RatingCount> getRatings() {
        return ratings;
    }

    public void setTotalReviewsCount(String totalReviewsCount) {
        this.totalReviewsCount = totalReviewsCount;
    }

    public void setRatings(List<RatingCount> ratings) {
        this.ratings = ratings;
    }

    public String getUrl() {
        return url;
    }

    public void setReviews(List<ReviewItem> reviews) {
        this.reviews = reviews;
    }

    /**
     * Boxed values; null when the key is missing, so unboxing may throw.
     */
    public Boolean isSaleable() {
        return saleable;
    }

    public Integer getEntityId() {
        return entityId;
    }

    public Boolean isWishlisted() {
        return wishlisted;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getSummaryRating() {
        return summaryRating;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public Boolean isInStock() {
        return inStock;
    }

    public String getRegularPrice() {
        return regularPrice;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getTotalReviewsCount() {
        return totalReviewsCount;
    }

    public List<String> getImages() {
        return images;
    }

    public List<ReviewItem> getReviews() {
        return reviews;
    }

    public ProductOptions getOptions() {
        return options;
    }
}
