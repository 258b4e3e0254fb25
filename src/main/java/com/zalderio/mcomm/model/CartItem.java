package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Cart line item. It mixes server fields with local-only state: id, selected, title and note.
 */
public class CartItem {
    private Long id;

    /**
     * Mapped from "item_id_test", not "item_id". Changing the key changes which server field fills
     * itemId.
     */
    @SerializedName("item_id_test")
    private String itemId;

    /**
     * Local selection state. It starts false on every new object, including deserialized ones.
     */
    private boolean selected = false;

    /**
     * The title has no JSON name; it is set by the constructors.
     */
    private String title;

    @SerializedName("entity_id")
    private String entityId;

    @SerializedName("price")
    private String price;

    @SerializedName("stock_qty")
    private String stockQty;

    @SerializedName("row_total")
    private String rowTotal;

    @SerializedName("qty")
    private String qty;

    /**
     * Primitive, so a missing "is_stock" reads as false.
     */
    @SerializedName("is_stock")
    private boolean inStock;

    @SerializedName("name")
    private String name;

    @SerializedName("type_id")
    private String typeId;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("config")
    private ItemConfig config;

    /**
     * Local note with no JSON name.
     */
    private String note;

    public CartItem() {
    }

    /**
     * A Boolean is stored into a primitive field, so passing null for selected throws
     * NullPointerException.
     */
    public CartItem(Long id, String title, String itemId, Boolean selected) {
        this.id         = id;
        this.title      = title;
        this.itemId = itemId;
        this.selected   = selected;
    }

    /**
     * Sets only entityId, title and selection. The other fields stay null, or false for inStock.
     */
    public CartItem(String entityId, String title, boolean selected) {
        this.entityId   = entityId;
        this.selected   = selected;
        this.title      = title;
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
        this.id = id;
    }

    /**
     * @param itemId the itemId to set
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * @param selected the selected to set
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param stockQty the stockQty to set
     */
    public void setStockQty(String stockQty) {
        this.stockQty = stockQty;
    }

    /**
     * @param inStock the inStock to set
     */
    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    /**
     * @return the itemId
     */
    public String getItemId() {
        // Null unless the "item_id_test" key was present or setItemId was called.
        return itemId;
    }

    /**
     * @param rowTotal the rowTotal to set
     */
    public void setRowTotal(String rowTotal) {
        this.rowTotal = rowTotal;
    }

    /**
     * @return the price
     */
    public String getPrice() {
        return price;
    }

    /**
     * @param qty the qty to set
     */
    public void setQty(String qty) {
        this.qty = qty;
    }

    /**
     * @return the stockQty
     */
    public String getStockQty() {
        // The stock quantity is text and is not compared with qty here.
        return stockQty;
    }

    /**
     * @param note the note to set
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * @return the selected
     */
    public boolean getSelected() {
        // Always returns a value; it defaults to false.
        return selected;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the entityId
     */
    public String getEntityId() {
        return entityId;
    }

    /**
     * @return the rowTotal
     */
    public String getRowTotal() {
        return rowTotal;
    }

    /**
     * @return the qty
     */
    public String getQty() {
        // The quantity is a String, so callers parse it.
        return qty;
    }

    /**
     * @return the typeId
     */
    public String getTypeId() {
        return typeId;
    }

    /**
     * @return the imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @return the config
     */
    public ItemConfig getConfig() {
        // Null for items sent without a "config" object.
        return config;
    }

    /**
     * @return the inStock
     */
    public boolean getInStock() {
        return inStock;
    }

    /**
     * @return the note
     */
    public String getNote() {
        return note;
    }

}
