package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class of Attribute Option.
 * 
 */
public class AttributeOption {
    /**
     * AttributeOption code
     */
    @SerializedName("code")
    private String code;
    /**
     * Attribute Label
     */
    private String label;
    /**
     * AttributeOption level
     */
    private Integer level;
    /**
     * AttributeOption value
     */
    @SerializedName("value")
    private String value;
    /**
     * AttributeOption id
     */
    private Long id;

    /**
     * Default constructor.
     */
    public AttributeOption() {
    }

    /**
     * Constructor with parameter
     * 
     * @param id
     * @param level
     * @param value
     * @param code
     * @param label
     */
    public AttributeOption(Long id, Integer level, String value, String code, String label) {
        // Only code and value have JSON names. The id, level and label are set locally or matched
        // by field name.
        this.id = id;
        this.level = level;
        this.value = value;
        this.code = code;
        this.label = label;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @param level the level to set
     */
    public void setLevel(Integer level) {
        this.level = level;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        // The label has no @SerializedName, so Gson would only match a key literally named
        // "label".
        this.label = label;
    }

    /**
     * @return the level
     */
    public Integer getLevel() {
        // Null unless it was set through the constructor or setLevel.
        return level;
    }

    /**
     * @return the value
     */
    public String getValue() {
        // Comes from "value" and is kept as text.
        return value;
    }

    /**
     * @return the code
     */
    public String getCode() {
        // Comes from "code".
        return code;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

}
