package com.zalderio.mcomm.model;

import java.util.List;

/**
 * List of names under result.
 */
public class NameListResponse extends ApiResponse {

    @com.google.a.a.c(a = "result")
    private List<NameItem> results;

    public List<NameItem> getResults() {
        return results;
    }
}
