package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class of seller profile.
 * 
 */
public class SellerProfile {
    /**
     * Seller Id
     */
    @SerializedName("seller_id")
    private String sellerId;
    /**
     * Seller Name
     */
    @SerializedName("store_title")
    private String storeTitle;
    /**
     * Seller State Name
     */
    @SerializedName("state")
    private String state;
    /**
     * Seller Country Id
     */
    @SerializedName("country")
    private String country;
    /**
     * Seller Country Name
     */
    @SerializedName("country_name")
    private String countryName;
    /**
     * Seller Contact Number
     */
    @SerializedName("contact")
    private String contact;
    /**
     * Seller Store Logo
     */
    @SerializedName("store_logo")
    private String storeLogo;
    /**
     * Seller Flag
     */
    @SerializedName("current_seller")
    private String currentSeller;
    /**
     * Seller Rating
     */
    @SerializedName("ratings")
    private String ratings;
    /**
     * Seller Summary Rating
     */
    @SerializedName("summary_rating")
    private String summaryRating;
    /**
     * Seller Entity Id
     */
    @SerializedName("entity_id")
    private String entityId;
    /**
     * Seller Regular Price with Tax
     */
    @SerializedName("regular_price_with_tax")
    private String regularPriceWithTax;
    /**
     * Seller Final Price with Tax
     */
    @SerializedName("final_price_with_tax")
    private String finalPriceWithTax;
    /**
     * Show Seller Profile
     */
    @SerializedName("show_profile")
    private String showProfile;
    /**
     * Seller Profile Id
     */
    private Long id;

    /**
     * Default constructor.
     */
    public SellerProfile() {
    }

    /**
     * Constructor with parameter
     * 
     * @param id
     * @param sellerId
     * @param storeTitle
     * @param state
     * @param country
     * @param countryName
     * @param contact
     * @param storeLogo
     * @param showProfile
     * @param currentSeller
     * @param ratings
     * @param summaryRating
     * @param entityId
     * @param regularPriceWithTax
     * @param finalPriceWithTax
     */
    public SellerProfile(Long id, String sellerId, String storeTitle, String state, String country,
            String countryName, String contact, String storeLogo, String showProfile,
            String currentSeller, String ratings, String summaryRating, String entityId,
            String regularPriceWithTax, String finalPriceWithTax) {
        // The arguments are positional and almost all are Strings, so swapping two arguments still
        // compiles. Note that showProfile is the ninth parameter but is assigned last.
        this.id = id;
        this.sellerId = sellerId;
        this.storeTitle = storeTitle;
        this.state = state;
        this.country = country;
        this.countryName = countryName;
        this.contact = contact;
        this.storeLogo = storeLogo;
        this.currentSeller = currentSeller;
        this.ratings = ratings;
        this.summaryRating = summaryRating;
        this.entityId = entityId;
        this.regularPriceWithTax = regularPriceWithTax;
        this.finalPriceWithTax = finalPriceWithTax;
        // showProfile comes before currentSeller in the parameter list, so a caller copying this
        // assignment order would pass the values in the wrong slots.
        this.showProfile = showProfile;
    }

    /**
     * @return the showProfile
     */
    public String getShowProfile() {
        // The flag is a String, not a boolean, so callers compare its text and must handle null.
        return showProfile;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        // The id has no @SerializedName and is not one of the JSON keys above. Gson would only
        // fill it from a key literally named "id", so it is normally assigned locally.
        this.id = id;
    }

    /**
     * @param ratings the ratings to set
     */
    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    /**
     * @return the id
     */
    public Long getId() {
        // Null until setId is called or the full constructor is used.
        return id;
    }

    /**
     * @param summaryRating the summaryRating to set
     */
    public void setSummaryRating(String summaryRating) {
        this.summaryRating = summaryRating;
    }

    /**
     * @return the sellerId
     */
    public String getSellerId() {
        return sellerId;
    }

    /**
     * @return the storeTitle
     */
    public String getStoreTitle() {
        return storeTitle;
    }

    /**
     * @return the country
     */
    public String getCountry() {
        return country;
    }

    /**
     * @return the state
     */
    public String getState() {
        return state;
    }

    /**
     * @return the countryName
     */
    public String getCountryName() {
        return countryName;
    }

    /**
     * @return the contact
     */
    public String getContact() {
        return contact;
    }

    /**
     * @return the storeLogo
     */
    public String getStoreLogo() {
        return storeLogo;
    }

    /**
     * @return the currentSeller
     */
    public String getCurrentSeller() {
        // The current-seller marker is kept as text exactly as the server sends it.
        return currentSeller;
    }

    /**
     * @return the ratings
     */
    public String getRatings() {
        // The ratings can be replaced through setRatings after deserialization, so this value may
        // differ from the one the server sent.
        return ratings;
    }

    /**
     * @return the summaryRating
     */
    public String getSummaryRating() {
        return summaryRating;
    }

    /**
     * @return the entityId
     */
    public String getEntityId() {
        return entityId;
    }

    /**
     * @return the regularPriceWithTax
     */
    public String getRegularPriceWithTax() {
        // The price fields are Strings, so no rounding or currency handling happens in this class.
        return regularPriceWithTax;
    }

    /**
     * @return the finalPriceWithTax
     */
    public String getFinalPriceWithTax() {
        // Uses the final_price_with_tax key, which is separate from the regular price.
        return finalPriceWithTax;
    }

}
