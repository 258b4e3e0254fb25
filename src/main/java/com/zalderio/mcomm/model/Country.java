package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * This class holds Country information.
 * 
 */
public class Country {
    /**
     * Country id
     */
    private Long id;
    /**
     * Country country id
     */
    @SerializedName("country_id")
    private String countryId;
    /**
     * Country name
     */
    @SerializedName("name")
    private String name;

    /**
     * Default constructor.
     */
    public Country() {
    }

    /**
     * Constructor with parameter
     * 
     * @param id
     * @param countryId
     * @param name
     */
    public Country(Long id, String countryId, String name) {
        // Stores the values as given. The id is local, and countryId is the server code.
        this.id = id;
        this.countryId = countryId;
        this.name = name;
    }

    /** @return the id */
    public Long getId() {
        // Null unless it was set through the constructor or setId.
        return id;
    }

    /** @param id the id to set */
    public void setId(Long id) {
        this.id = id;
    }

    /** @return the countryId */
    public String getCountryId() {
        // Comes from "country_id" and is kept as text.
        return countryId;
    }

    /** @return the name */
    public String getName() {
        return name;
    }

}
