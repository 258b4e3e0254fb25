/*
 * Holds one entry of a product list reply. Prices and rating stay as the strings sent, with no
 * parsing or formatting.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class ProductItem {
    /**
     * Both flags are primitive booleans, so a missing is_stock or is_saleable key reads as false.
     * They come from separate keys and can differ, for example in stock but not saleable.
     */
    @SerializedName("is_stock")
    private boolean inStock;
    /**
     * The regular and final prices both include tax and are kept as raw strings. Comparing them,
     * for example to show a discount, means the caller must parse them first.
     */
    @SerializedName("regular_price_with_tax")
    private String regularPriceWithTax;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("name")
    private String name;
    @SerializedName("entity_id")
    private String entityId;
    @SerializedName("rating")
    private String rating;
    @SerializedName("final_price_with_tax")
    private String finalPriceWithTax;
    @SerializedName("is_saleable")
    private boolean saleable;

    /**
     * @return the inStock
     */
    public boolean getInStock() {
        return inStock;
    }

    /**
     * @return the regularPriceWithTax
     */
    public String getRegularPriceWithTax() {
        return regularPriceWithTax;
    }

    /**
     * @return the imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the entityId
     */
    public String getEntityId() {
        return entityId;
    }

    /**
     * @return the rating
     */
    public String getRating() {
        return rating;
    }

    /**
     * @return the finalPriceWithTax
     */
    public String getFinalPriceWithTax() {
        return finalPriceWithTax;
    }

    /**
     * @return the saleable
     */
    public boolean getSaleable() {
        return saleable;
    }

}
