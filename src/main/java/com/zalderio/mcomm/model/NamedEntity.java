package com.zalderio.mcomm.model;

/**
 * Entity id and name, read only.
 */
public class NamedEntity extends ApiResponse {
    @com.google.a.a.c(a = "entity_id")
    private String entityId;

    @com.google.a.a.c(a = "name")
    private String name;

    public String getEntityId() {
        return entityId;
    }

    public String getName() {
        return name;
    }
}
