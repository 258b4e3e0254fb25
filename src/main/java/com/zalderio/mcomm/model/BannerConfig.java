package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * @category Model
 * 
 */
public class BannerConfig {
    /**
     * Banner Category Id
     */
    @SerializedName("root_category_id")
    public String rootCategoryId;

    /**
     * Banner Product Type
     */
    @SerializedName("product_type")
    public String productType;

    /**
     * Banner Type
     */
    @SerializedName("banner_type")
    public String bannerType;

    /**
     * Default constructor.
     */
    public BannerConfig() {
    }

    /** @return the rootCategoryId */
    public String getRootCategoryId() {
        // The fields are public, so these getters are optional. The category id is kept as text.
        return rootCategoryId;
    }

    /** @return the productType */
    public String getProductType() {
        return productType;
    }

    /** @return the bannerType */
    public String getBannerType() {
        // Null when "banner_type" is absent.
        return bannerType;
    }

}
