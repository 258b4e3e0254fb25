package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * This class holds a ApiResponse.
 * 
 */
public class ApiResponse {
    /**
     * A primitive, so a missing "error" key reads as false.
     */
    @SerializedName("error")
    public boolean error;
    /**
     * An int, so a missing "success" key reads as 0.
     */
    @SerializedName("success")
    public int success;
    @SerializedName("message")
    public String message;

    /**
     * @return the error
     */
    public boolean getError() {
        return error;
    }

    /**
     * @return the success
     */
    public int getSuccess() {
        return success;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        // Null when the response has no message.
        return message;
    }

}
