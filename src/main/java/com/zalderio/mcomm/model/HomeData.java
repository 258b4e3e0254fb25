package com.zalderio.mcomm.model;

import java.util.List;

/**
 * Home screen data: stores, settings, categories and two product lists, collection and offers.
 */
public class HomeData extends ApiResponse {

    @com.google.a.a.c(a = "available_stores")
    public List<StoreInfo> availableStores;

    @com.google.a.a.c(a = "settings")
    public BannerConfig settings;

    @com.google.a.a.c(a = "categories")
    public List<Category> categories;

    @com.google.a.a.c(a = "collection")
    public List<ProductSummary> collection;

    @com.google.a.a.c(a = "offer")
    public List<ProductSummary> offers;

}
