package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class of LabelValue.
 * 
 */
public class LabelValue {
    /**
     * LabelValue label
     */
    @SerializedName("label")
    private String label;
    /**
     * LabelValue value
     */
    @SerializedName("value")
    private String value;

    /**
     * Gson fills both fields; there are no setters.
     */
    public LabelValue() {
    }

    /**
     * @return the label
     */
    public String getLabel() {
        // Null when "label" is missing.
        return label;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

}
