/*
 * Number of ratings given for one star value, both kept as strings.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class RatingCount extends ApiResponse {

    @SerializedName("star")
    private String star;

    @SerializedName("count")
    private String count;

    public String getStar() {
        return star;
    }

    public String getCount() {
        return count;
    }
}
