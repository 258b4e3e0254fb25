/*
 * List of name-only items, read from the result key, exposed through a getter.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NameListResponse extends ApiResponse {

    @SerializedName("result")
    private List<NameItem> results;

    public List<NameItem> getResults() {
        return results;
    }
}
