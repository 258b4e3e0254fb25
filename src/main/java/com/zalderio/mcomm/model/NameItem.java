/*
 * JSON object whose only field is its name.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class NameItem {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
