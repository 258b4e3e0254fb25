/*
 * Holds one category as read from JSON or built through the constructor. The numeric and flag
 * fields are boxed, so a key missing from the JSON leaves them null rather than 0 or false.
 * Callers that unbox getPosition, getEnabled or getChild must handle null.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * This class holds Category information.
 * 
 */
public class Category {
    private Long id;
    @SerializedName("category_id")
    private Integer categoryId;
    @SerializedName("parent_id")
    private Integer parentId;
    @SerializedName("name")
    private String name;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("position")
    private Integer position;
    /**
     * id and enabled have no SerializedName, so Gson reads them from keys named id and enabled.
     */
    private Boolean enabled;
    @SerializedName("is_child")
    private Boolean child;

    /**
     * Stores all eight arguments exactly as given, nulls included.
     */
    public Category(Long id, Integer categoryId, Integer parentId, String name, String imageUrl, Integer position, Boolean enabled,
            Boolean child) {
        this.id = id;
        this.categoryId = categoryId;
        this.parentId = parentId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.position = position;
        this.enabled = enabled;
        this.child = child;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        // setId is the only setter, so id is the one field that can change after construction.
        this.id = id;
    }

    /**
     * @return the categoryId
     */
    public Integer getCategoryId() {
        return categoryId;
    }

    /**
     * @return the parentId
     */
    public Integer getParentId() {
        return parentId;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @return the position
     */
    public Integer getPosition() {
        return position;
    }

    /**
     * @return the enabled
     */
    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * @return the child
     */
    public Boolean getChild() {
        return child;
    }

}
