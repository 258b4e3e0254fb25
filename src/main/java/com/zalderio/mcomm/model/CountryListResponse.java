package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class holds CountryListResponse information.
 * 
 */
public class CountryListResponse extends ApiResponse {
    /**
     * hold results information as list
     */
    @SerializedName("result")
    private List<Country> countries;

    /** @return the countries */
    public List<Country> getCountries() {
        // Null, not empty, when "result" is missing.
        return countries;
    }

}
