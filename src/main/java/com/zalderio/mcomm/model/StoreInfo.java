package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Store and currency details. The id has no JSON name and is set locally.
 */
public class StoreInfo {
    /**
     * Gson would fill this only from a key named "id". Otherwise it is set through the constructor
     * or setId.
     */
    private Long id;
    @SerializedName("store_id")
    private String storeId;
    @SerializedName("name")
    private String name;
    @SerializedName("currency_code")
    private String currencyCode;
    /**
     * The symbol and the code are separate fields, and either may be null on its own.
     */
    @SerializedName("currency_symbol")
    private String currencySymbol;

    /**
     * No-argument constructor used when the object is created without the full set of values.
     */
    public StoreInfo() {
    }

    /**
     * @param id id
     * @param storeId storeId
     * @param name name
     * @param currencyCode currencyCode
     * @param currencySymbol currencySymbol
     */
    public StoreInfo(Long id, String storeId, String name, String currencyCode,
            String currencySymbol) {
        // Stores the values as given, with no null checks.
        this.id = id;
        this.storeId = storeId;
        this.name = name;
        this.currencyCode = currencyCode;
        this.currencySymbol = currencySymbol;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the currencySymbol
     */
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * @return the currencyCode
     */
    public String getCurrencyCode() {
        // Not validated against any currency list.
        return currencyCode;
    }

    /**
     * @return the storeId
     */
    public String getStoreId() {
        return storeId;
    }

}
