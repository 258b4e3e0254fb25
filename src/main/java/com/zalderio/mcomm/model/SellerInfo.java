package com.zalderio.mcomm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model class of seller.
 * 
 */
public class SellerInfo {

    /**
     * Seller Id
     */
    @Expose
    @SerializedName("seller_id")
    private String sellerId;
    /**
     * Seller Title
     */
    @Expose
    @SerializedName("store_title")
    private String storeTitle;
    /**
     * Seller State
     */
    @Expose
    @SerializedName("state")
    private String state;
    /**
     * Seller Country
     */
    @Expose
    @SerializedName("country")
    private String country;
    /**
     * Seller Contact Number
     */
    @Expose
    @SerializedName("contact")
    private String contact;
    /**
     * Seller Banner
     */
    @Expose
    @SerializedName("store_banner")
    private String storeBanner;
    /**
     * Seller Logo
     */
    @Expose
    @SerializedName("store_logo")
    private String storeLogo;
    /**
     * Seller Twitter
     */
    @Expose
    @SerializedName("twitter_id")
    private String twitterId;
    /**
     * Seller Facebook
     */
    @Expose
    @SerializedName("facebook_id")
    private String facebookId;
    /**
     * Seller Google
     */
    @Expose
    @SerializedName("google_id")
    private String googleId;
    /**
     * Seller LinkedIn
     */
    @Expose
    @SerializedName("linked_id")
    private String linkedId;
    /**
     * Seller Email
     */
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * Seller Rating
     */
    @Expose
    @SerializedName("ratings")
    private String ratings;
    /**
     * Seller Summary Rating
     */
    @Expose
    @SerializedName("summary_rating")
    private String summaryRating;

    /**
     * @return the sellerId
     */
    public String getSellerId() {
        // @Expose on these fields only has an effect when the Gson instance is built to exclude
        // fields that lack it. Otherwise every field here is mapped either way.
        return sellerId;
    }

    /**
     * @param ratings the ratings to set
     */
    public void setRatings(String ratings) {
        // Overwrites the deserialized rating. The summary rating is a separate field and is not
        // changed.
        this.ratings = ratings;
    }

    /**
     * @return the storeTitle
     */
    public String getStoreTitle() {
        return storeTitle;
    }

    /**
     * @param summaryRating the summaryRating to set
     */
    public void setSummaryRating(String summaryRating) {
        // Updated on its own; nothing keeps it consistent with the ratings field.
        this.summaryRating = summaryRating;
    }

    /**
     * @return the state
     */
    public String getState() {
        return state;
    }

    /**
     * @return the country
     */
    public String getCountry() {
        return country;
    }

    /**
     * @return the contact
     */
    public String getContact() {
        return contact;
    }

    /**
     * @return the storeBanner
     */
    public String getStoreBanner() {
        // The banner and the logo are separate keys, and either may be null independently.
        return storeBanner;
    }

    /**
     * @return the storeLogo
     */
    public String getStoreLogo() {
        return storeLogo;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        // Kept as received; no format check is made.
        return email;
    }

    /**
     * @return the twitterId
     */
    public String getTwitterId() {
        return twitterId;
    }

    /**
     * @return the facebookId
     */
    public String getFacebookId() {
        return facebookId;
    }

    /**
     * @return the googleId
     */
    public String getGoogleId() {
        return googleId;
    }

    /**
     * @return the linkedId
     */
    public String getLinkedId() {
        // Read from the "linked_id" key, not from a key spelled like the field name.
        return linkedId;
    }

    /**
     * @return the ratings
     */
    public String getRatings() {
        // A String holding the rating text; it is not parsed here.
        return ratings;
    }

    /**
     * @return the summaryRating
     */
    public String getSummaryRating() {
        return summaryRating;
    }

}
