package com.zalderio.mcomm.model;

import java.util.List;

/**
 * List of named entities under result.
 */
public class NamedEntityListResponse extends ApiResponse {
    @com.google.a.a.c(a = "result")
    public List<NamedEntity> results;
}
