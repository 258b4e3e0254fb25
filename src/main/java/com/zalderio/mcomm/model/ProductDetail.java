/*
 * Full product page as read from JSON: prices with tax, rating summary, stock and wishlist flags,
 * images, reviews, per-star rating counts, options and seller info; after parsing, the setters let
 * screens update the wishlist flag, ratings and reviews in place, and ProductRecord copies a
 * subset of it for local storage.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetail {

    /**
     * An Integer, so it is null when the key is missing; unboxing it to int then throws a
     * NullPointerException.
     */
    @SerializedName("entity_id")
    private Integer entityId;

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("description")
    private String description;

    @SerializedName("short_description")
    private String shortDescription;

    /**
     * Both prices come from the with_tax keys and stay strings formatted by the server.
     */
    @SerializedName("regular_price_with_tax")
    private String regularPrice;

    @SerializedName("final_price_with_tax")
    private String finalPrice;

    @SerializedName("summary_rating")
    private String summaryRating;

    /**
     * Boolean wrappers that are null when their key is absent, so the is methods below can return
     * null as well as true or false.
     */
    @SerializedName("is_saleable")
    private Boolean saleable;

    @SerializedName("is_wishlist")
    private Boolean wishlisted;

    @SerializedName("is_stock")
    private Boolean inStock;

    @SerializedName("total_reviews_count")
    private String totalReviewsCount;

    /**
     * Image urls for a gallery, separate from the single imageUrl.
     */
    @SerializedName("images")
    private List<String> images;

    @SerializedName("reviews")
    private List<ReviewItem> reviews;

    @SerializedName("type_id")
    private String typeId;

    @SerializedName("url")
    private String url;

    /**
     * Per-star counts read from the rating key, each a star and count pair.
     */
    @SerializedName("rating")
    private List<RatingCount> ratings;

    @SerializedName("options")
    private ProductOptions options;

    @SerializedName("seller_info")
    private List<SellerProfile> sellerInfo;

    public List<SellerProfile> getSellerInfo() {
        return sellerInfo;
    }

    /**
     * Lets the screen mirror a wishlist change made by the user without reloading the product.
     */
    public void setWishlisted(Boolean wishlisted) {
        this.wishlisted = wishlisted;
    }

    /**
     * With the setters for review count, ratings and reviews, this lets a fresh review summary
     * replace the values parsed with the product.
     */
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

    /**
     * Text to share: the product name followed by its link; empty when there is no link.
     */
    public String getShareText() {
        // The url is trimmed before use: name "Mug" and url "abc " give "Mug abc", a url of only
        // spaces gives "", and a null name gives "null abc" because string concatenation writes
        // null as text.
        return url == null || url.trim().isEmpty() ? "" : name + " " + url.trim();
    }

    public void setReviews(List<ReviewItem> reviews) {
        this.reviews = reviews;
    }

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
