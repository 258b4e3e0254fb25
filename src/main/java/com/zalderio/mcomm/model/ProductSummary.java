/*
 * Product card for lists, parsed from JSON or built from a stored ProductRecord, from a
 * ProductItem, or from stored values through the full constructor; quantity and localId have no
 * SerializedName, so Gson matches them by field name, and they carry local state such as a stored
 * row's id and an item count.
 */
package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

public class ProductSummary {

    @SerializedName("entity_id")
    private Integer entityId;

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * The same with_tax keys that ProductDetail reads, so a price moves between the two classes
     * unchanged.
     */
    @SerializedName("regular_price_with_tax")
    private String regularPriceWithTax;

    @SerializedName("final_price_with_tax")
    private String finalPriceWithTax;

    @SerializedName("summary_rating")
    private String summaryRating;

    @SerializedName("is_wishlist")
    private Boolean wishlisted;

    @SerializedName("is_stock")
    private Boolean inStock;

    @SerializedName("is_saleable")
    private Boolean saleable;

    /**
     * A count kept only on the summary: one for a ProductItem, the given value for the full
     * constructor, and null otherwise until setQuantity.
     */
    private Integer quantity;
    private Long localId;

    /**
     * Builds a summary from a saved record; it does not copy the record's local id, which stays
     * null, and quantity also stays null.
     */
    public ProductSummary(ProductRecord productRecord) {
        entityId = productRecord.getEntityId();
        name = productRecord.getName();
        imageUrl = productRecord.getImageUrl();
        regularPriceWithTax = productRecord.getRegularPrice();
        finalPriceWithTax = productRecord.getFinalPrice();
        summaryRating = productRecord.getSummaryRating();
        // Set true for every record, whatever the record's own flag says.
        wishlisted = true;
        inStock = productRecord.isInStock();
        saleable = productRecord.isSaleable();

    }

    public ProductSummary(ProductItem productItem) {
        // Parses the item's string id; a null or non-numeric id throws NumberFormatException, so
        // nothing is built from it.
        entityId = Integer.parseInt(productItem.getEntityId());
        name = productItem.getName();
        imageUrl = productItem.getImageUrl();
        regularPriceWithTax = productItem.getRegularPriceWithTax();
        finalPriceWithTax = productItem.getFinalPriceWithTax();
        // Takes the item's rating as the summary rating.
        summaryRating = productItem.getRating();
        wishlisted = true;
        inStock = productItem.getInStock();
        saleable = productItem.getSaleable();
        // Starts at one, unlike the other two building paths.
        quantity = 1;
    }

    /**
     * Rebuilds a summary from stored columns in this parameter order, with localId first and
     * quantity last; five String parameters sit next to each other, so a swapped order still
     * compiles.
     */
    public ProductSummary(Long localId, Integer entityId, String name, String imageUrl, String regularPriceWithTax,
                          String finalPriceWithTax,
                          String summaryRating, Boolean wishlisted, Boolean inStock, Boolean saleable, Integer quantity) {

        this.localId = localId;
        this.entityId = entityId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.regularPriceWithTax = regularPriceWithTax;
        this.finalPriceWithTax = finalPriceWithTax;
        this.summaryRating = summaryRating;
        this.wishlisted = wishlisted;
        this.inStock = inStock;
        this.saleable = saleable;
        this.quantity = quantity;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public Integer getEntityId() {
        return entityId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRegularPriceWithTax() {
        return regularPriceWithTax;
    }

    public String getFinalPriceWithTax() {
        return finalPriceWithTax;
    }

    public String getSummaryRating() {
        return summaryRating;
    }

    public Boolean isWishlisted() {
        return wishlisted;
    }

    public Boolean isInStock() {
        return inStock;
    }

    public Boolean isSaleable() {
        return saleable;
    }

    public Integer getQuantity() {
        return quantity;
    }
}
