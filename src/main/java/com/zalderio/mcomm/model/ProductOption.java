package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product option: its attribute code, its label and the list of values.
 */
public class ProductOption {
    /**
     * options value hold in list
     */
    @SerializedName("values")
    private List<OptionItem> values;
    /**
     * options attribute code
     */
    @SerializedName("attribute_code")
    private String attributeCode;
    /**
     * options attribute label
     */
    @SerializedName("attribute_label")
    private String attributeLabel;

    /**
     * @return the attributeCode
     */
    public String getAttributeCode() {
        // Null when "attribute_code" is missing.
        return attributeCode;
    }

    /**
     * @return the values
     */
    public List<OptionItem> getValues() {
        // Null, not empty, when "values" is absent.
        return values;
    }

    /**
     * @return the attributeLabel
     */
    public String getAttributeLabel() {
        return attributeLabel;
    }

}
