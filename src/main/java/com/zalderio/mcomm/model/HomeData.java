/*
 * Home screen payload: stores, banner settings, categories, and two product lists, the collection
 * and the offers.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeData extends ApiResponse {

    @SerializedName("available_stores")
    public List<StoreInfo> availableStores;

    @SerializedName("settings")
    public BannerConfig settings;

    @SerializedName("categories")
    public List<Category> categories;

    @SerializedName("collection")
    public List<ProductSummary> collection;

    /**
     * Read from the singular key offer, although it holds a list.
     */
    @SerializedName("offer")
    public List<ProductSummary> offers;

}
