package com.zalderio.mcomm.model;

/**
 * Star level and how many ratings it has, both strings.
 */
public class RatingCount extends ApiResponse {

    @com.google.a.a.c(a = "star")
    private String star;

    @com.google.a.a.c(a = "count")
    private String count;

    public String getStar() {
        return star;
    }

    public String getCount() {
        return count;
    }
}
