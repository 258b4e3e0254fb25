package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * This class holds a Content Response.
 * 
 */
public class ContentResponse extends ApiResponse {

    /**
     * A single text body read from the "content" key.
     */
    @SerializedName("content")
    private String content;

    /**
     * Gets the content.
     * 
     * @return The Content
     */
    public String getContent() {
        // Null when the key is missing from the response.
        return content;
    }

}
