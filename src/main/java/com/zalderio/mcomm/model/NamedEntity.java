/*
 * Entity with an id and a name, both strings; it also extends ApiResponse.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class NamedEntity extends ApiResponse {
    @SerializedName("entity_id")
    private String entityId;

    @SerializedName("name")
    private String name;

    public String getEntityId() {
        return entityId;
    }

    public String getName() {
        return name;
    }
}
