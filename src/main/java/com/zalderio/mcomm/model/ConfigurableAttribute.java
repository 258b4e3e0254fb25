package com.zalderio.mcomm.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model class of ConfigurableAttribute.
 * 
 */
public class ConfigurableAttribute {
    /**
     * ConfigurableAttribute id
     */
    private Long id;
    /**
     * ConfigurableAttribute position
     */
    private Integer position;
    /**
     * ConfigurableAttribute label
     */
    @SerializedName("label")
    private String label;
    /**
     * ConfigurableAttribute code
     */
    @SerializedName("code")
    private String code;
    /**
     * ConfigurableAttribute config id
     */
    @SerializedName("config_id")
    private String configId;
    /**
     * ConfigurableAttribute in stock
     */
    @SerializedName("is_stock")
    private String inStock;
    /**
     * ConfigurableAttribute price
     */
    @SerializedName("price")
    private String price;
    /**
     * ConfigurableAttribute stock quantity
     */
    @SerializedName("stock_qty")
    private String stockQty;
    /**
     * ConfigurableAttribute attribute options
     */
    @Expose
    @SerializedName("attr_id")
    private List<AttributeOption> attributeOptions;

    /**
     * Default constructor.
     */
    public ConfigurableAttribute() {
    }

    /**
     * Constructor with parameter
     * 
     * @param id
     * @param position
     * @param label
     * @param code
     * @param configId
     * @param inStock
     * @param price
     * @param stockQty
     */
    public ConfigurableAttribute(Long id, Integer position, String label, String code,
            String configId, String inStock, String price, String stockQty) {
        // The attribute options are not a constructor parameter, so they stay null unless
        // deserialized.
        this.id = id;
        this.position = position;
        this.label = label;
        this.code = code;
        this.configId = configId;
        this.inStock = inStock;
        this.price = price;
        this.stockQty = stockQty;
    }

    /**
     * @return the attributeOptions
     */
    public List<AttributeOption> getAttributeOptions() {
        // Filled from the "attr_id" key, not "attribute_options". It is null when absent.
        return attributeOptions;
    }

    /**
     * @param position the position to set
     */
    public void setPosition(Integer position) {
        this.position = position;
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
        this.label = label;
    }

    /**
     * @return the id
     */
    public Long getId() {
        // Local id with no JSON name.
        return id;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the position
     */
    public Integer getPosition() {
        return position;
    }

    /**
     * @param configId the configId to set
     */
    public void setConfigId(String configId) {
        this.configId = configId;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @param inStock the inStock to set
     */
    public void setInStock(String inStock) {
        this.inStock = inStock;
    }

    /**
     * @return the code
     */
    public String getCode() {
        // Kept as received.
        return code;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * @return the configId
     */
    public String getConfigId() {
        return configId;
    }

    /**
     * @param stockQty the stockQty to set
     */
    public void setStockQty(String stockQty) {
        this.stockQty = stockQty;
    }

    /**
     * @return the inStock
     */
    public String getInStock() {
        // Unlike ProductItem and CartItem, inStock here is a String, so callers compare text and
        // handle null.
        return inStock;
    }

    /**
     * @return the price
     */
    public String getPrice() {
        // The price is text and is not parsed.
        return price;
    }

    /**
     * @return the stockQty
     */
    public String getStockQty() {
        // Text quantity; it may be null.
        return stockQty;
    }

}
