/*
 * A value paired with its label, read from JSON, both as strings.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class OptionItem {

    @SerializedName("value")
    private String value;

    @SerializedName("label")
    private String label;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
